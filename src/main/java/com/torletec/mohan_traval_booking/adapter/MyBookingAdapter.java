/*
 * Lists bookings from a JSONArray, one list_item_my_bookings row per entry, showing route, status,
 * who booked, seat details, journey and booking dates and a reference number. Counting checks list
 * first and listData second, but getView always reads its entry from list. Each call inflates a
 * fresh row; a JSONException from a missing key stops filling at that field and the row is
 * returned as it stands.
 */
package com.torletec.mohan_traval_booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.models.ModelBusList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingAdapter extends BaseAdapter{
    LayoutInflater inflater;
    Context ctx;
    public JSONArray list;
    ViewHolder holder;
    /**
     * Starts empty; getCount and getItem consult it only when list is null or empty.
     */
    ArrayList<ModelBusList> listData=new ArrayList<>();
    public MyBookingAdapter(JSONArray list,Context ctx){
        this.list=list;
        this.ctx=ctx;

    }


    @Override

    public int getCount(){
        // Falls back to listData's size when list is null or empty, and to no rows when both are
        // empty.
        if(list != null && list.length() > 0){
            return list.length();
        }
        else if (listData != null && listData.size() > 0){
            return listData.size();
        }
        return 0;
    }

    /**
     * Returns the position whenever either source has entries, and null when both are empty.
     */
    @Override
    public Object getItem(int i) {
        if(list != null && list.length() > 0){
            return i;
        }
        else if (listData != null && listData.size() > 0){
            return i;
        }
        return null;
    }

    /**
     * Only list is consulted here, so rows counted from listData all report id 0.
     */
    @Override
    public long getItemId(int i) {

        if(list != null && list.length() > 0){
            return i;
        }
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.list_item_my_bookings, viewGroup, false);
        holder = new ViewHolder(v);
        final JSONObject[] jsonItem = new JSONObject[1];
        try {

                jsonItem[0] = list.getJSONObject(i);
                holder.txtFromTo.setText(jsonItem[0].getString("route"));
                holder.txtBookingStatus.setText(jsonItem[0].getString("booking_status"));
                holder.txtUserName.setText("Booked By: "+jsonItem[0].getString("name"));
                // Joins three values, so no_of_seat "2", bus_type "Sleeper" and seat_no "L1" give
                // "Seats: 2 - Sleeper - L1".
                holder.txtSeatInfo.setText("Seats: "+jsonItem[0].getString("no_of_seat")+" - "+jsonItem[0].getString("bus_type")+" - "+jsonItem[0].getString("seat_no"));
                holder.txtJourneyDate.setText("JDate: "+jsonItem[0].getString("journey_date"));
                holder.txtBookingDate.setText("BDate: "+jsonItem[0].getString("booking_date"));
                holder.txtPnrNo.setText(jsonItem[0].getString("prn_no"));

        } catch (JSONException e) {
            // Only JSONException is caught; fields set before the failing key keep their text.
            e.printStackTrace();
        }
        v.setTag(holder);

        return v;
    }



    /**
     * Finds the row's TextViews once per inflation; txtJourneyDate is bound to the view id
     * txtJurneyDate.
     */
    class ViewHolder {
          TextView txtFromTo, txtBookingStatus, txtUserName,txtSeatInfo,txtBookingDate,txtJourneyDate,txtPnrNo;

        public ViewHolder(View v) {
            txtFromTo=(TextView)v.findViewById(R.id.txtFromTo);

            txtBookingStatus=(TextView)v.findViewById(R.id.txtBookingStatus);
            txtUserName=(TextView)v.findViewById(R.id.txtUserName);
            txtSeatInfo=(TextView)v.findViewById(R.id.txtSeatInfo);
            txtBookingDate=(TextView)v.findViewById(R.id.txtBookingDate);
            txtJourneyDate=(TextView)v.findViewById(R.id.txtJurneyDate);
            txtPnrNo=(TextView)v.findViewById(R.id.txtPnrNo);
        }
    }


}
