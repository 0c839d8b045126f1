/*
 * Lists booking records from a JSON array, one row per record, and wires each row's two buttons
 * according to a mode string passed at construction. In mode "2" both buttons work only when a
 * record's journey_date equals DTU.getCurrentDate(): one opens BirdEyeViewActivity with the
 * record's prn_no, and the other shares a tracking link built from it. In mode "1" the first
 * button asks for confirmation and then runs the download task, which sends the cancellation for
 * that prn_no and reports the server's reply. The listeners read the record from the public list
 * field again at click time, so that array is the state the rows and tasks share.
 */
package com.torletec.mohan_traval_booking.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.activity.BirdEyeViewActivity;
import com.torletec.mohan_traval_booking.activity.booking.MyBookingActivity;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.DTU;
import com.torletec.mohan_traval_booking.util.LTU;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingNewAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater inflater;
    /**
     * Row data; each element is expected to hold route, booking_status, name, no_of_seat,
     * bus_type, seat_no, journey_date, booking_date, prn_no and fare_amount as strings.
     */
    public JSONArray list;
    /**
     * Overwritten on every getView call, so it only ever refers to the most recently built row.
     */
    ViewHolder holder;
    private AccessWebServices aws;
    /**
     * Mode selector: "1" makes the first button a cancel action and "2" enables tracking and
     * sharing; for any other value neither click handler acts, though getView still treats it like
     * "1".
     */
    String type;

    /**
     * The web-service helper is created once here and reused by every download task this adapter
     * starts.
     */
    public MyBookingNewAdapter(JSONArray list, Context ctx, String type) {
        this.list = list;
        this.ctx = ctx;
        this.type = type;
        aws = new AccessWebServices(ctx);
    }

    @Override
    public int getCount() {
        // Throws if list is null; an empty array gives zero rows.
        return list.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the JSON record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A one-element array lets the anonymous listeners below store the record they read, since
        // captured locals must be final.
        final JSONObject[] book_obj = new JSONObject[1];
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is never reused, so no state carries
        // over from a recycled row.
        convertView = inflater.inflate(R.layout.list_item_my_bookings, parent, false);
        holder = new ViewHolder(convertView);
        try {
            LTU.LI("mbn adapter", "" + list.toString());
            if (list.length() != 0) {
                book_obj[0] = list.getJSONObject(position);
                LTU.LI("mbn adapter", "" + book_obj[0].getString("route"));
                holder.txtFromTo.setText(book_obj[0].getString("route"));
                holder.txtBookingStatus.setText(book_obj[0].getString("booking_status"));
                // "Booked" shows in green and "Cancel" in red; any other status keeps the layout's
                // default colour.
                if (book_obj[0].getString("booking_status").equals("Booked")) {
                    holder.txtBookingStatus.setTextColor(ctx.getResources().getColor(R.color.colorGreen));
                } else if (book_obj[0].getString("booking_status").equals("Cancel")) {
                    holder.txtBookingStatus.setTextColor(ctx.getResources().getColor(R.color.colorRed));
                    // In cancel mode a record that is already cancelled loses its button, so it
                    // cannot be cancelled twice.
                    if (type.equals("1")) {
                        holder.btnFindBus.setVisibility(View.GONE);
                    }
                }
                holder.txtUserName.setText("Booked By: " + book_obj[0].getString("name"));
                holder.txtSeatInfo.setText("Seats: " + book_obj[0].getString("no_of_seat") + " - " + book_obj[0].getString("bus_type") + " - " + book_obj[0].getString("seat_no"));
                holder.txtJourneyDate.setText("J.Date: " + book_obj[0].getString("journey_date"));
                holder.txtBookingDate.setText("B.Date: " + book_obj[0].getString("booking_date"));
                holder.txtPnrNo.setText(book_obj[0].getString("prn_no"));
                holder.txtFareAmount.setText("Fare Amount: " + book_obj[0].getString("fare_amount"));
                // Mode "2" hides the name and status and shows the share button; every other mode
                // hides share and relabels the first button as a cancel action.
                if (type.equals("2")) {
                    holder.txtUserName.setVisibility(View.GONE);
                    holder.btnShare.setVisibility(View.VISIBLE);
                    holder.txtBookingStatus.setVisibility(View.GONE);
                } else {
                    holder.btnShare.setVisibility(View.GONE);
                    holder.btnFindBus.setText(" Cancel Booking ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.btnFindBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The record is read again at click time, so a change to list after the row
                    // was drawn is used here.
                    book_obj[0] = list.getJSONObject(position);
                    if (type.equals("2")) {
                        // An exact string match, so journey_date must use the same format as
                        // DTU.getCurrentDate(); any other date only shows a toast.
                        if (book_obj[0].getString("journey_date").equals(DTU.getCurrentDate())) {
                            Intent intent = new Intent(ctx, BirdEyeViewActivity.class);
                            intent.putExtra("prn_no", book_obj[0].getString("prn_no"));
                            ctx.startActivity(intent);
                        } else {
                            LTU.TOAST_L(ctx, "Todays booking not available.");
                        }
                    } else if (type.equals("1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setMessage("Would you like to cancel this booking..");
                        builder.setTitle("Cancel Booking");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With no connection the dialog closes and nothing is sent, with
                                // no message to the user.
                                if (BU.isConnectingToInternet(ctx)) {
                                    try {
                                        // The record's prn_no becomes params[0] of doInBackground.
                                        new download().execute(book_obj[0].getString("prn_no"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        builder.setNegativeButton("Cancel", null);
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    book_obj[0] = list.getJSONObject(position);
                    // Sharing happens only in mode "2"; in other modes this listener does nothing,
                    // though its button is hidden there anyway.
                    if (type.equals("2")) {
                        if (book_obj[0].getString("journey_date").equals(DTU.getCurrentDate())) {
                            String str_msg = "http://bustrack.example/track_bus.php?pnr=" + book_obj[0].getString("prn_no");
                            try {
                                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_TEXT, str_msg);
                                // A chooser lets the user pick the app that receives the
                                // plain-text link.
                                ctx.startActivity(Intent.createChooser(share, ctx.getResources().getString(R.string.share_using)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LTU.TOAST_L(ctx, "Todays booking not available.");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The tag is set but getView never reads it back, because it never reuses convertView.
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        TextView txtFromTo, txtBookingStatus, txtUserName, txtSeatInfo, txtBookingDate, txtJourneyDate, txtPnrNo, txtFareAmount;
        TextView btnFindBus, btnShare;

        public ViewHolder(View view) {
            txtFromTo = (TextView) view.findViewById(R.id.txtFromTo);
            txtBookingStatus = (TextView) view.findViewById(R.id.txtBookingStatus);
            txtUserName = (TextView) view.findViewById(R.id.txtUserName);
            txtSeatInfo = (TextView) view.findViewById(R.id.txtSeatInfo);
            txtBookingDate = (TextView) view.findViewById(R.id.txtBookingDate);
            txtJourneyDate = (TextView) view.findViewById(R.id.txtJurneyDate);
            txtPnrNo = (TextView) view.findViewById(R.id.txtPnrNo);
            txtFareAmount = (TextView) view.findViewById(R.id.txtFareAmount);
            btnFindBus = (TextView) view.findViewById(R.id.btnFindBus);
            btnShare = (TextView) view.findViewById(R.id.btnShare);
        }
    }

    /**
     * Sends one cancellation request per execute call: it shows a blocking progress dialog, calls
     * the service off the main thread and handles the reply on the main thread.
     */
    class download extends AsyncTask<String, Void, String> {
        /**
         * Created when the task object is constructed, so it is bound to the adapter's ctx.
         */
        ProgressDialog pd = new ProgressDialog(ctx);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss the dialog by tapping outside it while the request runs.
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Cancelling please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // For a prn_no of "P1", the request path is "setCancleBooking/P1".
            String data = aws.upload_download("setCancleBooking/" + params[0]);
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // "fail" and any reply without "{" both give the same error toast; a null result
                // throws here and lands in the catch.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(ctx, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    // A reply containing "{" is parsed as a JSON array, and only the first
                    // object's Message is shown.
                    JSONArray jsnArr = new JSONArray(result.trim());
                    JSONObject jsnObj = jsnArr.getJSONObject(0);
                    LTU.TOAST_L(ctx, jsnObj.getString("Message"));
                    // Sends empty message 0 to MyBookingActivity's static handler h, and only
                    // after a reply parses successfully.
                    MyBookingActivity.h.sendEmptyMessage(0);
                } else {
                    LTU.TOAST_L(ctx, "Server error please try again !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so the progress dialog closes even when parsing the reply
                // fails.
                pd.dismiss();
            }
        }
    }
}
