/*
 * Runs a client registration form as a fragment that is inflated once, wired to its own click
 * handlers, and records the device position from GPS into shared app state. Tapping the country,
 * sport, state or city field fetches a list from the server, fills the shared appClass.rows_item
 * list and opens Select_Record. onActivityResult then writes the picked name into the field and
 * its id into the matching ID field. The chosen country decides whether state and city are shown,
 * and picking a state clears the city. The profile image arrives from Upload_Image through
 * appClass.bitmap. Submit checks name and phone, then posts the form, the ids and an optional
 * Base64 photo to register_client, and on success asks the Home activity to drop this fragment.
 */
package com.meldeno.fragment.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.meldeno.activity.Home;
import com.meldeno.activity.Select_Record;
import com.meldeno.activity.Upload_Image;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one click listener for the register text, the submit button and the four picker
 * fields; the profile image and the radio group use their own anonymous listeners.
 */
public class clientRegister extends Fragment implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell which child screen answered. Its branches are plain
     * ifs checked one after another, so each code must stay distinct or two branches would run for
     * one result.
     */
    public static final int IMAGE_RQUEST_CODE = 1001;
    public static final int REQUEST_CAMERA = 1005;
    public static final int RE_CODE_COUNTRY = 1002;
    public static final int RE_CODE_STATE = 1003;
    public static final int RE_CODE_SPORT = 1006;
    public static final int RE_CODE_CITY = 1004;
    /**
     * Cached root view: onCreateView inflates and wires it only while this is null, so coming back
     * to the fragment reuses the same widgets along with the text already typed.
     */
    public View view = null;
    public CircleImageView userImage;
    public RelativeLayout LayIMage;
    //UPLOAD URL
    public String UPLOAD_URL = appClass.BASE_URL + "epidreg";
    public TextView TextRegis;
    public File filePhoto;
    /**
     * Bitmap from the last REQUEST_CAMERA result; SendRequest adds cust_image only when this is
     * non-null.
     */
    public Bitmap photo;
    public RelativeLayout RelProfile;
    public ImageView imgProfile;
    public TextInputEditText Ed_Fname;
    public TextInputEditText Ed_Tel;
    public TextInputEditText Ed_CRes;
    public TextInputEditText EdWeb;
    public TextInputEditText EdFeb;
    public TextInputEditText EdWha;
    public TextInputEditText EdAddress;
    public TextInputEditText EdState;
    public TextInputEditText EdCity;
    public TextInputEditText EdSport;
    public TextInputLayout LayState;
    public TextInputLayout LayCity;
    public TextInputLayout Lay_Fname, Lay_CRes, Lay_Tel, Lay_Email, Lay_Address;
    public TextView Ed_SelectAge;
    public Button btnSubmit;
    /**
     * Ids posted as cust_country, cust_state, cust_city and cust_sportcategory. COUNTRY_ID starts
     * as "160", the same id onActivityResult uses to keep the state and city fields visible. The
     * other ids stay empty until a picker returns, and an empty STATE_ID stops the city list from
     * loading.
     */
    public String COUNTRY_ID = "160";
    public String CITY_ID = "";
    public String STATE_ID = "";
    public String SPORT_ID = "";
    public String selected_type = "";
    /**
     * Gender code kept in step with the radio group: "1" for the RMmle button and "2" for any
     * other checked id.
     */
    public String GENDER = "1";
    public JSONArray jsonArray;
    public JSONObject jsonObject;
    public RadioGroup RGroup;
    public AppCompatRadioButton RMmle;
    public AppCompatRadioButton RFmamle;
    public AlertDialog alertDialog;
    public SessionManager session;
    public GPSTracker gpsTracker;
    public ConnectionDetector conn;



    /**
     * Static entry point that the image view's anonymous listener uses to start the upload screen
     * on this fragment instance.
     */
    public static void startCamera(clientRegister fragment) {
        fragment.cameraIntent();
    }

 /**
     * Opens the image upload screen; the chosen image comes back under REQUEST_CAMERA.
     */
    private void cameraIntent() {
        Intent intent = new Intent(getActivity(), Upload_Image.class);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Called once from onCreateView, right after inflating, so every findViewById here targets the
     * freshly inflated layout and the helpers exist before any click can arrive.
     */
    private void inView(View view) {
        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        gpsTracker = new GPSTracker(getActivity());
        // When a location is available the coordinates go into appClass.DEVICE_LAT and DEVICE_LNG
        // as strings, which SendRequest posts as cust_lat and cust_lon. Otherwise the settings
        // prompt is shown and those shared values keep whatever they held before.
        if (gpsTracker.canGetLocation()) {
            appClass.DEVICE_LAT = String.valueOf(gpsTracker.getLatitude());
            appClass.DEVICE_LNG = String.valueOf(gpsTracker.getLongitude());
        } else {
            gpsTracker.showSettingsAlert();
        }

        imgProfile = view.findViewById(R.id.imgProfile);
        // A tap on the profile image opens Upload_Image, and the returned bitmap is shown here in
        // onActivityResult.
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCamera(clientRegister.this);
            }
        });


        TextRegis = view.findViewById(R.id.TextRegis);
        LayState = view.findViewById(R.id.LayState);
        EdSport = view.findViewById(R.id.EdSport);
        LayCity = view.findViewById(R.id.LayCity);
        EdState = view.findViewById(R.id.EdState);
        EdCity = view.findViewById(R.id.EdCity);
        Ed_Fname = view.findViewById(R.id.EdFname);
        EdAddress = view.findViewById(R.id.EdAddress);
        EdWeb = view.findViewById(R.id.EdWeb);
        EdFeb = view.findViewById(R.id.EdFeb);
        EdWha = view.findViewById(R.id.EdWha);
        EdWha = view.findViewById(R.id.EdWha);
        Ed_CRes = view.findViewById(R.id.EdCRes);
        Ed_Tel = view.findViewById(R.id.EdTel);
        Lay_Fname = view.findViewById(R.id.Lay_Fname);
        Lay_CRes = view.findViewById(R.id.Lay_CRes);
        Lay_Tel = view.findViewById(R.id.Lay_Tel);
        Lay_Email = view.findViewById(R.id.Lay_Email);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        RGroup = view.findViewById(R.id.RGroup);
        RMmle = view.findViewById(R.id.RMmle);
        RFmamle = view.findViewById(R.id.RFmamle);
        // All six views route to this fragment's onClick, which tells them apart by comparing view
        // references, not ids.
        TextRegis.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        Ed_CRes.setOnClickListener(this);
        EdState.setOnClickListener(this);
        EdCity.setOnClickListener(this);
        EdSport.setOnClickListener(this);


        // Only changes are tracked, so GENDER keeps its "1" default until the user touches the
        // group.
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.RMmle) {
                    GENDER = "1";
                } else {
                    GENDER = "2";
                }
            }
        });

        // Needs session to be set, which happens at the top of this method.
        GetSessionValue();


    }

    /**
     * Checks the name first and then the phone, stopping at the first failure so that only one
     * field shows an error and takes focus. Returns true only when both pass: for example, an
     * 8-character number fails and focuses the phone field, while 9 characters pass.
     */
    public boolean FormValidation() {
        // Clears errors left by a previous attempt before checking again.
        RemoverError();
        // Only the exact empty string fails here, so a name of a single space passes.
        if (Ed_Fname.getText().toString().equals("")) {
            Lay_Fname.setError(getString(R.string.first_name_required));
            Lay_Fname.setErrorEnabled(true);
            Lay_Fname.requestFocus();
            return false;
        }
        // Telephone must be 9 to 16 characters long
        if (Ed_Tel.getText().length() > 16 || Ed_Tel.getText().length() < 9) {
            Lay_Tel.setError(getString(R.string.telephone_error));
            Lay_Tel.setErrorEnabled(true);
            Lay_Tel.requestFocus();
            return false;
        }
        Lay_Fname.setErrorEnabled(false);
        Lay_Tel.setErrorEnabled(false);
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Results are read only when resultCode is RESULT_OK, so a cancelled picker leaves every field
     * and id as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == IMAGE_RQUEST_CODE && resultCode == getActivity().RESULT_OK) {
                userImage.setImageBitmap(appClass.bitmap);
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                filePhoto = new File(getRealPathFromURI(tempUri));
            }
            if (requestCode == RE_CODE_COUNTRY) {
                if (data != null) {
                    Ed_CRes.setText(data.getStringExtra("Name"));
                    COUNTRY_ID = data.getStringExtra("ID");
                    // Picking the id that equals COUNTRY_ID's default shows the state and city
                    // fields, and any other id hides them. Both branches clear the previous state
                    // and city text and ids, so a state chosen for an earlier country is not
                    // posted with a new one.
                    if (COUNTRY_ID.equalsIgnoreCase("160")) {
                        EdState.setText("");
                        EdCity.setText("");
                        STATE_ID = "";
                        CITY_ID = "";
                        LayCity.setVisibility(View.VISIBLE);
                        LayState.setVisibility(View.VISIBLE);
                    } else {
                        EdState.setText("");
                        EdCity.setText("");
                        STATE_ID = "";
                        CITY_ID = "";
                        LayCity.setVisibility(View.GONE);
                        LayState.setVisibility(View.GONE);
                    }
                }
            }
            // A new state makes the old city stale, so the city text and CITY_ID are reset and a
            // city has to be picked again.
            if (requestCode == RE_CODE_STATE) {
                EdState.setText(data.getStringExtra("Name"));
                STATE_ID = data.getStringExtra("ID");
                EdCity.setText("");
                CITY_ID = "";
            }
            if (requestCode == RE_CODE_SPORT) {
                // The picker returns both a display name and an id as extras; the name fills the
                // field and the id is what SendRequest posts.
                EdSport.setText(data.getStringExtra("Name"));
                SPORT_ID = data.getStringExtra("ID");
            }
            if (requestCode == RE_CODE_CITY) {
                EdCity.setText(data.getStringExtra("Name"));
                CITY_ID = data.getStringExtra("ID");
            }
            // The upload screen hands over its bitmap through appClass.bitmap, not through the
            // intent; photo keeps it for SendRequest.
            if (requestCode == REQUEST_CAMERA) {
                photo = appClass.bitmap;
                imgProfile.setImageBitmap(photo);
            }
        }
    }

    /**
     * Each branch is a separate if matched by identity. Picker branches clear appClass.rows_item
     * first, so Select_Record shows only rows from the new request.
     */
    @Override
    public void onClick(View view) {
        // Tapping TextRegis has no effect.
        if (view == TextRegis) {
        }
        if (view == Ed_CRes) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                new BackgroundCountry().execute();
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }
        if (view == EdSport) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                new BackgroundSport().execute();
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }
        if (view == EdState) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                // The state list needs a country id; with an empty COUNTRY_ID the tap does nothing
                // beyond clearing the list.
                if (!COUNTRY_ID.equalsIgnoreCase("")) {
                    GetState();
                }
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }
        if (view == EdCity) {
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                // The city list needs a state id, so until a state is picked, or after a country
                // change has cleared it, the tap loads nothing.
                if (!STATE_ID.equalsIgnoreCase("")) {
                    GetCity();
                }
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }
        // Validation runs before the connectivity check, so a bad form shows its field error and
        // the toast even when offline.
        if (view == btnSubmit) {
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
     * Hides the error text on the two layouts that FormValidation checks; it runs first there so
     * that old errors vanish before new ones are set.
     */
    public void RemoverError() {
        Lay_Fname.setErrorEnabled(false);
        Lay_Tel.setErrorEnabled(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the cached view with
        // its current values and listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.client_registration, container, false);
            inView(view);
        }
        return view;
    }

    /**
     * Posts params to get_city with a 30-second timeout and shows the progress dialog while
     * waiting. On a true Status it appends each record's city_id and city_title to
     * appClass.rows_item and opens Select_Record under RE_CODE_CITY. A false Status shows the
     * server's Message, while parse errors and HTTP failures close the dialog.
     */
    private void RequestGetCity(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        // A new client is built for each request on ports 80 and 443, the HTTP and HTTPS defaults.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        final String insert_url = appClass.BASE_URL + "get_city";
        client.setTimeout(30000);
        Log.e(" URl Data", " : " + appClass.BASE_URL + "get_city");
        client.post(insert_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // Dismissed before parsing, and again in the catch, so the dialog closes
                    // whether or not the body turns out to be valid JSON.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str = new String(responseBody, "UTF-8");
                    JSONObject obj = new JSONObject(str);
                    // optBoolean gives false when Status is missing or can't be read as a boolean,
                    // so such a reply takes the else branch. Appending "" turns the result into
                    // the text "true" or "false" for the comparison.
                    String ErrorCode = obj.optBoolean("Status") + "";

                    if (ErrorCode.equalsIgnoreCase("true")) {
                        JSONArray jsonArr = obj.getJSONArray("Records");
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonobj = jsonArr.getJSONObject(i);
                            Model_List_Values values = new Model_List_Values(
                                    jsonobj.getString("city_id"),
                                    jsonobj.getString("city_title"),
                                    "", "");

                            // Rows are appended to the shared list; onClick cleared it just before
                            // this request was sent.
                            appClass.rows_item.add(values);

                        }
                        // An empty Records array opens no picker and shows no message.
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select City");
                            startActivityForResult(intent, RE_CODE_CITY);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // getActivity is null once the fragment has been detached during the request, and
                // the toast is skipped then.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same flow as RequestGetCity but against get_state: it maps state_id and state_title and
     * opens the picker under RE_CODE_STATE.
     */
    private void RequestGetState(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        final String insert_url = appClass.BASE_URL + "get_state";
        client.setTimeout(30000);
        Log.e(" URl Data", " : " + appClass.BASE_URL + "get_state");
        client.post(insert_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str = new String(responseBody, "UTF-8");
                    JSONObject obj = new JSONObject(str);
                    String ErrorCode = obj.optBoolean("Status") + "";
                    if (ErrorCode.equalsIgnoreCase("true")) {
                        JSONArray jsonArr = obj.getJSONArray("Records");
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonobj = jsonArr.getJSONObject(i);
                            Model_List_Values values = new Model_List_Values(
                                    jsonobj.getString("state_id"),
                                    jsonobj.getString("state_title"),
                                    "", "");

                            appClass.rows_item.add(values);

                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent intent = new Intent(getActivity(), Select_Record.class);
                            intent.putExtra("title", "Select State");
                            startActivityForResult(intent, RE_CODE_STATE);
                        }
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Toast.makeText(getActivity(), obj.getString("Message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts api_key and api_pass from appClass along with STATE_ID. Connectivity is checked again
     * here, so an offline call does nothing.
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

    public void GetSessionValue() {
        session.getUserDetails();
        session.isLoggedIn();
    }

    /**
     * Same as GetCity, but sends COUNTRY_ID as country_id so that the server returns that
     * country's states.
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
     * Posts the filled form to register_client. On a true Status a success alert shows the
     * server's msg, and its confirm button casts the activity to Home and calls ClearOneFragment,
     * so this fragment must be hosted by Home. On a false Status a warning shows msg, and a reply
     * without msg falls into the catch and its generic toast.
     */
    private void SendRequestToServer(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        final String insert_url = appClass.BASE_URL + "register_client";
        client.setTimeout(30000);
        Log.e(" URl Data", " : " + appClass.BASE_URL + "register_client");
        client.post(insert_url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Response ", str);
                    JSONObject obj = new JSONObject(str);
                    String ErrorCode = obj.optBoolean("Status") + "";

                    if (ErrorCode.equalsIgnoreCase("true")) {

                        // The confirm listener captures this alert so it can dismiss it after Home
                        // has removed the fragment.
                        SweetAlertDialog alert = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        alert.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(obj.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        ((Home) getActivity()).ClearOneFragment();
                                        alert.dismissWithAnimation();

                                    }
                                })
                                .show();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Aleart_Dailog.sweetAlertWarning(getActivity(), obj.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the POST body from the current widget text and the ids kept by the pickers. Optional
     * fields left blank are still sent as empty strings, and STATE_ID and CITY_ID go out as ""
     * when the chosen country hides those fields.
     */
    public void SendRequest() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("cust_orgname", Ed_Fname.getText().toString());
            params.put("cust_phone", Ed_Tel.getText().toString());
            // These come from appClass, where inView writes them only if GPS could supply a
            // location.
            params.put("cust_lat", appClass.DEVICE_LAT);
            params.put("cust_lon", appClass.DEVICE_LNG);
            params.put("cust_country", COUNTRY_ID);
            params.put("cust_state", STATE_ID);
            params.put("cust_city", CITY_ID);
            params.put("cust_sportcategory", SPORT_ID);
            params.put("cust_website", EdWeb.getText().toString());
            params.put("cust_facebook", EdFeb.getText().toString());
            params.put("cust_whatsapp", EdWha.getText().toString());
            params.put("cust_address", EdAddress.getText().toString());
            // The image goes as Base64 text of a quality-100 JPEG. Base64 turns every 3 bytes into
            // 4 characters, so a 300 KB JPEG becomes about 400 KB before line breaks. Only a
            // picture picked on this screen is sent.
            if (photo != null) {
                params.put("cust_image", getStringImage(photo));
            }
            SendRequestToServer(params);
        }
    }

    /**
     * Saves the bitmap to the device image collection under the title "Title" and parses the
     * returned path into a Uri, which getRealPathFromURI then resolves to a file path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns the file path from the DATA column of the first row, or "" when there is no resolver,
     * the query returns no cursor, or the cursor has no row or no DATA column.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = null;
        String s = "";
        if (getActivity().getContentResolver() != null) {
            cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && idx >= 0) {
                    s = cursor.getString(idx);
                }
                // Closed after the value has been read, on every path where the query returned a
                // cursor.
                cursor.close();
            }
        }
        return s;
    }

    /**
     * Compresses at quality 100 and Base64-encodes with DEFAULT flags, which break the output into
     * lines of 76 characters. For example, 3,000 bytes become 4,000 characters spread over 53
     * lines, and this text is what SendRequest posts as cust_image.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] array = stream.toByteArray();
        return Base64.encodeToString(array, Base64.DEFAULT);
    }

    /**
     * Loads the country list off the main thread through HttpURLConnection, posting KEY_New and
     * PASS_New as a form body. It then fills appClass.rows_item on the main thread and opens
     * Select_Record under RE_CODE_COUNTRY. The progress dialog opens in onPreExecute and closes
     * first thing in onPostExecute, so it closes on success and on failure alike.
     */
    public class BackgroundCountry extends AsyncTask<Void, Void, String> {
        public String response = "";
        public JSONObject jobj;
        public JSONArray jarray;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        /**
         * Runs on the worker thread through doInBackground. It writes the encoded body, reads the
         * whole reply line by line and adds back a newline after each line, then trims the result.
         * For example, a reply of the two lines "{" and "}" comes back as "{\n}".
         */
        public String fetchCountries() {

            HttpURLConnection httpURLConnection = null;
            try {
                String data = "";
                URL url = new URL(appClass.BASE_URL + "get_country");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // URLEncoder escapes reserved characters in the values, so a key containing & or =
                // can't split the body into extra fields.
                data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // Opening the input stream sends the request and waits for the reply; a
                // non-success HTTP status makes it throw IOException, which ends in the null
                // return.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                data = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    data += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                return data.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // Reached on a malformed URL or any I/O error. onPostExecute then says that something
            // went wrong and opens no picker.
            return null;
        }

        @Override
        public String doInBackground(Void... params) {
            return fetchCountries();
        }

        @Override
        public void onPostExecute(String Response) {
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // The user may have left the screen while the list was loading.
            if (getActivity() == null) {
                return;
            }
            if (Response == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                return;
            }
            response = Response;
            try {

                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    // Cleared again here so that only rows from this reply reach the picker.
                    appClass.rows_item.clear();
                    jobj = new JSONObject(response);
                    // getJSONArray throws when Records is missing, which leaves the list empty;
                    // getString throws when a record lacks country_id or country_title.
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject Jobj = jarray.getJSONObject(i);

                        Model_List_Values values = new Model_List_Values(
                                Jobj.getString("country_id"),
                                Jobj.getString("country_title"),
                                "", "");


                        appClass.rows_item.add(values);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The country picker opens even when parsing threw. The list then holds the rows parsed
            // before the error.
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select Country");
            startActivityForResult(intent, RE_CODE_COUNTRY);

            super.onPostExecute(Response);
        }
    }

    /**
     * Same structure as BackgroundCountry but against get_sportcategory: it maps sportcat_id and
     * sportcat_title and opens the picker under RE_CODE_SPORT.
     */
    public class BackgroundSport extends AsyncTask<Void, Void, String> {

        public String response = "";
        public JSONObject jobj;
        public JSONArray jarray;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        /**
         * Same request and read loop as fetchCountries. It returns null on a malformed URL or any
         * I/O error, and onPostExecute then shows the generic toast and opens no picker.
         */
        public String fetchSportCategories() {

            HttpURLConnection httpURLConnection = null;
            try {
                String data = "";
                URL url = new URL(appClass.BASE_URL + "get_sportcategory");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" +
                        URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                data = "";
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    data += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                return data.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        public String doInBackground(Void... params) {
            return fetchSportCategories();
        }

        @Override
        public void onPostExecute(String Response) {
            // Dismissed before the null checks, so the dialog closes even when the reply is
            // missing or the fragment has left its activity.
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // The user may have left the screen while the list was loading.
            if (getActivity() == null) {
                return;
            }
            if (Response == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                return;
            }
            response = Response;
            try {

                Log.e("Country Array List: ", response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (response != null) {
                    // Cleared so that the sport picker does not show rows left over from an
                    // earlier country, state or city list.
                    appClass.rows_item.clear();

                    jobj = new JSONObject(response);
                    // A reply without Records throws here and leaves the list empty; a record
                    // missing sportcat_id or sportcat_title stops the loop at that point.
                    jarray = jobj.getJSONArray("Records");
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject Jobj = jarray.getJSONObject(i);

                        Model_List_Values values = new Model_List_Values(
                                Jobj.getString("sportcat_id"),
                                Jobj.getString("sportcat_title"),
                                "", "");


                        appClass.rows_item.add(values);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // As with countries, the sport picker opens whatever the parse outcome, with only the
            // rows added before any failure.
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select sport type");
            startActivityForResult(intent, RE_CODE_SPORT);

            super.onPostExecute(Response);
        }
    }
}
