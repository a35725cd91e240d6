/*
 * Lets the user take a profile photo with the camera and upload it to the server. Tapping the
 * image starts a camera capture under REQUEST_CAMERA. onActivityResult keeps the returned bitmap
 * in photo and shows it in the image view. Submit works only when the device is online and a photo
 * exists: SendRequest packs the API credentials, customer id and Base64 JPEG into params, and
 * SendRequestToServer posts them to upload_image. On success, the returned image name is saved as
 * cust_image and, once the user confirms, the screen moves to Account, the same place Skip leads.
 */
package com.meldeno.fragment;

import app.common.util.text.LabelHelper;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class RegUploadPic extends Fragment implements View.OnClickListener {

    /**
     * Cached so the layout is inflated and its listeners wired only on the first onCreateView.
     */
    public View view = null;
    public CircleImageView imgProfile;
    public SessionManager sessionManager;
    public JSONObject jsonObject;
    public Button btnSubmit,BtnClear;
    public EditText EdSelectType;
    public TextInputLayout Lay_Email;
    public TextView fab, textSkip;
    public AlertDialog.Builder mBuilder;
    public AlertDialog mDialog;
    public static final int REQUEST_CAMERA = 1001;
    public AlertDialog alertDialog;
    public ConnectionDetector conn;
    /**
     * Set only by a successful camera result and null until then; submit checks it before any
     * upload.
     */
    public Bitmap photo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_upload_pic_after_reg, container, false);
            inView(view);
        }

        return view;
    }


    /**
     * The progress dialog opened here is dismissed on every outcome: success, server-side failure,
     * parse error and HTTP failure.
     */
    private void SendRequestToServer(RequestParams param) {
        Aleart_Dailog.Progressbar_Show(getActivity());

        // The loopj arguments leave the NoHttpResponseException workaround off and use ports 80
        // and 443 for http and https.
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post(LabelHelper.buildUrl(LabelHelper.withClient(" URl Data",
                LabelHelper.appendParts(LabelHelper.startText(" : "), appClass.BASE_URL, "upload_image", " URl", " : ", param),
                client, 30 * 1000),
        appClass.BASE_URL, "upload_image"), param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The body is decoded as UTF-8 and parsed as JSON; bad JSON or a missing
                    // customer_image or msg key falls into the catch, which only logs and closes
                    // the progress dialog without telling the user.
                    String str = new String(responseBody, "UTF-8");
                    Log.e("Response ", str);
                    JSONObject object = new JSONObject(str);

                    // optBoolean gives false when Status is absent or not a boolean, so such
                    // replies take the warning branch and show msg.
                    if (object.optBoolean("Status")) {
                        SessionManager mSessionManager = new SessionManager(getActivity());
                        mSessionManager.setPreferences(getActivity(), "cust_image", object.getString("customer_image"));

                        final SweetAlertDialog sw = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        sw.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(object.getString("msg"))
                                .setConfirmText("OK")//set confirm text of dialog
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    // Confirming removes the current fragment and opens Account,
                                    // the same two steps the Skip text performs.
                                    @Override
                                    public void onClick(SweetAlertDialog sw) {
                                        ((Home) getActivity()).ClearOneFragment();
                                        ((Home) getActivity()).FragmentTransaction(new Account());
                                        sw.dismissWithAnimation();
                                    }
                                })
                                .show();

                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Aleart_Dailog.sweetAlertWarning(getActivity(),object.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network errors and non-2xx replies both end in the same generic toast.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Because startActivityForResult runs on this fragment, the capture result returns to this
     * fragment's onActivityResult.
     */
    public static void openCamera(RegUploadPic fragment) {
        fragment.cameraIntent();
    }
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // ACTION_IMAGE_CAPTURE without an output URI returns only a small thumbnail bitmap in the
        // "data" extra, which onActivityResult reads.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void inView(View view) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        textSkip = view.findViewById(R.id.textSkip);
        imgProfile = view.findViewById(R.id.imgProfile);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(this);
        textSkip.setOnClickListener(this);
        imgProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera(RegUploadPic.this);
            }
        });

    }


    public boolean FormValidation() {

        return true;
    }

    public void SendRequest() {

        this.getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);

        // When offline, nothing is sent and no message is shown.
        if (conn.isConnectedToInternet()) {

            RequestParams param = new RequestParams();

            param.put("api_key", appClass.KEY);
            param.put("api_pass", appClass.PASS);

            param.put("cust_id", sessionManager.getPreferences(getActivity(), "cust_id"));
            // The photo goes as a Base64 text field rather than as a multipart file.
            param.put("cust_image", getStringImage(photo));

            SendRequestToServer(param);

        }
    }


    /**
     * Precondition: bmp must not be null, which onClick checks before calling SendRequest. The
     * image is compressed to JPEG at quality 100, and Base64.DEFAULT breaks the output into lines
     * of 76 characters.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns a result other than RESULT_OK, so the earlier photo and
        // image are kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                photo = (Bitmap) data.getExtras().get("data");
                imgProfile.setImageBitmap(photo);

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fab) {

        }
        // Submit is ignored when offline; when online with no photo, an error dialog asks for a
        // capture first.
        if (v == btnSubmit && conn.isConnectedToInternet()) {

            if (photo != null){


                SendRequest();


            }else{
                final SweetAlertDialog sw = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                sw.setTitleText(getActivity().getResources().getString(R.string.warning))
                        .setContentText("Capture image first!!")
                        .setConfirmText("OK")//set confirm text of dialog
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sw) {
                                sw.dismissWithAnimation();
                            }
                        })
                        .show();
            }

        }
        // Skip leaves without uploading, going to Account the same way a successful upload does.
        if (v == textSkip) {
            ((Home) getActivity()).ClearOneFragment();
            ((Home) getActivity()).FragmentTransaction(new Account());
        }
    }


}
