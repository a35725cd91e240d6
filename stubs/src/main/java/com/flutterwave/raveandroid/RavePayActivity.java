// Stand-in for the Flutterwave rave-android SDK's RavePayActivity, which no registry serves: a billing
// stand-in that never takes a payment. It says that payment is not available in this build and
// always finishes with RESULT_ERROR and a "response" extra of the form
// {"status":"error","message":"...","data":{"txRef":...,"amount":...,"currency":...}}.
package com.flutterwave.raveandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the SDK's activity, which shows a payment form and can end with RESULT_SUCCESS or
 * RESULT_CANCELLED, this one never returns those two codes. The error result is fixed in onCreate
 * before any view is built, and its data carries only the txRef, amount and currency extras.
 */
public class RavePayActivity extends Activity {
    public static final int RESULT_SUCCESS = 111;
    public static final int RESULT_ERROR = 222;
    public static final int RESULT_CANCELLED = 333;

    static final String MESSAGE = "Payment is not available in this build.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(RavePayManager.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setTitle("Payment");

        // The result is set at once, so leaving by Back gives the same answer as the OK button.
        Intent data = new Intent();
        data.putExtra("response", errorResponse());
        setResult(RESULT_ERROR, data);

        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);

        TextView text = new TextView(this);
        text.setText(MESSAGE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setGravity(Gravity.CENTER);
        root.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        okParams.topMargin = pad;
        root.addView(ok, okParams);

        setContentView(root);
    }

    private String errorResponse() {
        Intent intent = getIntent();
        try {
            JSONObject details = new JSONObject();
            details.put("txRef", intent.getStringExtra(RavePayManager.EXTRA_TX_REF));
            details.put("amount", intent.getDoubleExtra(RavePayManager.EXTRA_AMOUNT, 0));
            details.put("currency", intent.getStringExtra(RavePayManager.EXTRA_CURRENCY));
            JSONObject response = new JSONObject();
            response.put("status", "error");
            response.put("message", MESSAGE);
            response.put("data", details);
            return response.toString();
        } catch (JSONException e) {
            return "{\"status\":\"error\",\"message\":\"" + MESSAGE + "\",\"data\":{}}";
        }
    }
}
