/*
 * Logs a customer in with a phone number and a five-field PIN. onCreateView inflates the layout
 * once and wires the fields and buttons, and pinClick moves focus from Pin1 through Pin5 and then
 * to the submit button as each field gets one character. Submit, when online, posts the phone and
 * the five digits to loginCustomer under LOGIN_URL. A true Status stores the returned customer
 * record through SessionManager and shows a success dialog whose confirm button moves on to
 * Account; a false Status shows the server message as a warning. Create account opens Register
 * through the Home activity.
 */
package com.meldeno.fragment;

import app.common.util.helper.LabelHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class Login extends Fragment implements View.OnClickListener {
    
    public View view = null;
    public TextInputLayout Lay_Email;
    /**
     * Ed_Phone and Pin1 to Pin5 supply the values sent as cust_phone and cust_fpin1 to cust_fpin5.
     */
    public EditText Ed_Phone, Pin1, Pin2, Pin3, Pin4,Pin5, EdSelectType;
    public TextView btnGenPin, textCreateAccount, TextForgetPassword;
    public Button btnSubmit, btnClear;
    public TextView fab;
    public SessionManager sessionManager;
    public AlertDialog alertDialog;
    public ArrayList<String> mSelectedItems;
    public AlertDialog.Builder mBuilder;
    /**
     * Filled with two labels from string resources on the first view creation.
     */
    public String[] loingType = null;
    public ConnectionDetector conn;
    public JSONObject jsonObject;
    public AlertDialog mDialog;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once per fragment instance. Later calls return the cached tree
        // without re-running inView or pinClick, so watchers and click listeners are not added
        // twice.
        if (view == null) {
            // The theme is set on the activity before inflating, so the login layout is built with
            // LoginRegis.
            getActivity().setTheme(R.style.LoginRegis);
            view = inflater.inflate(R.layout.login, container, false);

            if (loingType == null) {
                loingType = new String[]{getString(R.string.cashier), getString(R.string.business_owner)};
            }
            // inView must run before pinClick, since the watchers use the Pin fields and the
            // submit button that it looks up.
            inView(view);
            pinClick();
        }
        return view;
    }

    private void inView(View v) {
        conn = new ConnectionDetector(getActivity());
        Ed_Phone = v.findViewById(R.id.EdUname);
        Ed_Phone.requestFocus();
        sessionManager = new SessionManager(getActivity());
        Lay_Email = v.findViewById(R.id.Lay_Email);
        Pin1 = v.findViewById(R.id.Pin1);
        Pin2 = v.findViewById(R.id.Pin2);
        Pin3 = v.findViewById(R.id.Pin3);
        Pin4 = v.findViewById(R.id.Pin4);
        Pin5 = v.findViewById(R.id.Pin5);
        btnGenPin = v.findViewById(R.id.btnGenPin);

        textCreateAccount = v.findViewById(R.id.textCreateAccount);
        btnSubmit = v.findViewById(R.id.btnSubmit);
        btnClear = v.findViewById(R.id.btnClear);
        TextForgetPassword = v.findViewById(R.id.TextForgetPassword);
        btnSubmit.setOnClickListener(this);
        btnGenPin.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        textCreateAccount.setOnClickListener(this);
        TextForgetPassword.setOnClickListener(this);
        // The generate-PIN control is made visible only when appClass.IS_GEN_PIN is set; otherwise
        // it keeps the visibility from the layout.
        if (appClass.IS_GEN_PIN) {
            btnGenPin.setVisibility(View.VISIBLE);
        }

    }

    public void SendRequest() {
        getActivity().getApplicationContext().getSharedPreferences( "lgMap", Context.MODE_PRIVATE);
        // When offline, nothing is sent and no message is shown.
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            // Phone and each PIN digit are passed to LabelHelper.putText with their own key, so
            // the PIN goes out as five separate parameters.
            LabelHelper.putText(Ed_Phone, params, "cust_phone");
            LabelHelper.putText(Pin1, params, "cust_fpin1");
            LabelHelper.putText(Pin2, params, "cust_fpin2");
            LabelHelper.putText(Pin3, params, "cust_fpin3");
            LabelHelper.putText(Pin4, params, "cust_fpin4");
            LabelHelper.putText(Pin5, params, "cust_fpin5");
            SendRequestToServer(params);
        }
    }

    private void SendRequestToServer(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());

        // These library constructor arguments turn off the NoHttpResponseException workaround and
        // set the HTTP and HTTPS ports to 80 and 443.
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        // LabelHelper composes the URL from LOGIN_URL and loginCustomer, and is also given the
        // client and 30000, before the form is posted.
        client.post(LabelHelper.buildUrl(LabelHelper.logDataSetTimeout(" URl Data", LabelHelper.logUrl(LabelHelper.startBuilder(" : "), appClass.LOGIN_URL, "loginCustomer", " URl", " : ", params), client, 30000), appClass.LOGIN_URL, "loginCustomer"), params,
                new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {


                        try {
                            // The progress bar is closed before parsing, so every later path,
                            // including the catch, starts with it already closed.
                            Aleart_Dailog.Progressbar_Dismiss(getActivity());
                            String Response = new String(responseBody, "UTF-8");
                            Log.e("Response ", Response);
                            JSONObject js = new JSONObject(Response);
                            JSONObject Records = null;
                            if (js.optBoolean("Status")) {
                                // Records is read as a string and parsed again, which accepts
                                // either a nested object or a string holding JSON.
                                Records = new JSONObject(js.getString("Records"));
                                SessionManager session = new SessionManager(getActivity());
                                // The login session is created from cust_id, and then 16 fields
                                // are copied into preferences one by one. A missing key throws and
                                // jumps to the catch, with the earlier keys already saved and no
                                // success dialog shown.
                                session.createLoginSession(Records.getString("cust_id"));
                                session.setPreferences(getActivity(),"cust_id",Records.getString("cust_id"));
                                session.setPreferences(getActivity(),"cust_fname",Records.getString("cust_fname"));
                                session.setPreferences(getActivity(),"cust_surname",Records.getString("cust_surname"));
                                session.setPreferences(getActivity(),"cust_email",Records.getString("cust_email"));
                                session.setPreferences(getActivity(),"cust_phone",Records.getString("cust_phone"));
                                session.setPreferences(getActivity(),"cust_seincode",Records.getString("cust_seincode"));
                                session.setPreferences(getActivity(),"cust_image",Records.getString("cust_image"));
                                session.setPreferences(getActivity(),"cust_gender",Records.getString("cust_gender"));
                                session.setPreferences(getActivity(),"cust_gender_title",Records.getString("cust_gender_title"));
                                session.setPreferences(getActivity(),"cust_age_group",Records.getString("cust_age_group"));
                                session.setPreferences(getActivity(),"country_title",Records.getString("country_title"));
                                session.setPreferences(getActivity(),"cust_2fa",Records.getString("cust_2fa"));
                                session.setPreferences(getActivity(),"cust_accountid",Records.getString("cust_accountid"));
                                session.setPreferences(getActivity(),"cust_list_type",Records.getString("cust_list_type"));
                                session.setPreferences(getActivity(),"cust_paystatus",Records.getString("cust_paystatus"));
                                session.setPreferences(getActivity(),"cust_club_cond",Records.getString("cust_club_cond"));

                                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                                // The screen changes only on confirm: the activity, cast to Home,
                                // gets ClearOneFragment and then FragmentTransaction with a new
                                // Account, and the dialog is dismissed afterwards.
                                sweetAlertDialog.setTitleText(getActivity().getResources().getString(R.string.success)).setContentText(js.getString("msg")).setConfirmText("OK").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog dialog) {
                                        ((Home) getActivity()).ClearOneFragment();
                                        ((Home) getActivity()).FragmentTransaction(new Account());
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                }).show();

                            } else {
                                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                                // A false or missing Status shows the server's msg as a warning
                                // and keeps the user on this screen with the entered values.
                                Aleart_Dailog.sweetAlertWarning(getActivity(), js.getString("msg"));
                            }
                        } catch (Exception e) {
                            // A parse or missing-key error is only logged; the progress bar is
                            // closed and no message is shown.
                            e.printStackTrace();
                            Log.e("Error", "in page");
                            Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // On a network or HTTP failure the progress bar is closed and, while the
                        // screen is still attached, a generic toast is shown.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Always returns true as written.
     */
    public boolean FormValidation() {
        boolean valid = true;


        return valid;
    }

    @Override
    public void onClick(View view) {
        // Clicked views are matched by identity in independent if blocks, so at most one branch
        // applies per click.
        if (view == fab) {


        }
        // Clear empties only the five PIN digits; the phone number stays.
        if (view == btnClear) {
            Pin1.setText("");
            Pin2.setText("");
            Pin3.setText("");
            Pin4.setText("");
            Pin5.setText("");
        }
        if (view == btnSubmit) {
            // Connectivity is checked here and again inside SendRequest.
            if (conn.isConnectedToInternet()) {
                SendRequest();
            }
        }
        // The cast assumes the host activity is Home.
        if (view == textCreateAccount) {
            ((Home) getActivity()).FragmentTransaction(new Register());
        }

    }

    public void pinClick() {

        // Each PIN field's watcher moves focus forward once its text is exactly one character
        // long, so typing a digit into Pin1 focuses Pin2, and so on. Deleting down to an empty
        // field or pasting two characters does not move focus.
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(Pin1.getText().toString().length() == 1)
                {
                    Pin2.requestFocus();
                }
            }
        });

        Pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(Pin2.getText().toString().length() == 1)
                {
                    Pin3.requestFocus();
                }
            }
        });
        Pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(Pin3.getText().toString().length() == 1)
                {
                    Pin4.requestFocus();
                }
            }
        });
        Pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(Pin4.getText().toString().length() == 1)
                {
                    Pin5.requestFocus();
                }
            }
        });

        Pin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last digit sends focus to the submit button rather than submitting.
                if(Pin5.getText().toString().length() == 1)
                {
                    btnSubmit.requestFocus();
                }
            }
        });

    }

}
