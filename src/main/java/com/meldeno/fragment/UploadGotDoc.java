/*
 * Lets the user photograph a government ID document, choose its type, enter its number and upload
 * it to the server. Tapping the image opens Upload_Image. When that screen returns OK, the picture
 * is read from appClass.bitmap, kept in photo and shown. On submit with a photo and a connection,
 * SendRequest builds the form fields, with the JPEG image as Base64, and SendRequestToServer posts
 * them. Depending on the reply it shows a success dialog that moves the host Home to Account, a
 * warning with the server's message, or a toast.
 */
package com.meldeno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.meldeno.activity.Upload_Image;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class UploadGotDoc extends Fragment implements View.OnClickListener {
    public Button btnSubmit,BtnClear;
    /**
     * Type code sent as cust_doctype: "1", "2" or "3" from the radio group, starting at "1", the
     * same value the RnID choice sets.
     */
    public String SELE_DOC_TYPE="1";
    public TextView fab,textSkip;
    public View view = null;
    public ConnectionDetector conn;
    public SessionManager sessionManager;
    public TextInputLayout Lay_Email;
    public TextInputEditText EdID;
    public JSONObject jsonObject;
    public RadioGroup RGroup;
    public ImageView imgProfile;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_CAMERA = 1001;
    /**
     * Stays null until a camera result arrives, and onClick refuses to submit while it is null.
     */
    public Bitmap photo;
    public AlertDialog.Builder mBuilder;
    public AlertDialog alertDialog,mDialog;
    /**
     * The image's click listener goes through this static helper, which only forwards to the
     * fragment's own cameraIntent.
     */
    public static void startCamera(UploadGotDoc fragment){
        fragment.cameraIntent();
    }
    private void cameraIntent(){
        // Upload_Image hands its picture back through appClass.bitmap, not through the result
        // Intent.
        Intent intent = new Intent(getActivity(), Upload_Image.class);
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    private void inView(View view) {
        // Creates the connection and session helpers, which onClick and SendRequest need, so this
        // must run before any click arrives.
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        EdID = view.findViewById(R.id.EdID);
        RGroup = view.findViewById(R.id.RGroup);
        imgProfile=view.findViewById(R.id.imgProfile);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCamera(UploadGotDoc.this);
            }
        });
        // Maps the checked radio id to the type code; any other id leaves the previous code in
        // place.
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.RnID:
                        SELE_DOC_TYPE="1";
                        break;
                    case R.id.RDl:
                        SELE_DOC_TYPE="2";
                        break;
                    case R.id.RNP:
                        SELE_DOC_TYPE="3";
                        break;
                }
            }

        });

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance. Coming back from the back stack
        // reuses it, keeping the shown photo and typed number, and inView does not register its
        // listeners twice.
        if (view == null) {
            view = inflater.inflate(R.layout.f_upload_doc, container, false);
            inView(view);
        }
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    public  boolean FormValidation(){
        return  true;
    }
    public void SendRequest() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        // When offline the request is dropped without any message; onClick has already checked the
        // same condition.
        if (conn.isConnectedToInternet()) {
            RequestParams par = new RequestParams();
            par.put("api_key", appClass.KEY);
            par.put("api_pass", appClass.PASS);
            // Customer id comes from the stored session preferences.
            par.put("cust_id", sessionManager.getPreferences(getActivity(),"cust_id"));
            // photo is non-null here because onClick only calls this after that check.
            par.put("cust_docimage",getStringImage(photo));
            par.put("cust_doctype",SELE_DOC_TYPE);
            // The document number is sent as typed, possibly empty.
            par.put("cust_docnumber",EdID.getText().toString());
            SendRequestToServer(par);
        }
    }
    /**
     * Compresses at JPEG quality 100 and Base64-encodes the bytes; every 3 bytes become 4
     * characters, so a 300,000-byte JPEG becomes 400,000 characters plus the line breaks that
     * Base64.DEFAULT inserts. A null bitmap throws NullPointerException at compress.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);

    }
    private void SendRequestToServer(RequestParams par) {
        Aleart_Dailog.Progressbar_Show(getActivity());
            // Client using port 80 for http and 443 for https.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            Log.e(" URl Data", " : " + appClass.BASE_URL + "upload_govid");
            // After 30,000 ms (30 seconds) without completion the call ends in onFailure.
            client.setTimeout(30000);
            client.post(appClass.BASE_URL + "upload_govid", par, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The spinner is dismissed before parsing, so it also closes when parsing
                        // fails below.
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        String str = new String(responseBody, "UTF-8");
                        Log.e("Response ", str);
                        JSONObject jsonObject = new JSONObject(str);
                        // optBoolean gives false when "Status" is missing or not a boolean, which
                        // routes to the warning. getString("msg") throws when "msg" is absent,
                        // which ends in the catch.
                        if (jsonObject.optBoolean("Status")) {
                            final SweetAlertDialog alert = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                            // Pressing OK assumes the hosting activity is Home: it removes one
                            // fragment and then opens Account.
                            alert.setTitleText(getActivity().getResources().getString(R.string.success))
                                    .setContentText(jsonObject.getString("msg"))
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            ((Home) getActivity()).ClearOneFragment();
                                            ((Home) getActivity()).FragmentTransaction(new Account());
                                            alert.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        } else {
                            Aleart_Dailog.Progressbar_Dismiss(getActivity());
                            Aleart_Dailog.sweetAlertWarning(getActivity(), jsonObject.getString("msg"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Error", "in page");
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Called for non-2xx replies and for network errors or timeouts, each of which
                    // gets the same generic toast while the screen is still attached.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The toast needs a Context, so it is skipped when the fragment is no longer
                    // attached.
                    if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();

                }
            });

    }

    @Override
    public void onClick(View v) {
        if (v == fab) {

        }
        // A tap while offline does nothing, and without a photo an error dialog asks for a capture
        // first.
        if (v == btnSubmit && conn.isConnectedToInternet()) {
            if (photo!=null) {
                SendRequest();
            } else {
                final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText(getActivity().getResources().getString(R.string.warning))
                        .setContentText("Capture image first!!")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                alertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }

        }
        }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the previous photo and preview unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The bitmap is read from the shared appClass.bitmap field, and the returned
                    // data Intent is ignored.
                    photo =appClass.bitmap;
                    imgProfile.setImageBitmap(photo);
                    break;
            }
        }
    }
}
