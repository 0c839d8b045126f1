/*
 * Fills rows of the list_text_color layout with the title, message and message_date of each object
 * in a JSON array of notifications. The array is held in a static field, so every instance reads
 * whichever array was passed to the most recently constructed adapter.
 */
package com.torletec.mohan_traval_booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationAdapter extends ArrayAdapter {
    Context context;
    String TAG = "NotificationAdapter";

    LayoutInflater mInflater;
    public static JSONArray notification_adapter_array = null;

    public NotificationAdapter(Context context, JSONArray notification_adapter_array) {
        // The ArrayAdapter's own item list stays empty. getCount, getItem and getView are
        // overridden to read the JSON array instead.
        super(context, R.layout.list_text_color);
        this.context = context;
        this.notification_adapter_array = notification_adapter_array;

    }

    @Override
    public int getCount() {
        // Row count comes from the static JSON array, not from ArrayAdapter's own list.
        return this.notification_adapter_array.length();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the message text; an out-of-range pos gives null from optJSONObject and then a
        // NullPointerException.
        return this.notification_adapter_array.optJSONObject(pos).optString("message");
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        try {
            final ViewHolder holder = new ViewHolder();
            final JSONObject[] obj = new JSONObject[1];
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call and the view passed in is never reused.
            view = mInflater.inflate(R.layout.list_text_color, parent, false);
            holder.txtTitle = (TextView) view.findViewById(R.id.list_text_color_txt_title);
            holder.txtMessage = (TextView) view.findViewById(R.id.list_orders);
            holder.txtDate = (TextView) view.findViewById(R.id.list_text_color_txt_date);
            // The tag holds a copy of the three view references; getView itself never reads it
            // back.
            view.setTag(new ViewHolder(holder.txtTitle, holder.txtMessage,
                    holder.txtDate));
            obj[0] = this.notification_adapter_array.getJSONObject(pos);

            holder.txtTitle.setText(obj[0].getString("title"));
            holder.txtMessage.setText(obj[0].getString("message"));
            holder.txtDate.setText(obj[0].getString("message_date"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    class ViewHolder {
        TextView txtTitle, txtMessage, txtDate;

        public ViewHolder() {
        }

        public ViewHolder(TextView txtTitle, TextView txtMessage,
                          TextView txtDate) {
            this.txtTitle = txtTitle;
            this.txtMessage = txtMessage;
            this.txtDate = txtDate;
        }

    }

}
