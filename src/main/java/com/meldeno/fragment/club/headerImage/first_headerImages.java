/*
 * Lets the user capture a header image in a separate activity, previews it, and uploads it as a
 * Base64 JPEG to the first header image endpoint for the club held by the host UploadHeaderImage.
 * onCreateView inflates the layout once, and inView wires the buttons and shows the current image
 * from appClass.H1. The select button starts Upload_Image for a result, and onActivityResult then
 * takes the bitmap that activity left in appClass.bitmap and keeps it in photo. When the user
 * presses submit while online, photo is posted with the API credentials and club id. The
 * asynchronous reply closes the progress dialog and shows a success or warning dialog built from
 * the server's "msg".
 */
package com.meldeno.fragment.club.headerImage;

import android.app.Activity;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Upload_Image;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class first_headerImages extends Fragment implements View.OnClickListener {

    /**
     * Cached root view, so the layout is inflated and its listeners wired only once per fragment
     * instance.
     */
    public View view = null;
    public Button btnSubmit;
    public ImageView imgProfile;
    public Button btSelect;
    /**
     * Request code for the capture activity; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CAMERA = 1001;
    /**
     * Null until a capture returns RESULT_OK; onClick will not upload while it is null.
     */
    public Bitmap photo;
    public ConnectionDetector conn;
    public SessionManager sessionManager;

    public static void startCameraIntent(first_headerImages fragment) {
        fragment.cameraIntent();
    }

    /**
     * Started from the fragment itself, so the result is delivered to this fragment's
     * onActivityResult.
     */
    private void cameraIntent() {

        Intent intent = new Intent(getActivity(), Upload_Image.class);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public first_headerImages() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflates and wires the layout on the first call only; later calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.f_upload_header_image, container, false);
            inView(view);
        }
        return view;
    }

    private void inView(View view) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        imgProfile = view.findViewById(R.id.imgProfile);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        btSelect = view.findViewById(R.id.btSelect);
        btnSubmit.setOnClickListener(this);

        btSelect.setOnClickListener(this);

        // A view keeps one click listener, so this replaces the one set just above: select clicks
        // start the capture and never reach onClick.
        btSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startCameraIntent(first_headerImages.this);
            }
        });

        // Shows the image at appClass.H1 as the current first header until a new capture replaces
        // the preview.
        Glide.with(getActivity()).load(appClass.H1).into(imgProfile);

    }

    public boolean FormValidation() {
        return true;
    }

    public void SendRequest() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Activity.MODE_PRIVATE);
        // When offline, nothing is sent and no message is shown.
        if (conn.isConnectedToInternet() == true) {
            RequestParams param = new RequestParams();
            param.put("api_key", appClass.KEY);
            param.put("api_pass", appClass.PASS);
            // The host must be UploadHeaderImage or this cast throws; the id is null if the
            // activity was opened without a "club_id" extra.
            param.put("cust_id", ((UploadHeaderImage) getActivity()).GetClubID());
            param.put("client_header_image1", getStringImage(photo));

            SendRequestToServer(param);
        }
    }


    /**
     * Encodes the bitmap as a full-quality JPEG and returns it as Base64; Base64.DEFAULT breaks
     * the text into lines of 76 characters. Callers must pass a non-null bitmap.
     */
    public String getStringImage(Bitmap bmp) {


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();

        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or another request code leaves any earlier photo and preview
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {

                // The capture activity hands its bitmap over through the shared static
                // appClass.bitmap, not the result intent, so data is not read.
                photo = appClass.bitmap;

                // A null appClass.bitmap would throw here before the preview is set.
                Log.e("ImageWidth: ", String.valueOf(photo.getWidth()));
                Log.e("ImageHeight: ", String.valueOf(photo.getHeight()));

                imgProfile.setImageBitmap(photo);

            }

        }
    }

    private void SendRequestToServer(RequestParams param) {

        // Shown before posting; both callbacks close it on every path.
        Aleart_Dailog.Progressbar_Show(getActivity());
        // No workaround for missing HTTP responses, port 80 for HTTP and 443 for HTTPS.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

        String URl = appClass.BASE_URL + "upload_client_himg1" + " URl";
        Log.e(" URl Data", URl);

        // 30 * 1000 ms gives the upload a 30 second timeout.
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URL + "upload_client_himg1", param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response ", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean yields false when "Status" is missing, so such replies take the
                    // warning path. Example: {"Status":true,"msg":"Saved"} shows a success dialog
                    // reading Saved, while {"Status":false,"msg":"Failed"} shows a warning reading
                    // Failed.
                    if (jsonObject.optBoolean("Status")) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        alertDialog.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(jsonObject.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        alertDialog.dismissWithAnimation();

                                    }
                                })
                                .show();
                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Aleart_Dailog.sweetAlertWarning(getActivity(), jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    // A missing "msg" makes getString throw and lands here. The progress dialog
                    // is closed and the user is told that something went wrong.
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The fragment may be detached by the time the reply arrives, so the toast is
                    // shown only while an activity is attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Reached for an error status, a network error or a timeout, all with the same
                // generic toast.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

        // Submit acts only while online; offline clicks are ignored without a message.
        if (view == btnSubmit && conn.isConnectedToInternet() == true) {
            if (photo != null) {
                SendRequest();
            } else {
                // With no captured photo the user is told to capture one first, and nothing is
                // sent.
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


}
