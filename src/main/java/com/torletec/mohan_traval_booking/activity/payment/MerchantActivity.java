/*
 * Shows a payment form and runs a Paytm transaction from it. initOrderId puts a random order ID
 * into the order_id field; onStartTransaction reads that field and the others into a parameter
 * map, wraps it in a PaytmOrder, pairs it with checksum generate and verify URLs and starts the
 * production payment flow. Every outcome the SDK callback reports is shown as a long toast through
 * LTU.TOAST_L; nothing else is stored or returned.
 */
package com.torletec.mohan_traval_booking.activity.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.torletec.mohan_traval_booking.R;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.torletec.mohan_traval_booking.util.LTU;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class MerchantActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchantapp);
		initOrderId();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * onStart also runs right after onCreate, so on first launch the ID set in onCreate is
	 * replaced at once, and coming back to the screen later yields a new ID.
	 */
	protected void onStart() {
		super.onStart();
		initOrderId();
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * Builds the ID by string concatenation: (1 + nextInt(2)) * 10000 is computed first as a
	 * number, then nextInt(10000) is appended as text, so draws 1 and 537 give "ORDER20000537".
	 * The Random is seeded with the current time.
	 */
	private void initOrderId() {
		Random r = new Random(System.currentTimeMillis());
		String orderId = "ORDER" + (1 + r.nextInt(2)) * 10000
				+ r.nextInt(10000);
		EditText orderIdEditText = ((EditText) findViewById(R.id.order_id));
		orderIdEditText.setText(orderId);
	}

	/**
	 * Reads each parameter straight from its EditText at tap time, so whatever the user has typed
	 * into the form, the order ID included, is what gets sent.
	 */
	public void onStartTransaction(View view) {

		PaytmPGService Service = PaytmPGService.getProductionService();

		// below parameter map is required to construct PaytmOrder object
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("ORDER_ID", ((EditText) findViewById(R.id.order_id))
				.getText().toString());
		paramMap.put("MID", ((EditText) findViewById(R.id.merchant_id)).getText().toString());
		paramMap.put("CUST_ID", ((EditText)findViewById(R.id.customer_id)).getText().toString());
		paramMap.put("CHANNEL_ID", ((EditText) findViewById(R.id.channel_id))
				.getText().toString());
		paramMap.put("INDUSTRY_TYPE_ID",((EditText)findViewById(R.id.industry_type_id)).getText().toString());
		paramMap.put("WEBSITE", ((EditText) findViewById(R.id.website)).getText().toString());
        paramMap.put("TXN_AMOUNT", ((EditText) findViewById(R.id.transaction_amount)).getText().toString());
        paramMap.put(
                "THEME",((EditText) findViewById(R.id.theme)).getText().toString());
        paramMap.put("EMAIL",((EditText)findViewById(R.id.cust_email_id)).getText().toString());
        paramMap.put("MOBILE_NO", ((EditText)findViewById(R.id.cust_mobile_no)).getText().toString());

	    PaytmOrder Order = new PaytmOrder(paramMap);

		// Pairs the order with the URLs used to generate and to verify the checksum.
		PaytmMerchant Merchant = new PaytmMerchant(
				"https://checksum.example/app/PaytmChecksum/generateChecksum.php",
				"https://checksum.example/app/PaytmChecksum/verifyChecksum.php");

        PaytmMerchant Merchant1 = new PaytmMerchant(
                "https://pguat.paytm.com/merchant-chksum/ChecksumGenerator",
                "https://pguat.paytm.com/merchant-chksum/ValidateChksum");

		// The service must be initialized with the order and merchant before the transaction
		// starts.
		Service.initialize(Order, Merchant);
		Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
			@Override
			public void someUIErrorOccurred(String inErrorMessage) {
				LTU.TOAST_L(MerchantActivity.this, "UI Error Occur: " + inErrorMessage);
			}

			@Override
			public void onTransactionResponse(Bundle inResponse) {
				// Only RESPCODE "01" counts as success; any other code, or a missing one, reports
				// failure with RESPMSG.
				if ("01".equals(inResponse.getString("RESPCODE"))) {
					LTU.TOAST_L(MerchantActivity.this, "Payment Transaction is successful ");
				} else {
					LTU.TOAST_L(MerchantActivity.this, "Payment Transaction failed: " + inResponse.getString("RESPMSG"));
				}
			}

			@Override
			public void networkNotAvailable() {
				LTU.TOAST_L(MerchantActivity.this, "Network not available");
			}

			@Override
			public void clientAuthenticationFailed(String inErrorMessage) {
				LTU.TOAST_L(MerchantActivity.this, "Client authentication failed: " + inErrorMessage);
			}

			@Override
			public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
				LTU.TOAST_L(MerchantActivity.this, "Error loading page: " + inErrorMessage);
			}

			@Override
			public void onBackPressedCancelTransaction() {
				LTU.TOAST_L(MerchantActivity.this, "Transaction cancelled");
			}

			@Override
			public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
				LTU.TOAST_L(MerchantActivity.this, "Transaction cancelled: " + inErrorMessage);
			}
		});
	}
}
