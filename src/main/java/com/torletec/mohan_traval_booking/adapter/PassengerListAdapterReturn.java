/*
 * Works the same way as PassengerListAdapter, with its own static passenger_array, so details
 * entered in these rows stay apart from the other adapter's seats. Each row shows SeatLabel and
 * Gender from the JSON object for its seat, and its name and age fields write the trimmed text
 * back into that same object as PassengerName and PassengerAge. Other code reads the entered
 * details from PassengerListAdapterReturn.passenger_array, which each new instance replaces.
 */
package com.torletec.mohan_traval_booking.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.util.LTU;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengerListAdapterReturn extends BaseAdapter {
	/**
	 * A separate static array from PassengerListAdapter's; the watchers below change its objects
	 * in place.
	 */
	public static JSONArray passenger_array;

	private LayoutInflater mInflater;
	Context context;

	public PassengerListAdapterReturn(Context context, JSONArray passenger_array) {
		this.passenger_array = passenger_array;
		this.context = context;
	}

	@Override
	public int getCount() {
		return passenger_array.length();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the passenger object.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final JSONObject[] obj = new JSONObject[1];
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is always newly inflated, so no watcher from a recycled view stays attached to
		// another seat's fields.
		convertView = mInflater.inflate(R.layout.list_passenger, parent, false);
		final Holder holder = new Holder();

		holder.text_seat_no = (TextView) convertView
				.findViewById(R.id.txt_seat_no);

		holder.text_gender = (TextView) convertView
				.findViewById(R.id.txt_gender);

		holder.edt_name = (EditText) convertView.findViewById(R.id.edt_name);

		holder.edt_age = (EditText) convertView.findViewById(R.id.edt_age);

		convertView.setTag(new Holder(holder.text_seat_no, holder.text_gender,
				holder.edt_name, holder.edt_age));

		// A missing SeatLabel or Gender ends the prefill early; the watchers are still added
		// below.
		try {
			obj[0] = passenger_array.getJSONObject(pos);
			holder.text_seat_no.setText(obj[0].getString("SeatLabel"));
			holder.text_gender.setText(obj[0].getString("Gender"));
			// A rebuilt row shows what was already entered for this seat.
			holder.edt_name.setText(obj[0].optString("PassengerName"));
			// The prefill comes before the watchers are added, so restoring earlier input does not
			// write back into the array.
			holder.edt_age.setText(obj[0].optString("PassengerAge"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On every edit, the name field's trimmed text replaces PassengerName in the object at
		// pos.
		holder.edt_name.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				try {
					JSONObject obj = passenger_array.getJSONObject(pos);
					obj.put("PassengerName", holder.edt_name.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				LTU.LI("addTextChangedListener",
						passenger_array.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		holder.edt_age.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Logs the age text together with pos for each change.
				LTU.LI("addTextChangedListener", holder.edt_age.getText().toString() + ":" + pos);
				try {
					JSONObject obj = passenger_array.getJSONObject(pos);
					// The age is kept as a trimmed string, with no conversion to a number.
					obj.put("PassengerAge", holder.edt_age.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});

		// The returned row carries a Holder tag with its four views, though this adapter never
		// reads it back.
		return convertView;
	}

	static class Holder {
		TextView text_gender, text_seat_no;
		EditText edt_name, edt_age;

		public Holder() {
		}

		public Holder(TextView text_seat_no, TextView text_gender,
				EditText edt_name, EditText edt_age) {
			this.text_gender = text_gender;
			this.text_seat_no = text_seat_no;
			this.edt_name = edt_name;
			this.edt_age = edt_age;
		}
	}
}
