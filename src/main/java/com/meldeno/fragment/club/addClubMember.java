/*
 * Runs a two-step flow for adding a member to a club. The user types a phone number and taps
 * btnSubmit, which posts it to add_member_step1. A successful reply stores the member id and the
 * number that was sent, then shows the position field, the radio group and btnClear. Tapping
 * EdSport loads positions with BackgroundSport and opens Select_Record; the picked ID comes back
 * through onActivityResult. btnClear then posts add_member_step2 with the club id from the
 * arguments, the stored member id and number, the position and CLUB_TYPE, and on success closes
 * the fragment through Home.
 */
package com.meldeno.fragment.club;

import app.text.util.helper.LabelHelper;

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
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;
import com.meldeno.activity.Select_Record;
import com.meldeno.model.Model_List_Values;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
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

public class addClubMember extends Fragment implements View.OnClickListener {
    public View view = null;
    public SessionManager session;
    public TextInputEditText EdSport;
    public ConnectionDetector conn;
    public TextView TextRegis;
    public AlertDialog alertDialog;
    public TextInputLayout Lay_Sport;
    public Button btnSubmit, btnClear;
    public TextInputEditText EdSineCode;
    public CircleImageView ProfileImage, userImage;
    public RelativeLayout RelProfile;
    public static final int IMAGE_RQUEST_CODE = 1001;
    public static final int RE_CODE_COUNTRY = 1002, RE_CODE_STATE = 1003, RE_CODE_CITY = 1004,
            RE_CODE_SPORT = 1006, REQ_ADD_CITY = 1007;
    public RadioGroup RGroup;
    public AppCompatRadioButton RMmle, RFmamle;
    /**
     * Sent as clubmem_show in step two. It stays "0" until the radio group changes.
     */
    public String CLUB_TYPE="0";
    public ArrayList<String> mSelectedItems;
    public String[] age = new String[]{"16-20", "21-30", "31-40", "41-50", "51-60", "61-70", "71-80", "81-90", "91-100"};
    /**
     * Filled only from the picker's "ID" extra. While it is empty, btnClear sends nothing.
     */
    public String clubmem_position="";
    /**
     * Set from cust_id in step one's reply, so step two sends an empty id if step one never
     * succeeded.
     */
    public String clubmem_memberid="";
    /**
     * The number that step one found clubmem_memberid for. Step two sends it with that id.
     */
    public String clubmem_phone_number="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only the first time. When the fragment's view is created
        // again, for example on return from the back stack, the same view comes back with the text
        // already typed, and inView does not run again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_add_club_member, container, false);
            inView(view);
        }
        return view;
    }

    private void inView(View v) {
        session = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());
        TextRegis = v.findViewById(R.id.TextRegis);
        Lay_Sport = v.findViewById(R.id.Lay_Sport);
        EdSineCode =  v.findViewById(R.id.EdSineCode);
        EdSport =  v.findViewById(R.id.EdSport);
        btnSubmit =  v.findViewById(R.id.btnSubmit);
        btnClear =  v.findViewById(R.id.btnClear);
        RGroup =  v.findViewById(R.id.RGroup);
        RMmle =  v.findViewById(R.id.RMmle);
        RFmamle =  v.findViewById(R.id.RFmamle);
        TextRegis.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        EdSport.setOnClickListener(this);

        // RMember maps to "0". Any other checked id, including -1 when the group is cleared, maps
        // to "2".
        RGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.RMember) {
                CLUB_TYPE = "0";
            } else {
                CLUB_TYPE = "2";
            }
        });



        GetSessionValue();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == TextRegis) {
        }
        if (v == EdSport) {

            // The shared list is emptied here and again before parsing, so the picker never shows
            // positions left from an earlier load.
            if (conn.isConnectedToInternet()) {
                appClass.rows_item.clear();
                new BackgroundSport().execute();
            } else {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }
        // btnClear starts step two. It is hidden until step one succeeds, and a click with no
        // position picked does nothing and shows no message.
        if (v == btnClear) {
            if (!clubmem_position.equalsIgnoreCase("")) {
                AddMember();
            }
        }

        // Validation runs before the connectivity check, so an empty number shows the form-error
        // toast even when offline.
        if (v == btnSubmit) {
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

    public void GetSessionValue() {
        session.getUserDetails();
        session.isLoggedIn();
    }

    private boolean FormValidation() {
        // Only emptiness is checked. A lone space " " is not equal to "", so it passes and is sent
        // as the number.
        boolean hasNumber = !EdSineCode.getText().toString().equalsIgnoreCase("");
        if (!hasNumber) {
            return false;
        }
        return true;
    }

    public void SendRequest() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            SendRequestToServer(RequestParams());
        }
    }

    /**
     * Step one sends only the credentials and the typed number.
     */
    private RequestParams RequestParams() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("clubmem_phone_number", EdSineCode.getText().toString());
        return params;
    }

    private void SendRequestToServer(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        // The number is read before the request, so the value stored on success is the one
        // actually sent, even if the field is edited while waiting.
        final String phone_number = EdSineCode.getText().toString();
        // This loopj constructor takes no NoHttpResponseException workaround, port 80 for http and
        // port 443 for https.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        // Posts to the address LabelHelper.join returns from these arguments, which include
        // BASE_URL and the endpoint name add_member_step1. The handlers below run when the request
        // finishes, possibly after the user has left the screen.
        client.post(LabelHelper.join(
                LabelHelper.join(
                        " URl Data",
                        LabelHelper.join(
                                LabelHelper.join(" : "),
                                appClass.BASE_URL,
                                "add_member_step1",
                                " URl",
                                " : ",
                                params
                        ),
                        client,
                        30000
                ),
                appClass.BASE_URL,
                "add_member_step1"
        ), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String js = new String(responseBody, "UTF-8");
                    Log.e("Response ", js);
                    JSONObject jobj = new JSONObject(js);
                    // optBoolean gives false when Status is missing or not a boolean or boolean
                    // text. Such replies take the warning branch, where a missing msg throws into
                    // the catch.
                    if (jobj.optBoolean("Status")) {
                        // getString returns a nested object as its JSON text, so this works
                        // whether the server sends an object or a string. For example,
                        // "clubmem_memberid":{"cust_id":"42"} sets clubmem_memberid to "42".
                        JSONObject member = new JSONObject(jobj.getString("clubmem_memberid"));
                        clubmem_memberid=member.getString("cust_id");
                        clubmem_phone_number=phone_number;
                        SweetAlertDialog alert = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        alert.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(jobj.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The step-two controls appear only after the user
                                        // confirms the dialog, not when the reply arrives.
                                        Lay_Sport.setVisibility(View.VISIBLE);
                                        RGroup.setVisibility(View.VISIBLE);
                                        btnClear.setVisibility(View.VISIBLE);
                                        alert.dismissWithAnimation();
                                    }
                                })
                                .show();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Aleart_Dailog.sweetAlertWarning(getActivity(), jobj.getString("msg"));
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == RE_CODE_SPORT) {
                // Only a RESULT_OK reply to RE_CODE_SPORT is used. "Name" is shown in the field
                // and "ID" becomes clubmem_position, which lets btnClear send.
                EdSport.setText(data.getStringExtra("Name"));
                clubmem_position=data.getStringExtra("ID");
            }
        }
    }

    public void AddMember() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        if (conn.isConnectedToInternet()) {
            SendRequestAddMember(Params());
        }
    }

    /**
     * Needs an arguments Bundle holding club_id, which is sent as cust_id. The member id and phone
     * number come from step one.
     */
    private RequestParams Params() {
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("cust_id",getArguments().getString("club_id"));
        params.put("clubmem_memberid", clubmem_memberid);
        params.put("clubmem_position", clubmem_position);
        params.put("clubmem_show", CLUB_TYPE);
        params.put("clubmem_phone_number", clubmem_phone_number);
        return params;
    }

    private void SendRequestAddMember(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());

        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        client.post(LabelHelper.join(
                LabelHelper.join(
                        " URl Data",
                        LabelHelper.join(
                                LabelHelper.join(" : "),
                                appClass.BASE_URL,
                                "add_member_step2",
                                " URl",
                                " : ",
                                params
                        ),
                        client,
                        30000
                ),
                appClass.BASE_URL,
                "add_member_step2"
        ), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String js = new String(responseBody, "UTF-8");
                    Log.e("Response ", js);
                    JSONObject jobj = new JSONObject(js);
                    if (jobj.optBoolean("Status")) {
                        SweetAlertDialog alert = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        alert.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(jobj.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        ((Home) getActivity()).ClearOneFragment();
                                        alert.dismissWithAnimation();
                                    }
                                })
                                .show();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Aleart_Dailog.sweetAlertWarning(getActivity(), jobj.getString("msg"));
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the position list into the shared appClass.rows_item and then opens Select_Record.
     * The picker is opened even when the parse failed; a failed fetch is reported instead.
     */
    public class BackgroundSport extends AsyncTask<Void, Void, String> {

        /**
         * jobj and jarray are set in onPostExecute from the parsed reply. result keeps the last
         * non-null body.
         */
        public JSONArray jarray;
        public JSONObject jobj;
        public String result = "";

        public String doInBackground(Void... arg0) {
            return fetchPositionList();
        }

        public void onPreExecute() {
            super.onPreExecute();
            Aleart_Dailog.Progressbar_Show(getActivity());
        }

        /**
         * Runs on the background thread. It posts a form-encoded body using KEY_New and PASS_New
         * rather than the KEY and PASS pair used by the step requests, then returns the whole
         * reply with lines joined by "\n" and trimmed.
         */
        public String fetchPositionList() {

            URL url;
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(appClass.BASE_URL + "get_position_list");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                // The body is "api_key=<encoded key>&api_pass=<encoded pass>". URLEncoder escapes
                // any & or = inside the values, so they cannot split the pairs.
                String data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(appClass.KEY_New, "UTF-8") + "&" + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(appClass.PASS_New, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // HttpURLConnection throws IOException here for status 400 and above, so error
                // replies also end as null.
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                return stringBuilder.toString().trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on error alike, so the connection is released before the
                // result is returned.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // A MalformedURLException or IOException ends up here as null, which onPostExecute
            // reports as something gone wrong.
            return null;
        }

        public void onPostExecute(String result) {
            // The progress bar is dismissed before the activity check, so it is not left showing
            // when the screen is gone.
            Aleart_Dailog.Progressbar_Dismiss(getActivity());
            // The user may have left the screen while the list was loading.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                return;
            }
            this.result = result;
            try {
                // This try keeps a logging failure from stopping the picker from opening.
                Log.e("Country Array List: ", result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (result != null) {
                    appClass.rows_item.clear();
                    jobj = new JSONObject(result);
                    jarray = jobj.getJSONArray("records");
                    // Each record needs position_id and position_title. A record missing one
                    // throws JSONException, which leaves the rows added before it in the list, and
                    // the picker still opens with that partial list.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject json_data = jarray.getJSONObject(i);
                        Model_List_Values row = new Model_List_Values(json_data.getString("position_id"), json_data.getString("position_title"), "", "");
                        appClass.rows_item.add(row);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request code routes the chosen row back to onActivityResult.
            Intent intent = new Intent(getActivity(), Select_Record.class);
            intent.putExtra("title", "Select position");
            startActivityForResult(intent, RE_CODE_SPORT);

            super.onPostExecute(result);
        }
    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which wraps the output with
     * line breaks every 76 characters.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * Each call adds a new image titled "Title" to the media store and returns the URI string that
     * insertImage gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns the DATA column of the first row, or an empty string when no resolver or cursor is
     * available, or the cursor has no row or no DATA column.
     */
    public String getRealPathFromURI(Uri uri) {
        String path = "";
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // getColumnIndex returns -1 when the cursor has no DATA column, which is why idx
                // is checked before reading.
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (cursor.moveToFirst() && idx >= 0) {
                    path = cursor.getString(idx);
                }
                cursor.close();
            }
        }
        return path;
    }

}
