/*
 * Renders bus_list_item rows from a JSONArray of bus entries with a single fare rule:
 * LowestSeaterFare is the base for sleepers and seaters alike, discounted through
 * CommonUtilities.getACDiscountedAmount with DiscountPer. When the discounted whole number equals
 * the base, the struck-through base is hidden. Each getView inflates a fresh row and fills it
 * inside one try block, so any failure leaves the rest of that row blank.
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

public class BusListAdapterBackup extends BaseAdapter{
    LayoutInflater inflater;
    Context ctx;
    /**
     * getCount follows this array's length; it is public so callers can read or swap it.
     */
    public JSONArray list;
    ViewHolder holder;

    public BusListAdapterBackup(JSONArray list,Context ctx){
        this.list=list;
        this.ctx=ctx;
    }


    @Override

    public int getCount() {

        return list.length();
    }

    @Override
    public Object getItem(int i) {
        // The position is returned in place of the entry.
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
                      // This branch and the seater branch do the same fare work; only the label
                      // further down depends on HasSleepers.
                      amount=Double.parseDouble(jsonItem[0].getString("LowestSeaterFare"));
                      holder.text_base_amount.setText("" +(int)amount);
                      // The untruncated double is passed as text, so "499.75" reaches the discount
                      // call whole.
                      amount=CommonUtilities.getACDiscountedAmount(String.valueOf(amount),jsonItem[0].getString("DiscountPer"));
                      holder.txtAmount.setText("" + (int)amount);
                       // Compares the displayed whole numbers, so a base of 500 and a discounted
                       // 500.4 both show "500" and the base is hidden.
                       if(holder.text_base_amount.getText().toString().equals(holder.txtAmount.getText().toString())){
                           holder.text_base_amount.setVisibility(View.GONE);
                       }
                   }else{
                       amount=Double.parseDouble(jsonItem[0].getString("LowestSeaterFare"));
                       holder.text_base_amount.setText("" +(int)amount);
                       amount=CommonUtilities.getACDiscountedAmount(String.valueOf(amount),jsonItem[0].getString("DiscountPer"));
                       holder.txtAmount.setText("" + (int)amount);
                       if(holder.text_base_amount.getText().toString().equals(holder.txtAmount.getText().toString())){
                           holder.text_base_amount.setVisibility(View.GONE);
                       }
                   }
                   // The strike-through is applied even when the base was just hidden.
                   holder.text_base_amount.setPaintFlags(holder.text_base_amount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                  holder.txtSeats.setText(jsonItem[0].getString("Availability"));
                   ////////ac / non ac
                   String strAcNonAc="";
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
                   // Split on single spaces; fewer than three tokens in either time throws
                   // ArrayIndexOutOfBoundsException, caught below, leaving the time fields unset.
                   String arrivaltime[]=arrival.split(" ");
                   String depart=jsonItem[0].getString("DepartureTime");
                   String departtime[]=depart.split(" ");

                   holder.txtDeparture.setText(departtime[1]+" "+departtime[2]);
                  holder.txtArrival.setText(arrivaltime[0]+" "+arrivaltime[1]+" "+arrivaltime[2]);
                  holder.txtTime.setText("DT:"+departtime[1]+" "+departtime[2]+" - AT:"+arrivaltime[0]+" "+arrivaltime[1]+" "+arrivaltime[2]);
              }

        } catch (Exception e) {
            // Every exception ends here, and the partly filled row is still returned.
            e.printStackTrace();
        }
        v.setTag(holder);


        return v;
    }


    /**
     * Holds the row's TextViews, found once after inflation.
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
