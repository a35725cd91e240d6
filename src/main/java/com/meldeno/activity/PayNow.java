/*
 * Shows a subscription price fetched from the server, takes the payment through Rave's card
 * checkout, and records a successful payment on the server. onCreate wires the buttons and calls
 * getSubscription, whose reply sets the message, the formatted price and the amount field. btnPay
 * starts the checkout with that amount and the customer's name and email from SessionManager, and
 * the outcome arrives in onActivityResult. After the user confirms the success dialog,
 * UpdateStatus posts the orderRef and the amount to update_paystatus. A true Status there stores
 * cust_paystatus as 1, returns RESULT_OK and closes the screen. btnSkip only closes it, leaving
 * the default cancelled result.
 */
package com.meldeno.activity;

import helper.string.builder.outline.LabelHelper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flutterwave.raveandroid.RaveConstants;
import com.flutterwave.raveandroid.RavePayActivity;
import com.flutterwave.raveandroid.RavePayManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNow extends AppCompatActivity {
    public Button btnPay, btnSkip;
    public SessionManager se;
    public TextView tvSub, tvText;
    /**
     * Starts at 10 and is replaced only when the subscription reply parses. A tap on btnPay before
     * that reply, or after a failed one, charges 10 and later reports 10 to update_paystatus.
     */
    public int amount = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_now);
        se = new SessionManager(PayNow.this);
        btnPay = findViewById(R.id.btnPay);
        btnSkip = findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSub = findViewById(R.id.tvSub);
        tvText = findViewById(R.id.tvText);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The manager is rebuilt on every tap, so it always uses the current amount. Only
                // card payments are enabled, for country NG and currency NGN. The transaction
                // reference comes from Date.toString, which has one-second resolution, so two taps
                // in the same second share a reference.
                RavePayManager raveManager = new RavePayManager(PayNow.this)
                        .setAmount(amount)
                        .setCountry("NG")
                        .setCurrency("NGN")
                        .setEmail(se.getPreferences(PayNow.this, "cust_email"))
                        .setfName(se.getPreferences(PayNow.this, "cust_fname"))
                        .setlName(se.getPreferences(PayNow.this, "cust_surname"))
                        .setNarration("N")
                        .setPublicKey("YOUR_RAVE_PUBLIC_KEY")
                        .setEncryptionKey("YOUR_RAVE_ENCRYPTION_KEY")
                        .setTxRef(new Date().toString())
                        .acceptAccountPayments(false)
                        .acceptCardPayments(true)
                        .acceptMpesaPayments(false)
                        .acceptAchPayments(false)
                        .acceptGHMobileMoneyPayments(false)
                        .acceptUgMobileMoneyPayments(false)
                        .acceptZmMobileMoneyPayments(false)
                        .acceptRwfMobileMoneyPayments(false)
                        .acceptUkPayments(false)
                        .acceptBankTransferPayments(false)
                        .acceptUssdPayments(false)
                        .acceptFrancMobileMoneyPayments(false)
                        .onStagingEnv(false)
                        .withTheme(R.style.DefaultTheme);
                raveManager.acceptBankTransferPayments(false, true);
                raveManager.acceptBankTransferPayments(false, 10, 10);
                // initialize opens the checkout. Its outcome comes back through onActivityResult
                // under RAVE_REQUEST_CODE.
                raveManager.initialize();
            }
        });
        // Called last in onCreate, so the buttons are already active while the price is still
        // loading.
        getSubscription();
    }

    public void getSubscription() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        RgetSubscription(params);

    }

    private void RgetSubscription(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(PayNow.this);
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.post(LabelHelper.label(LabelHelper.label(" URl Data", LabelHelper.label(LabelHelper.label(" : ")
                , appClass.BASE_URL, "get_subscription_amnt",
                " URl", " : ", params), client
                , 30 * 1000), appClass.BASE_URL,
                "get_subscription_amnt"), params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response ", response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.optBoolean("Status")) {
                        // API 24 and above use the overload that takes flags; older versions only
                        // have the single-argument fromHtml.
                        if (Build.VERSION.SDK_INT >= 24) {
                            tvText.setText(Html.fromHtml(obj.getString("subscription_message"), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            tvText.setText(Html.fromHtml(obj.getString("subscription_message")));
                        }
                        DecimalFormat precision = new DecimalFormat("0.00");
                        // The display always shows two decimals: a subscription_amount of "2500"
                        // appears as 2500.00 after the currency sign.
                        tvSub.setText(getString(R.string.ni_sign) + " " + precision.format(Double.parseDouble(obj.getString("subscription_amount"))));
                        // parseInt accepts only whole numbers. For a value such as "2500.50" it
                        // throws, the catch logs the error, and amount keeps its previous value
                        // even though tvSub already shows the new figure.
                        amount = Integer.parseInt(obj.getString("subscription_amount"));
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                        Aleart_Dailog.sweetAlertWarning(PayNow.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                Toast.makeText(PayNow.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Results from other requests, and a Rave result whose data intent is null, go to the
        // superclass.
        if (requestCode == RaveConstants.RAVE_REQUEST_CODE && data != null) {
            Log.e("rave response", data.getStringExtra("response"));
            final String message = data.getStringExtra("response");
            if (message != null) {
                Log.d("rave response", message);
            }
            if (resultCode == RavePayActivity.RESULT_SUCCESS) {
                try {
                    // The response is JSON whose data field is parsed again as an object. orderRef
                    // is read from it only when the user taps OK, so a missing orderRef is just
                    // logged and no server update is sent.
                    JSONObject obj = new JSONObject(message);
                    final JSONObject obj_2 = new JSONObject(obj.getString("data"));
                    final SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
                    sweetDialog.setTitleText(getResources().getString(R.string.success));
                    sweetDialog.setContentText("Payment done successfully.")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    try {
                                        UpdateStatus(obj_2.getString("orderRef"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The dialog is dismissed whether or not UpdateStatus was
                                    // reached.
                                    sweetDialog.dismissWithAnimation();
                                }
                            }).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (resultCode == RavePayActivity.RESULT_ERROR) {
                // Errors and cancellations only toast the raw response; any other result code does
                // nothing.
                Toast.makeText(this, "ERROR " + message, Toast.LENGTH_SHORT).show();
            } else if (resultCode == RavePayActivity.RESULT_CANCELLED) {
                Toast.makeText(this, "CANCELLED " + message, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void UpdateStatus(String trnsID) {

        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("cust_id", se.getPreferences(PayNow.this, "cust_id"));
        params.put("order_refcode", trnsID);
        // Sends the field's current value: the last subscription amount that parsed, or 10.
        params.put("order_payamount", amount);
        RUpdateStatus(params);

    }

    private void RUpdateStatus(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(PayNow.this);
        AsyncHttpClient client = new AsyncHttpClient(true, 80, 443);
        client.post(LabelHelper.label(LabelHelper.label(" URl Data", LabelHelper.label(LabelHelper.label(" : ")
                , appClass.BASE_URL, "update_paystatus",
                " URl", " : ", params), client
                , 30 * 1000), appClass.BASE_URL,
                "update_paystatus"), params, new AsyncHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response ", response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.optBoolean("Status")) {
                        // Stores the paid flag locally, so code that reads cust_paystatus sees 1
                        // without another request.
                        se.setPreferences(PayNow.this, "cust_paystatus", "1");
                        Intent intent = new Intent();
                        // The empty intent only carries RESULT_OK back to the caller.
                        setResult(RESULT_OK, intent);
                        finish();


                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                        Aleart_Dailog.sweetAlertWarning(PayNow.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    // On a parse failure only the progress dialog is closed; no message is shown
                    // and the activity stays open.
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(PayNow.this);
                Toast.makeText(PayNow.this, getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
