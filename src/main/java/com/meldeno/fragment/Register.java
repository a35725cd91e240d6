/*
 * Registration form screen. It collects names, a phone number entered twice, an address, gender,
 * country, state, city, sport category and a five-box PIN, checks part of that input, and posts it
 * to the server's "register" endpoint. Each picker first clears the shared list
 * appClass.rows_item, fills it from a server lookup, then opens Select_Record with its own request
 * code. onActivityResult routes the choice back into COUNTRY_ID, STATE_ID, CITY_ID or SPORT_ID,
 * and clears state and city when the country changes. A successful registration saves the returned
 * customer record through SessionManager and makes the host Home activity show RegUploadPic.
 */
package com.meldeno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.GPSTracker;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.AddCity;
import com.meldeno.activity.Home;
import com.meldeno.activity.Select_Record;
import com.meldeno.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the picker fields, the submit button and TextRegis. onClick
 * tells the sources apart by comparing view identity.
 */
public class Register extends Fragment implements View.OnClickListener {

    /**
     * Error text colour built from the "yello" colour resource in onCreateView. FormValidation
     * applies it to whichever field layout fails.
     */
    public ColorStateList csl;
    public ArrayList<String> mSelectedItems;
    /**
     * Holds the inflated layout. onCreateView inflates and wires it only while this is null, so a
     * recreated fragment view reuses the same widgets, listeners and picked IDs.
     */
    public View view = null;
    public TextView TextRegis;
    public SessionManager session;
    public ConnectionDetector conn;
    public GPSTracker gpsTracker;

    public TextInputLayout Lay_Fname, Lay_Sname, Lay_CRes, Lay_CTel, Lay_Email, Lay_Tel, LayCity, LayState,Lay_Address;
    public TextInputEditText EdSport, EdCTel, EdAddress, Ed_CRes, EdState, EdCity,Ed_Fname, Ed_Sname,Ed_Tel;
    public AppCompatRadioButton RFmamle, RMmle;
    public RadioGroup RGroup;
    public EditText Pin1, Pin2, Pin3, Pin4, Pin5;

    public RelativeLayout RelProfile,LayIMage;
    public CircleImageView ProfileImage,userImage;
    /**
     * Request code for the image result that onActivityResult handles first.
     */
    public static final int IMAGE_RQUEST_CODE = 1001;
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    public Button btnSubmit, btnClear;
    public AlertDialog alertDialog;
    public String[] age = {"16-20", "21-30", "31-40", "41-50", "51-60", "61-70", "71-80", "81-90", "91-100"};
    public String UPLOAD_URL = appClass.BASE_URL + "epidreg";
    public File filePhoto;
    /**
     * Each picker result comes back with one of these codes, and onActivityResult uses the code to
     * pick the field and ID to update.
     */
    public static final int RE_CODE_COUNTRY = 1002;
    public static final int RE_CODE_STATE = 1003;
    public static final int RE_CODE_CITY = 1004;
    public static final int RE_CODE_SPORT = 1006;
    public static final int REQ_ADD_CITY = 1007;

    public TextView Ed_SelectAge;
    /**
     * IDs sent with the registration. COUNTRY_ID starts at "160", the value that adds an "Other"
     * row to the city list and keeps the state and city fields visible. An empty COUNTRY_ID stops
     * the state lookup, and an empty STATE_ID stops the city lookup.
     */
    public String COUNTRY_ID = "160", CITY_ID = "", STATE_ID = "", SPORT_ID = "", selected_type = "";
    /**
     * Set by the radio group to "1" or "2". It stays "" until a button is checked, and that empty
     * value is sent as cust_gender unchanged.
     */
    public String GENDER = "";

    /**
     * Posts params to get_city and appends one row per returned record to appClass.rows_item,
     * which onClick has just cleared. A true Status with a non-empty list opens Select_Record. An
     * empty list or a false Status opens AddCity with the current country and state so the user
     * can enter a city instead.
     */
    private void RequestGetCity(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        Log.e(appClass.BASE_URL + "get_city" + " URl Data", " : " + appClass.BASE_URL + "get_city");
        // Timeout in milliseconds. A request that runs past it ends in onFailure, which hides the
        // progress bar.
        client.setTimeout(30000);
        client.post(appClass.BASE_URL + "get_city", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The raw response bytes are decoded as UTF-8 before JSON parsing.
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObj = new JSONObject(responseString);
                    // optBoolean gives false when "Status" is missing or not a boolean, so such a
                    // reply takes the AddCity branch.
                    if (jsonObj.optBoolean("Status")) {

                        JSONArray jsonArray = jsonObj.getJSONArray("Records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Model_List_Values values = new Model_List_Values(jsonObject.getString("city_id"), jsonObject.getString("city_title"), "", "");
                            appClass.rows_item.add(values);
                        }

                        // For country "160" an "Other" row is always appended. For example, 3
                        // returned cities give 4 rows. Picking "Other" returns ID "Other", which
                        // onActivityResult sends on to AddCity. The row also keeps the list
                        // non-empty, so that country always reaches the picker.
                        if (COUNTRY_ID.equalsIgnoreCase("160")) {
                            Model_List_Values values = new Model_List_Values("Other", "Other", "", "");
                            appClass.rows_item.add(values);
                        }

                        // This can be empty only when the server returned no records and the
                        // country is not "160".
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select City");
                            startActivityForResult(intent, RE_CODE_CITY);

                        } else {
                            Intent intent = new Intent(getActivity(), AddCity.class);
                            intent.putExtra("country_id", COUNTRY_ID);
                            intent.putExtra("state_id", STATE_ID);
                            startActivityForResult(intent, REQ_ADD_CITY);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());

                        // The server text is read from the "msg" key. If that key is missing,
                        // getString throws and the catch below runs, and AddCity does not open.
                        Toast.makeText(getActivity(), jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), AddCity.class);
                        intent.putExtra("country_id", COUNTRY_ID);
                        intent.putExtra("state_id", STATE_ID);
                        startActivityForResult(intent, REQ_ADD_CITY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Called for transport errors and non-success HTTP statuses. The toast is skipped
                // when the fragment is no longer attached.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same flow as RequestGetCity, but for states of COUNTRY_ID. There is no "Other" row and no
     * fallback screen, so an empty result list opens nothing.
     */
    private void RequestGetState(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        Log.e(appClass.BASE_URL + "get_state" + " URl Data", " : " + appClass.BASE_URL + "get_state");
        client.setTimeout(30000);
        client.post(appClass.BASE_URL + "get_state", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObj = new JSONObject(responseString);
                    if (jsonObj.optBoolean("Status")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("Records");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Model_List_Values values = new Model_List_Values(jsonObject.getString("state_id"), jsonObject.getString("state_title"), "", "");
                            appClass.rows_item.add(values);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select State");
                            startActivityForResult(intent, RE_CODE_STATE);
                        }

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // This branch reads the text from "Message". If that key is absent,
                        // getString throws and the catch below only hides the progress bar.
                        Toast.makeText(getActivity(), jsonObj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }

    /**
     * Posts the completed form to "register". With a true Status it parses "Records", starts a
     * login session for cust_id and stores each customer field as a preference. It then shows a
     * success dialog whose confirm button moves the host activity on to RegUploadPic. A false
     * Status shows the server's "msg" as a warning.
     */
    private void SendRequestToServer(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());

        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(appClass.BASE_URL + "register" + " URl Data", " : " + appClass.BASE_URL + "register");

        client.setTimeout(30000); // milli sec
        client.post(appClass.BASE_URL + "register", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                    String responseString = new String(responseBody, "UTF-8");
                    Log.e("Response ", responseString);
                    JSONObject jsonObj = new JSONObject(responseString);

                    Boolean status = jsonObj.optBoolean("Status");
                    if (status) {
                        // Records is read as a string and parsed again. org.json's getString turns
                        // a nested object into its JSON text, so this works whether the server
                        // sends an object or an encoded string.
                        JSONObject dataobj = new JSONObject(jsonObj.getString("Records"));

                        // Each getString below throws if its key is missing. The catch then skips
                        // the dialog, and any values already written before that key stay saved.
                        SessionManager manager = new SessionManager(getActivity());
                        manager.createLoginSession(dataobj.getString("cust_id"));
                        manager.setPreferences(getActivity(), "cust_id", dataobj.getString("cust_id"));
                        manager.setPreferences(getActivity(), "cust_fname", dataobj.getString("cust_fname"));
                        manager.setPreferences(getActivity(), "cust_surname", dataobj.getString("cust_surname"));
                        manager.setPreferences(getActivity(), "cust_email", dataobj.getString("cust_email"));
                        manager.setPreferences(getActivity(), "cust_phone", dataobj.getString("cust_phone"));
                        manager.setPreferences(getActivity(), "cust_seincode", dataobj.getString("cust_seincode"));
                        manager.setPreferences(getActivity(), "cust_image", dataobj.getString("cust_image"));
                        manager.setPreferences(getActivity(), "cust_gender", dataobj.getString("cust_gender"));
                        manager.setPreferences(getActivity(), "cust_gender_title", dataobj.getString("cust_gender_title"));
                        manager.setPreferences(getActivity(), "cust_age_group", dataobj.getString("cust_age_group"));
                        manager.setPreferences(getActivity(), "country_title", dataobj.getString("country_title"));
                        manager.setPreferences(getActivity(), "cust_2fa", dataobj.getString("cust_2fa"));
                        manager.setPreferences(getActivity(), "cust_accountid", dataobj.getString("cust_accountid"));
                        manager.setPreferences(getActivity(), "cust_list_type", dataobj.getString("cust_list_type"));

                        // The confirm handler casts the host to Home. The fragment must be
                        // attached to a Home activity, or the cast fails when OK is pressed.
                        final SweetAlertDialog sweetDialog =new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                               sweetDialog.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(jsonObj.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        ((Home) getActivity()).ClearFragment();
                                        ((Home) getActivity()).FragmentTransaction(new RegUploadPic());
                                        sweetDialog.dismissWithAnimation();
                                    }
                                }).show();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        // The server's "msg" text is shown as a warning dialog, and the form keeps
                        // its values for another try.
                        Aleart_Dailog.sweetAlertWarning(getActivity(), jsonObj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network or HTTP failure the progress bar is hidden and a generic toast is
                // shown if the fragment is still attached.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once keeps the existing widgets, listeners and picked IDs when the
        // fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.registration, container, false);
            csl = ColorStateList.valueOf(getResources().getColor(R.color.yello));
            inView(view);
        }
        return view;
    }

    /**
     * Creates the session, connection and GPS helpers and binds every widget. It registers the
     * click, gender and PIN listeners. Coordinates are stored in appClass.DEVICE_LAT and
     * DEVICE_LNG as strings only when GPSTracker reports a location is available; otherwise its
     * settings prompt is shown.
     */
    private void inView(View view) {
        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
        } else {
            gpsTracker.showSettingsAlert();
        }
        TextRegis = view.findViewById(R.id.TextRegis);
        LayState = view.findViewById(R.id.LayState);
        LayCity = view.findViewById(R.id.LayCity);
        Lay_CTel = view.findViewById(R.id.Lay_CTel);
        EdState = view.findViewById(R.id.EdState);
        EdCity = view.findViewById(R.id.EdCity);
        Ed_Fname = view.findViewById(R.id.EdFname);
        EdAddress = view.findViewById(R.id.EdAddress);
        Ed_Sname = view.findViewById(R.id.EdSname);
        Ed_CRes = view.findViewById(R.id.EdCRes);
        Ed_Tel = view.findViewById(R.id.EdTel);
        EdCTel = view.findViewById(R.id.EdCTel);
        Lay_Fname = view.findViewById(R.id.Lay_Fname);
        Lay_Sname = view.findViewById(R.id.Lay_Sname);
        Lay_CRes = view.findViewById(R.id.Lay_CRes);
        Lay_Tel = view.findViewById(R.id.Lay_Tel);
        Lay_Email = view.findViewById(R.id.Lay_Email);
        EdSport = view.findViewById(R.id.EdSport);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnClear = view.findViewById(R.id.btnClear);
        RGroup = view.findViewById(R.id.RGroup);
        RMmle = view.findViewById(R.id.RMmle);
        RFmamle = view.findViewById(R.id.RFmamle);
        Pin1 = view.findViewById(R.id.Pin1);
        Pin2 = view.findViewById(R.id.Pin2);
        Pin3 = view.findViewById(R.id.Pin3);
        Pin4 = view.findViewById(R.id.Pin4);
        Pin5 = view.findViewById(R.id.Pin5);

        // All five views share this fragment's onClick, which handles each view in its own if
        // block.
        TextRegis.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        Ed_CRes.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdCity.setOnClickListener(this);
        EdSport.setOnClickListener(this);
        // The clear button empties only the five PIN boxes. Every other field keeps its value.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pin1.setText("");
                Pin2.setText("");
                Pin3.setText("");
                Pin4.setText("");
                Pin5.setText("");
            }
        });
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                              @Override
                                              public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                  // Every checked id other than RMmle maps to "2".
                                                  // This includes -1, which RadioGroup passes when the
                                                  // selection is cleared.
                                                  GENDER = checkedId == R.id.RMmle ? "1" : "2";
                                              }
                                          }
        );
        GetSessionValue();

        pinClick();
    }

    /**
     * Each picker branch checks connectivity and clears appClass.rows_item before its lookup
     * starts, so old rows never mix with new ones. When offline, a dialog is shown and nothing is
     * requested.
     */
    @Override
    public void onClick(View v) {
        if (v == TextRegis) {
            new Bundle();
        }

        if (v == EdSport) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                new BackgroundSport().execute();
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }

        if (v == Ed_CRes) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                new BackgroundCountry().execute();
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }

        if (v == EdState) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                // With no country chosen, a tap on the state field does nothing and shows nothing.
                if (!COUNTRY_ID.equalsIgnoreCase("")) {
                    GetState();
                }
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }

        if (v == EdCity) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                // The city lookup needs a chosen state. Choosing a new state or country empties
                // STATE_ID or CITY_ID again.
                if (!STATE_ID.equalsIgnoreCase("")) {
                    GetCity();
                }
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }

        if (v == btnSubmit) {
            // The failing field shows its own error, and this toast is shown as well.
            if (FormValidation()) {
                if (conn.isConnectedToInternet()) {
                    SendRequest();
                } else {
                    Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
                }
            } else {
                Toast.makeText(getActivity(), "Error in form ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks the fields in a fixed order, stops at the first failure, marks that layout in the csl
     * colour and focuses it. Both phone fields must be 11 to 16 characters long, inclusive.
     * Address, gender, location, sport and PIN are not checked here.
     */
    public boolean FormValidation() {
        RemoverError();
        if (Ed_Fname.getText().toString().equals("")) {
            Lay_Fname.setError(getString(R.string.first_name_required));
            Lay_Fname.setErrorTextColor(csl);
            Lay_Fname.setErrorEnabled(true);
            Lay_Fname.requestFocus();
            return false;

        } else if (Ed_Sname.getText().toString().equals("")) {
            Lay_Sname.setErrorTextColor(csl);
            Lay_Sname.setError(getString(R.string.surname_required));
            Lay_Sname.setErrorEnabled(true);
            Lay_Sname.requestFocus();
            return false;
        } else if ((Ed_Tel.getText().length() > 16) || (Ed_Tel.getText().length() < 11)) {
            Lay_Tel.setErrorTextColor(csl);
            Lay_Tel.setError(getString(R.string.telephone_error));
            Lay_Tel.setErrorEnabled(true);
            Lay_Tel.requestFocus();
            return false;
        } else if ((EdCTel.getText().length() > 16) || (EdCTel.getText().length() < 11)) {
            Lay_CTel.setError(getString(R.string.telephone_error));
            Lay_CTel.setErrorTextColor(csl);
            Lay_CTel.setErrorEnabled(true);
            Lay_CTel.requestFocus();
            return false;

        } else if (!EdCTel.getText().toString().equalsIgnoreCase(Ed_Tel.getText().toString())) {
            Lay_CTel.setErrorTextColor(csl);
            Lay_CTel.setError(getString(R.string.telephone_not_match));
            Lay_CTel.setErrorEnabled(true);
            Lay_CTel.requestFocus();
            return false;

        } else {
            Lay_Sname.setErrorEnabled(false);
            Lay_Fname.setErrorEnabled(false);
            Lay_Tel.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Runs at the start of every validation to hide errors left from the previous attempt on the
     * first name, surname and phone layouts.
     */
    public void RemoverError() {
        Lay_Sname.setErrorEnabled(false);
        Lay_Fname.setErrorEnabled(false);
        Lay_Tel.setErrorEnabled(false);
    }

    /**
     * Builds the city request from the API credentials and STATE_ID, then hands it to
     * RequestGetCity. If connectivity is lost, nothing is sent.
     */
    public void GetCity() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("state_id", STATE_ID);
            RequestGetCity(params);

        }
    }


    /**
     * Builds the state request from the API credentials and COUNTRY_ID for RequestGetState.
     */
    public void GetState() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("country_id", COUNTRY_ID);
            RequestGetState(params);

        }
    }

    /**
     * Sends the text fields, the four picked IDs, GENDER and each PIN box as its own parameter,
     * cust_fpin1 to cust_fpin5. Empty IDs are sent as empty strings, for example STATE_ID and
     * CITY_ID when the country is not "160".
     */
    public void SendRequest() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);

            params.put("cust_fname", Ed_Fname.getText().toString());
            params.put("cust_surname", Ed_Sname.getText().toString());
            params.put("cust_phone", Ed_Tel.getText().toString());
            params.put("cust_country", COUNTRY_ID);
            params.put("cust_state", STATE_ID);
            params.put("cust_city", CITY_ID);
            params.put("cust_sportcategory", SPORT_ID);
            params.put("cust_gender", GENDER);
            params.put("cust_address", EdAddress.getText().toString());

            params.put("cust_fpin1", Pin1.getText().toString());
            params.put("cust_fpin2", Pin2.getText().toString());
            params.put("cust_fpin3", Pin3.getText().toString());
            params.put("cust_fpin4", Pin4.getText().toString());
            params.put("cust_fpin5", Pin5.getText().toString());
            SendRequestToServer(params);
        }
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker leaves the field and its ID as
     * they were. Each block matches one request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            // Shows appClass.bitmap, saves it to MediaStore to get a content Uri, and turns that
            // Uri into a file path for filePhoto.
            if (requestCode == IMAGE_RQUEST_CODE && resultCode == Activity.RESULT_OK) {
                userImage.setImageBitmap(appClass.bitmap);
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                filePhoto = new File(getRealPathFromURI(tempUri));
            }
            if (requestCode == RE_CODE_SPORT) {
                // Select_Record returns the chosen row's title as "Name" and its id as "ID".
                EdSport.setText(data.getStringExtra("Name"));
                SPORT_ID = data.getStringExtra("ID");
            }
            if (requestCode == RE_CODE_COUNTRY && data != null) {
                Ed_CRes.setText(data.getStringExtra("Name"));
                COUNTRY_ID = data.getStringExtra("ID");
                // A new country makes the earlier state and city invalid, so both IDs are emptied
                // before the fields are reset.
                STATE_ID = "";
                CITY_ID = "";
                // State and city are only shown for country 160
                if (COUNTRY_ID.equalsIgnoreCase("160")) {
                    EdState.setText("");
                    EdCity.setText("");
                    LayCity.setVisibility(View.VISIBLE);
                    LayState.setVisibility(View.VISIBLE);
                }else{
                    EdState.setText("");
                    EdCity.setText("");
                    LayCity.setVisibility(View.GONE);
                    LayState.setVisibility(View.GONE);
                }
            }

            if (requestCode == RE_CODE_STATE) {
                EdState.setText(data.getStringExtra("Name"));
                STATE_ID = data.getStringExtra("ID");
                // A new state makes the earlier city invalid, so the city text and CITY_ID are
                // cleared.
                EdCity.setText("");
                CITY_ID = "";
            }

            if (requestCode == RE_CODE_CITY) {
                // "Other" is the row added by RequestGetCity. Choosing it opens AddCity for manual
                // entry instead of storing "Other" as CITY_ID.
                if (data.getStringExtra("ID").equalsIgnoreCase("Other")) {
                    Intent intent = new Intent(getActivity(), AddCity.class);
                    intent.putExtra("country_id", COUNTRY_ID);
                    intent.putExtra("state_id", STATE_ID);
                    startActivityForResult(intent, REQ_ADD_CITY);
                } else {
                    EdCity.setText(data.getStringExtra("Name"));
                    CITY_ID = data.getStringExtra("ID");
                }
            }

            // AddCity returns the entered city's "Name" and "ID", and they fill the city field and
            // CITY_ID the same way a picked city does.
            if (requestCode == REQ_ADD_CITY) {
                Log.e("City", data.getStringExtra("Name"));
                EdCity.setText(data.getStringExtra("Name"));
                CITY_ID = data.getStringExtra("ID");
            }

        }
    }

    /**
     * Inserts the bitmap into the device gallery through MediaStore with the title "Title". It
     * returns the content Uri parsed from the string that insertImage gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns the DATA column of the first row. Returns "" when there is no resolver, the query
     * gives no cursor, or the cursor has no row or no DATA column.
     */
    public String getRealPathFromURI(Uri uri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : "";
                cursor.close();
                return result;
            }
        }
        return "";
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 and returns it as Base64 text. With
     * Base64.DEFAULT the output contains line breaks.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Chains the five PIN boxes. Typing one character moves focus to the next box. Once the fifth
     * box is filled, the joined five characters go to appClass.checkRepeat: true moves focus to
     * submit, and false clears all boxes, refocuses the first and shows the pin_repeat warning.
     */
    public void pinClick() {
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only length 1 moves focus forward. Deleting a character leaves it at 0, so focus
                // stays put and never moves back.
                if (Pin1.getText().toString().length() == 1) {
                    Pin2.requestFocus();
                }
            }
        });
        Pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin2.getText().toString().length() == 1) {
                    Pin3.requestFocus();
                }
            }
        });
        Pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin3.getText().toString().length() == 1) {
                    Pin4.requestFocus();
                }
            }
        });
        Pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin4.getText().toString().length() == 1) {
                    Pin5.requestFocus();
                }
            }
        });
        Pin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin5.getText().toString().length() == 1) {

                    // The five boxes are joined in order. For example, "1", "2", "3", "4", "5"
                    // becomes "12345" before checkRepeat sees it.
                    if (appClass.checkRepeat(Pin1.getText().toString() + Pin2.getText().toString() + Pin3.getText().toString() + Pin4.getText().toString() + Pin5.getText().toString())) {
                        btnSubmit.requestFocus();
                    } else {
                        // Clearing Pin5 fires this watcher again, but its length is then 0, so the
                        // check does not repeat.
                        Pin1.requestFocus();
                        Pin1.setText("");
                        Pin2.setText("");
                        Pin3.setText("");
                        Pin4.setText("");
                        Pin5.setText("");
                        Aleart_Dailog.sweetAlertWarning(getActivity(), getActivity().getResources().getString(R.string.pin_repeat));
                    }
                }
            }
        });
    }

    /**
     * Calls the session's user-detail and login-state lookups.
     */
    public void GetSessionValue() {
        session.getUserDetails();
        session.isLoggedIn();
    }

    /**
     * Loads sport categories off the main thread. onPreExecute shows the progress bar, and
     * doInBackground POSTs the credentials to get_sportcategory and returns the trimmed body, or
     * null on an I/O error. onPostExecute runs on the UI thread, refills appClass.rows_item from
     * "Records" and opens Select_Record with RE_CODE_SPORT.
     */
    public class BackgroundSport extends AsyncTask<Void, Void, String> {
        public String response = "";
        public JSONArray jarray;
        public JSONObject jobj;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(Void... arg0) {
            String line;
            String data;
            BufferedReader bufferedReader;
            String result;
            HttpURLConnection con = null;
            try {
                URL url = new URL(appClass.BASE_URL + "get_sportcategory");

                // Builds a URL-encoded form body "api_key=…&api_pass=…" from KEY_New and PASS_New.
                // The loopj requests above use KEY and PASS instead.
                data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8");
                data += "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");

                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                OutputStream outputStream = con.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // For HTTP error statuses HttpURLConnection throws an IOException here, so those
                // replies also end as a null result.
                InputStream inputStream = con.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line is stored with a trailing newline. The trim on return removes the
                    // last one and any surrounding whitespace.
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                result = stringBuilder.toString();
            } catch (MalformedURLException me) {
                me.printStackTrace();
                // A null return reaches onPostExecute, which says that something went wrong and
                // opens no picker.
                return null;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return null;
            } finally {
                // Runs on both the success path and the null-returning error paths, so the
                // connection is released either way.
                if (con != null) {
                    con.disconnect();
                }
            }
            return result.trim();
        }

        @Override
        public void onPostExecute(String result) {
            // The progress bar is hidden before the attachment check, so it is dismissed even when
            // the fragment has been detached.
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            if (getActivity() == null) return;
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                return;
            }
            response = result;
            try {
                // Logged inside its own try so a logging failure cannot stop the parsing and picker
                // steps below.
                Log.e("Country Array List: ", response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (response != null) {
                    // Cleared again here in case rows were added after the click handler's own
                    // clear.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        // Each record needs "sportcat_id" and "sportcat_title". A record missing
                        // either stops the loop, and the rows already added stay in the list.
                        Model_List_Values values = new Model_List_Values(object.getString("sportcat_id"), object.getString("sportcat_title"), "", "");
                        appClass.rows_item.add(values);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The picker opens even when the JSON failed. It then shows the rows parsed before the
            // failure.
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select sport type");
            startActivityForResult(intent, RE_CODE_SPORT);

            super.onPostExecute(result);
        }
    }

    /**
     * Same request, threading and parsing as BackgroundSport, but against get_country. It reads
     * country_id and country_title and returns through RE_CODE_COUNTRY, where choosing a country
     * resets state and city.
     */
    public class BackgroundCountry extends AsyncTask<Void, Void, String> {
        public String response = "";
        public JSONArray jarray;
        public JSONObject jobj;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        @Override
        public String doInBackground(Void... arg0) {
            String line;
            String data;
            BufferedReader bufferedReader;
            String result;
            HttpURLConnection con = null;
            try {
                // Body, headers and error handling match the sport lookup. Only the endpoint
                // differs.
                URL url = new URL(appClass.BASE_URL + "get_country");

                data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8");
                data += "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");

                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                OutputStream outputStream = con.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                InputStream inputStream = con.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                result = stringBuilder.toString();
            } catch (MalformedURLException me) {
                me.printStackTrace();
                return null;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return null;
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
            return result.trim();
        }

        @Override
        public void onPostExecute(String result) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // If the fragment has been detached, it stops after hiding the progress bar, because
            // the toast and the picker both need an activity.
            if (getActivity() == null) return;
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                return;
            }
            response = result;
            try {
                Log.e("Country Array List: ", response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                if (response != null) {
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    jarray = jobj.getJSONArray("Records");
                    // A missing "Records" key or record field stops parsing here. The picker below
                    // still opens with whatever rows were added.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject object = jarray.getJSONObject(i);
                        Model_List_Values values = new Model_List_Values(object.getString("country_id"), object.getString("country_title"), "", "");
                        appClass.rows_item.add(values);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The country picker opens even when parsing failed, and it then shows only the rows
            // parsed before the failure.
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select Country");
            startActivityForResult(intent, RE_CODE_COUNTRY);

            super.onPostExecute(result);
        }
    }



}
