/*
 * Lets the user capture a second club header image and upload it. The current header is loaded
 * from appClass.H2 for display. Tapping btSelect launches Upload_Image for a result, and the
 * returned picture is read from the static appClass.bitmap into photo. On submit, the photo is
 * Base64-encoded with the credentials and the host activity's club id. The request is posted to
 * upload_client_himg2, and its JSON reply is shown in a success or warning dialog.
 */
package com.meldeno.fragment.club.headerImage;

import android.app.Activity;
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

public class two_headerImages extends Fragment implements View.OnClickListener {
    /**
     * Must match the check in onActivityResult; a result with another code leaves photo untouched.
     */
    public static final int REQUEST_CAMERA = 1001;
    /**
     * Reused on every onCreateView after the first, so inView and its findViewById and listener
     * setup run a single time.
     */
    public View view = null;
    public ConnectionDetector conn;
    public SessionManager sessionManager;
    public ImageView imgProfile;
    public Button btnSubmit, btSelect;

    /**
     * Stays null until a successful return from Upload_Image; submit shows a warning instead of
     * uploading while it is null.
     */
    public Bitmap photo;

    public two_headerImages() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_upload_header_image, container, false);
            inView(view);
        }
        return view;
    }


    private void SendRequestToServer(RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        // The arguments are the SSL-workaround flag and the HTTP and HTTPS ports; false with 80
        // and 443 leaves Loopj's standard setup.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        String URL = appClass.BASE_URL + "upload_client_himg2";
        Log.e(" URl", " : " + URL);
        // Timeout in milliseconds: 30 seconds before the failure callback fires.
        client.setTimeout(30000);
        client.post(URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The spinner is dismissed first so that the dialogs below show on top of a
                    // cleared screen.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String mResp = new String(responseBody, "UTF-8");
                    Log.e("Response ", mResp);
                    JSONObject obj = new JSONObject(mResp);
                    // A reply without a boolean "Status" counts as false and takes the warning
                    // branch.
                    if (obj.optBoolean("Status")) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        alertDialog.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(obj.getString("msg"))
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
                        // getString throws if "msg" is absent; the catch below then dismisses the
                        // progress bar and tells the user that something went wrong.
                        Aleart_Dailog.sweetAlertWarning(getActivity(), obj.getString("msg"));
                    }

                } catch (Exception e) {
                    // Catches the decoding, JSON and missing-"msg" errors from the try block and
                    // falls back to a generic toast.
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
                // Covers non-2xx replies, timeouts and connection errors; getActivity may be null
                // if the fragment was detached meanwhile.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Static helper called from the btSelect listener to reach the private cameraIntent.
     */
    public static void launchCamera(two_headerImages fragment) {
        fragment.cameraIntent();
    }

    private void cameraIntent() {
        Intent intent = new Intent(getActivity(), Upload_Image.class);
        // Calling startActivityForResult on the fragment routes the result back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void inView(View view_) {
        conn = new ConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        imgProfile = view_.findViewById(R.id.imgProfile);
        btnSubmit = view_.findViewById(R.id.btnSubmit);
        btSelect = view_.findViewById(R.id.btSelect);
        btnSubmit.setOnClickListener(this);
        btSelect.setOnClickListener(this);
        // Overrides the listener set just above, so btSelect taps open the picker and do not reach
        // onClick.
        btSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               launchCamera(two_headerImages.this);
            }
        });


        // Displays the existing header only; photo is not filled from it, so a capture is still
        // needed before upload.
        Glide.with(getActivity()).load(appClass.H2).into(imgProfile);

    }


    public boolean FormValidation() {
        return true;
    }

    /**
     * Request Send
     */
    public void SendRequest() {
        getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
        // Offline calls return silently without sending or telling the user.
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            // Precondition: the hosting activity is UploadHeaderImage, or this cast throws.
            params.put("cust_id", ((UploadHeaderImage)getActivity()).GetClubID());
            // Requires photo to be set, because encoding a null bitmap throws; onClick guards
            // against this.
            params.put("client_header_image2", getStringImage(photo));

            SendRequestToServer(params);

        }
    }

    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Full-quality JPEG, so the upload size follows the image's detail and dimensions.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Output is about 4/3 the byte count plus line breaks from DEFAULT; for example, a 150 KB
        // JPEG comes to roughly 200 KB of text.
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelling the picker keeps the previous photo and preview.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CAMERA) {
                // The picked image is read from the shared static field that Upload_Image fills;
                // the returned Intent is not used.
                photo = appClass.bitmap;
                imgProfile.setImageBitmap(photo);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Handles only btnSubmit; with no connection the tap has no effect.
        if (view == btnSubmit) {
            if (conn.isConnectedToInternet()) {
                if (photo != null) {
                    SendRequest();
                } else {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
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

}
