/*
 * Hosts a pager filled with the views of the added slides, plus a text indicator at the bottom
 * centre that reads position over count. Every page change, whether by swipe, by the timed
 * Runnable or by adding a slide, goes through showPage. showPage updates the indicator and, when a
 * DescriptionAnimation is set, shows the selected slide's description and hides the rest.
 * Auto-advance starts only when setDuration is called, and from then on the Runnable keeps
 * re-posting itself on this view's handler.
 */
package com.torletec.library.slider;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torletec.library.slider.animations.DescriptionAnimation;
import com.torletec.library.slider.sliderType.BaseSliderView;
import com.torletec.library.slider.tricks.InfiniteViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over its slides with a position indicator, moving to the next slide every duration.
 */
public class SliderLayout extends FrameLayout {

    public enum PresetIndicators {Center_Bottom}

    /**
     * Page views in display order; the adapter hands these same instances to the pager rather than
     * creating new ones.
     */
    private final List<View> pages = new ArrayList<>();
    private final InfiniteViewPager pager;
    private final TextView indicator;
    private DescriptionAnimation animation;
    private long duration;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!pages.isEmpty()) {
                // Wraps to the first slide after the last: with 3 pages, item 2 moves to (2 + 1) %
                // 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size(), true);
            }
            // Re-posts even when there are no pages, so slides added later are advanced too.
            postDelayed(this, duration);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A page is added only when it has no parent, because adding a view that already has
            // one throws.
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * The pager is added first and the indicator second, so child 0 is the pager.
     */
    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new InfiniteViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void addSlider(BaseSliderView slider) {
        pages.add(slider.getView());
        // Tells the pager the count changed, then refreshes the indicator for the current item.
        adapter.notifyDataSetChanged();
        showPage(pager.getCurrentItem());
    }

    /**
     * "Default" is the only transformer the pages use: the plain slide.
     */
    public void setPresetTransformer(String name) {
        pager.setPageTransformer(false, null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        indicator.setVisibility(VISIBLE);
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        this.animation = animation;
        showPage(pager.getCurrentItem());
    }

    public void setDuration(long duration) {
        this.duration = duration;
        // Removes any pending advance first, so repeated calls keep a single timer chain.
        removeCallbacks(next);
        postDelayed(next, duration);
    }

    private void showPage(int position) {
        // Position is 0-based, so item 1 of 3 shows "2 / 3"; with no pages the indicator is empty.
        indicator.setText(pages.isEmpty() ? "" : (position + 1) + " / " + pages.size());
        if (animation != null) {
            for (int i = 0; i < pages.size(); i++) {
                if (i == position) {
                    animation.onNextItemAppear(pages.get(i));
                } else {
                    animation.onCurrentItemDisappear(pages.get(i));
                }
            }
        }
    }
}
