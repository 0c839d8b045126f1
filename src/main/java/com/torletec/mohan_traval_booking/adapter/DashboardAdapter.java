/*
 * Shows one cell per entry of a JSONArray of seats, with SeatLabel as its text. The ArrayAdapter
 * base is given no items of its own, so getCount is overridden to follow list. getView inflates a
 * new cell on every call, hides aisle entries and colours the cell's category_layout by
 * IsAvailable and Gender. Errors are printed and the cell is returned as far as it was filled.
 */
package com.torletec.mohan_traval_booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.util.LTU;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardAdapter extends ArrayAdapter {
    Context context;
    public JSONArray list;
    LayoutInflater mInflater;
    String TAG="DashboardAdapter";

    public DashboardAdapter(Context context, JSONArray list) {
        // Only the layout resource goes to the superclass; the seat data lives in list.
        super(context, R.layout.row_dashboard_category_list_item);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.length();
    }

    class ViewHolder {
        ImageView imgv;
        TextView  txtCategoryName;
        LinearLayout ll;

        public ViewHolder() {
        }

        public ViewHolder(ImageView imgv, TextView txt,LinearLayout ll) {
            this.imgv = imgv;
            this.ll = ll;
            this.txtCategoryName = txt;
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Starts as the recycled view, so if inflation itself throws, that view is what gets
        // returned.
        View vi = convertView;
        try {
            final JSONObject[] jsonItem = new JSONObject[1];
            ViewHolder viewHolder = new ViewHolder();
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = mInflater.inflate(
                    R.layout.row_dashboard_category_list_item, parent,
                    false);
            ImageView imgv = (ImageView) vi
                    .findViewById(R.id.row_dashboard_category_list_item_imageview);
            TextView txtCategoryName = (TextView) vi
                    .findViewById(R.id.row_dashboard_category_list_item_txt_category);
            LinearLayout ll = (LinearLayout) vi
                    .findViewById(R.id.category_layout);
            jsonItem[0] = list.getJSONObject(position);
            LTU.LI(TAG," dashboard categryname"+jsonItem[0].getString("SeatLabel"));
            vi.setTag(new ViewHolder(imgv, txtCategoryName,ll));
            txtCategoryName.setText(jsonItem[0].getString("SeatLabel"));

            if(jsonItem[0].getString("IsAisle").equals("true")){
                // INVISIBLE keeps the cell's space in the parent, so an aisle still takes a
                // position while showing nothing.
                vi.setVisibility(View.INVISIBLE);
            }
            // IsAvailable "0" colours by Gender, M as male_selected and F as female_selected; "2"
            // uses my_selected; any other value, such as "1", keeps the layout's own background.
            if(jsonItem[0].getString("IsAvailable").equals("0")&&jsonItem[0].getString("Gender").equals("M")){
                ll.setBackgroundResource(R.color.male_selected);
            }else if(jsonItem[0].getString("IsAvailable").equals("0")&&jsonItem[0].getString("Gender").equals("F")){
                ll.setBackgroundResource(R.color.female_selected);
            }else if(jsonItem[0].getString("IsAvailable").equals("2")){
                ll.setBackgroundResource(R.color.my_selected);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }



}
