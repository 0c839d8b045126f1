/*
 * Turns a JSONArray of bus entries into list rows showing operator, route suffix, fares, seat
 * availability, an AC/sleeper label and departure and arrival times. getView inflates a new
 * bus_list_item row on every call, ignoring the recycled view, and fills it through a ViewHolder.
 * Fares go through CommonUtilities: the base fare is shown struck through with the discounted fare
 * beside it. All reads sit in one try block, so a missing key, an unparseable number or a short
 * time string stops filling at that point and the row is returned partly blank.
 */
package com.torletec.mohan_traval_booking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.util.CommonUtilities;
import com.torletec.mohan_traval_booking.util.LTU;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusListAdapter extends BaseAdapter{
    LayoutInflater inflater;
    Context ctx;
    /**
     * Public so callers can read or replace the data; getCount follows its length.
     */
    public JSONArray list;
    /**
     * Shared field reassigned on each getView call, so it only refers to the most recently built
     * row.
     */
    ViewHolder holder;

    public BusListAdapter(JSONArray list,Context ctx){
        this.list=list;
        this.ctx=ctx;
    }


    @Override

    public int getCount() {

        return list.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the JSON entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final JSONObject[] jsonItem;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.bus_list_item, viewGroup, false);
        holder = new ViewHolder(v);
        double amount;
        try {
           if(list.length()!=0){
                   jsonItem = new JSONObject[1];
                  jsonItem[0] = list.getJSONObject(i);
                   holder.txtName.setText(jsonItem[0].getString("CompanyName"));
                   holder.txtRouteName.setText(jsonItem[0].getString("Suffix"));
                   /////////calculating bus list amount
                   if(jsonItem[0].getString("HasSleepers").equals("true")){
                          // Inside the sleeper branch, AC buses take their base from
                          // CommonUtilities.getACBaseFareAmount and non-AC buses use
                          // LowestSeaterFare as is; both pass the truncated whole base to the
                          // discount call, so "499.75" sends "499".
                          if(jsonItem[0].getString("HasAC").equals("true")){
                              amount=CommonUtilities.getACBaseFareAmount(jsonItem[0].getString("LowestSeaterFare"));
                              holder.text_base_amount.setText("" +(int)amount);
                              holder.text_base_amount.setPaintFlags(holder.text_base_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                              amount=CommonUtilities.getACDiscountedAmount(String.valueOf((int)amount),jsonItem[0].getString("DiscountPer"));
                              holder.txtAmount.setText("" + (int)amount);
                          }else{/////////non ac amount
                              amount=Double.parseDouble(jsonItem[0].getString("LowestSeaterFare"));
                              holder.text_base_amount.setText("" +(int)amount);
                              holder.text_base_amount.setPaintFlags(holder.text_base_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                              amount=CommonUtilities.getACDiscountedAmount(String.valueOf((int)amount),jsonItem[0].getString("DiscountPer"));
                              holder.txtAmount.setText("" + (int)amount);
                          }
                      /////////non sleeper amount
                   }else{
                       amount=Double.parseDouble(jsonItem[0].getString("LowestSeaterFare"));
                       holder.text_base_amount.setText("" +(int)amount);
                       holder.text_base_amount.setPaintFlags(holder.text_base_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                       // Unlike the sleeper paths, the full double is passed as text, so "499.75"
                       // reaches the discount call whole.
                       amount=CommonUtilities.getACDiscountedAmount(String.valueOf(amount),jsonItem[0].getString("DiscountPer"));
                       holder.txtAmount.setText("" + (int)amount);
                   }
                   // Setting the strike-through flag again does nothing further, since OR-ing a
                   // bit that is already set leaves the flags unchanged.
                   holder.text_base_amount.setPaintFlags(holder.text_base_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                  holder.txtSeats.setText(jsonItem[0].getString("Availability"));
                   ////////ac / non ac
                   String strAcNonAc="";
                   // The label starts with the AC part and gains the sleeper/seater part below, so
                   // HasAC "true" and HasSleepers "false" give "AC - Seater".
                   if(jsonItem[0].getString("HasAC").equals("true")){
                       strAcNonAc="AC ";
                   }else{
                       strAcNonAc="Non AC ";
                   }
                   //////sleeper / seater

                   if(jsonItem[0].getString("HasSleepers").equals("true")){
                       strAcNonAc=strAcNonAc+"- Sleeper";
                   }else{
                       strAcNonAc=strAcNonAc+"- Seater";
                   }
                   LTU.LI("BLA",strAcNonAc);
                   holder.txtAcsleeper.setText(strAcNonAc);
                   String arrival=jsonItem[0].getString("ArrivalTime");
                   // Times are split on single spaces; departure shows tokens 1 and 2 and arrival
                   // tokens 0 to 2, so a value with fewer than three tokens throws
                   // ArrayIndexOutOfBoundsException, which the catch absorbs, leaving the time
                   // fields empty.
                   String arrivaltime[]=arrival.split(" ");
                   String depart=jsonItem[0].getString("DepartureTime");
                   String departtime[]=depart.split(" ");

                   holder.txtDeparture.setText(departtime[1]+" "+departtime[2]);
                  holder.txtArrival.setText(arrivaltime[0]+" "+arrivaltime[1]+" "+arrivaltime[2]);
                  holder.txtTime.setText("DT:"+departtime[1]+" "+departtime[2]+" - AT:"+arrivaltime[0]+" "+arrivaltime[1]+" "+arrivaltime[2]);
              }

        } catch (Exception e) {
            // Catches everything, including JSONException for a missing key and
            // NumberFormatException from parsing; the trace is printed and the row is still
            // returned.
            e.printStackTrace();
        }
        v.setTag(holder);


        return v;
    }


    /**
     * Looks up the row's TextViews once per inflated row.
     */
    class ViewHolder {
        TextView txtName, txtAcsleeper, txtAmount,text_base_amount, txtTime, txtSeats, txtArrival, txtDeparture,txtRouteName;
        ImageView imgIcon;

        public ViewHolder(View v) {
            txtName=(TextView)v.findViewById(R.id.text_travels_name);

            txtAcsleeper=(TextView)v.findViewById(R.id.text_ac_sleeper);
            txtAmount=(TextView)v.findViewById(R.id.text_amount);
            text_base_amount=(TextView)v.findViewById(R.id.text_base_amount);

            txtTime=(TextView)v.findViewById(R.id.text_time);
            txtSeats=(TextView)v.findViewById(R.id.text_seats);
            txtArrival=(TextView)v.findViewById(R.id.text_arrive_time);
            txtDeparture=(TextView)v.findViewById(R.id.text_departure_time);
            txtRouteName=(TextView)v.findViewById(R.id.text_route_name);
        }


    }


}
