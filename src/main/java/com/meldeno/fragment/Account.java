/*
 * Runs the account screen: when the fragment first builds its view, it binds the widgets, fills
 * them from values stored in SessionManager, registers itself as the single click listener and
 * asks the server for the payment status. Clicks lead to logout, the camera, other fragments
 * swapped in through Home, the PayNow activity, an email dialog, or a QR code dialog for the
 * account ID, phone or SportsID code. Camera and PayNow results return through onActivityResult: a
 * photo is shown and uploaded, and a PayNow return triggers a fresh status check. Each server call
 * posts form parameters with appClass.KEY and appClass.PASS to an endpoint under
 * appClass.BASE_URL. It shows a progress bar first and dismisses it in the callback, and when the
 * reply has Status true it writes the returned value back into the session.
 */
package com.meldeno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meldeno.Other_class.Aleart_Dailog;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;
import com.meldeno.activity.PayNow;
import com.meldeno.fragment.club.myclubHome;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * One onClick handles every registered text view by comparing the clicked view with each field by
 * reference.
 */
public class Account extends Fragment implements View.OnClickListener {
    /**
     * Request code that onActivityResult uses to tell a camera result apart from a PayNow result,
     * which uses 2002.
     */
    public static final int REQUEST_CAMERA = 1001;

    /**
     * Root view kept across onCreateView calls, so inflation, intiView and the pay status check
     * run once per fragment instance.
     */
    public View view;
    public SessionManager sess;
    public ConnectionDetector conn;

    /**
     * Last camera bitmap. UploadPhoto encodes it, so it has to be set before UploadPhoto runs,
     * which onActivityResult ensures.
     */
    public Bitmap photo;
    public int amount = 10;
    /**
     * Holds the QR dialog that is currently showing so its close button can dismiss it. Each
     * showQRDialog call replaces it.
     */
    public AlertDialog alertDialog;
    /**
     * Holds the email dialog so its Save and exit listeners can dismiss it. Each DialogEmail call
     * replaces it.
     */
    public AlertDialog alertDialogEmail;
    public CircleImageView ic_profile;
    public TextView TextClub, TextPay, TextLogout, TextName, TextEmail, ProfileID, TextUpdatePin, TvUploadDoc, TextUpdateEmail, tvProfilePicture;
    public TextView TvSine, TvUploadAgeDoc, TvAccID, TxTelephone;

    /**
     * Builds a dialog that back presses and outside taps cannot close, so Save and the exit image
     * are the only ways out. The scan button is hidden, Save sends the typed text to UpdateEmail
     * exactly as entered, even when empty, and the exit image only closes the dialog.
     */
    private void DialogEmail() {
        // Using the activity's content view as parent supplies layout parameters for inflation,
        // and passing false keeps the dialog view from being attached to it.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_email_save, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialogEmail = builder.create();
        ImageView imBack = dialogView.findViewById(R.id.imgExit);
        Button btnSave = dialogView.findViewById(R.id.btnSave);
        Button btnSaveScan = dialogView.findViewById(R.id.btnSaveScan);
        btnSaveScan.setVisibility(View.GONE);

        EditText edEmail = dialogView.findViewById(R.id.EdEmail);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs asynchronously and the dialog closes at once, so the result
                // appears later as a separate success alert, warning or toast.
                UpdateEmail(edEmail.getText().toString());
                alertDialogEmail.dismiss();
            }
        });
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogEmail.dismiss();

            }
        });
        alertDialogEmail.show();
    }
    /**
     * Needs the view field already inflated. It creates the session and connection helpers before
     * anything else because the text fills below and checkPayStatus depend on them.
     */
    private void intiView() {
        sess = new SessionManager(getActivity());
        conn = new ConnectionDetector(getActivity());

        TextClub=view.findViewById(R.id.TextClub);
        TvAccID=view.findViewById(R.id.TvAccID);
        TxTelephone=view.findViewById(R.id.TxTelephone);
        ic_profile=view.findViewById(R.id.ic_profile);
        TextPay = view.findViewById(R.id.TextPay);
        TvSine = view.findViewById(R.id.TvSine);
        TextLogout = view.findViewById(R.id.TextLogout);
        TextUpdatePin = view.findViewById(R.id.TextUpdatePin);
        TextName = view.findViewById(R.id.TextName);
        TextEmail = view.findViewById(R.id.TextEmail);
        ProfileID = view.findViewById(R.id.ProfileID);
        TvUploadDoc = view.findViewById(R.id.TvUploadDoc);
        TvUploadAgeDoc = view.findViewById(R.id.TvUploadAgeDoc);
        TextUpdateEmail = view.findViewById(R.id.TextUpdateEmail);
        tvProfilePicture = view.findViewById(R.id.tvProfilePicture);

        // Joins first name and surname with one space, so "Ann" and "Lee" give "Ann Lee".
        TextName.setText(sess.getPreferences(getActivity(), "cust_fname")+" "+sess.getPreferences(getActivity(), "cust_surname"));
        ProfileID.setText("Acc. ID: " + sess.getPreferences(getActivity(), "cust_accountid"));
        // TextEmail receives the stored phone number, the same value TxTelephone shows below.
        TextEmail.setText("Tel: " + sess.getPreferences(getActivity(), "cust_phone"));
        TvSine.setText("SportsID Nos: " + sess.getPreferences(getActivity(), "cust_seincode"));
        TvAccID.setText("Acc. ID: " + sess.getPreferences(getActivity(), "cust_accountid"));
        TxTelephone.setText("Tel: " + sess.getPreferences(getActivity(), "cust_phone"));
        // Glide loads the stored image location and falls back to the placeholder drawable if the
        // load fails.
        Glide.with(getActivity()).load(sess.getPreferences(getActivity(), "cust_image")).error(R.drawable.ic_profile_dummy).into(ic_profile);

        TextLogout.setOnClickListener(this);
        tvProfilePicture.setOnClickListener(this);
        TextUpdatePin.setOnClickListener(this);
        TextUpdateEmail.setOnClickListener(this);
        TvUploadDoc.setOnClickListener(this);
        TextPay.setOnClickListener(this);
        ProfileID.setOnClickListener(this);
        TextEmail.setOnClickListener(this);
        TvSine.setOnClickListener(this);
        TvAccID.setOnClickListener(this);
        TxTelephone.setOnClickListener(this);
        TvUploadAgeDoc.setOnClickListener(this);
        TextClub.setOnClickListener(this);

        // The club link is shown only when the stored flag equals "1", ignoring case. Any other
        // value hides it.
        if (sess.getPreferences(getActivity(),"cust_club_cond").equalsIgnoreCase("1")){
            TextClub.setVisibility(View.VISIBLE);
        }else {
            TextClub.setVisibility(View.GONE);

        }
        // Because this runs while the view is being built, just opening the screen can launch
        // PayNow, depending on the server's reply.
        checkPayStatus();

        Log.e("SineCode: ", sess.getPreferences(getActivity(), "cust_seincode"));
    }

    /**
     * When the device is offline, nothing is sent and nothing is shown to the user. The customer
     * is sent as user_id here, while the other two requests send cust_id.
     */
    public void UpdateEmail(String email) {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("user_id", sess.getPreferences(getActivity(), "cust_id"));
            params.put("email", email);
            RequestUpdateEmail(params);
        }
    }

    /**
     * Sends the photo as a Base64 JPEG string under cust_image. Like the other requests, it does
     * nothing when offline.
     */
    public void UploadPhoto() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("cust_id", sess.getPreferences(getActivity(), "cust_id"));
            params.put("cust_image", getStringImage(photo));
            RequestUploadPhoto(params);
        }
    }

    /**
     * The only parameter besides the API pair is the stored cust_id. The reply decides whether the
     * pay link shows and whether PayNow opens.
     */
    public void checkPayStatus() {
        if (conn.isConnectedToInternet()) {
            RequestParams params = new RequestParams();
            params.put("api_key", appClass.KEY);
            params.put("api_pass", appClass.PASS);
            params.put("cust_id", sess.getPreferences(getActivity(), "cust_id"));
            RequestCheckPayStatus(params);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then Base64-encodes it with the
     * DEFAULT flag, which wraps the output with line breaks.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled camera or PayNow screen leaves the
     * fragment unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // When the capture intent has no output location, the camera returns only a small
                // thumbnail bitmap in the "data" extra. That thumbnail is what gets displayed and
                // uploaded.
                photo = (Bitmap) data.getExtras().get("data");
                ic_profile.setImageBitmap(photo);
                UploadPhoto();
            }
            // Coming back from PayNow hides the pay link at once, and the status check can then
            // show it again and reopen PayNow.
            if (requestCode == 2002) {
                TextPay.setVisibility(View.GONE);
                checkPayStatus();
            }
        }
    }

    /**
     * The checks are separate ifs rather than else-ifs, but each view matches at most one field.
     * Views with no branch, such as ProfileID and TextEmail, do nothing.
     */
    @Override
    public void onClick(View view) {
        // logoutUser is handled entirely by SessionManager, and this fragment does nothing more
        // afterwards.
        if (view == TextLogout) {
            sess.logoutUser();
        }
        if (view == tvProfilePicture) {
            // The capture intent sets no output file, so the result arrives as the thumbnail read
            // in onActivityResult.
            Intent cameraIntent = new Intent((MediaStore.ACTION_IMAGE_CAPTURE));
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        }
        // The casts to Home in these branches assume the host activity is Home. Any other host
        // would throw ClassCastException.
        if (view == TextUpdatePin) {
            ((Home) getActivity()).FragmentTransaction(new UpdatePin());
        }
        if (view == TextUpdateEmail) {
            DialogEmail();

        }
        if (view == TvUploadDoc) {
            ((Home) getActivity()).FragmentTransaction(new UploadGotDoc());
        }
        if (view == TvUploadAgeDoc) {
            ((Home) getActivity()).FragmentTransaction(new UploadAgeDoc());
        }
        // Starts PayNow with the same 2002 code that RequestCheckPayStatus uses, so both paths end
        // in the same onActivityResult branch.
        if (view == TextPay) {
            Intent paynow = new Intent(getActivity(), PayNow.class);
            startActivityForResult(paynow, 2002);
        }
        // These three views encode the raw stored value, not the label shown on screen. For
        // example, TvAccID encodes only cust_accountid without the "Acc. ID: " prefix.
        if (view==TvAccID){
            showQRDialog(sess.getPreferences(getActivity(), "cust_accountid"));
        }
        if (view==TxTelephone){
            showQRDialog(sess.getPreferences(getActivity(), "cust_phone"));
        }
        if (view==TvSine){
            showQRDialog(sess.getPreferences(getActivity(), "cust_seincode"));
        }

        if (view==TextClub){
            ((Home) getActivity()).FragmentTransaction(new myclubHome());
        }

    }

    /**
     * Encodes Data as a QR code and shows it in a dialog that only its button can close. The
     * button named buttonResend only dismisses the dialog.
     */
    private void showQRDialog(String Data){
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_generate_qr, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        Button btnResend = dialogView.findViewById(R.id.buttonResend);

        ImageView imgQr = dialogView.findViewById(R.id.imgQr);
        Bitmap bitmap;

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            // Asks ZXing for a 200 by 200 pixel QR matrix, which BarcodeEncoder turns into a
            // bitmap.
            BitMatrix bitMatrix = multiFormatWriter.encode(Data, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imgQr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
    /**
     * Posts to the save_email endpoint with a 30 second timeout. The AsyncHttpClient arguments
     * turn off the no-response fix and set HTTP port 80 and HTTPS port 443.
     */
    private void RequestUpdateEmail(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL + "save_email");
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URL + "save_email", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The progress bar is dismissed before parsing so it closes even when parsing
                    // throws. The catch block dismisses it again.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response ", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when Status is absent, so a reply without it goes to
                    // the warning branch.
                    if (jsonObject.optBoolean("Status")) {
                        SessionManager sessionManager = new SessionManager(getActivity());
                        // Stores the email value the server returns, not the typed text. If
                        // "email" or "msg" is missing, getString throws and the user sees the
                        // generic error toast.
                        sessionManager.setPreferences(getActivity(), "cust_email", jsonObject.getString("email"));
                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(jsonObject.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        pDialog.dismissWithAnimation();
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
                    // Checking for null avoids a crash when the fragment has been detached before
                    // the reply arrives.
                    if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts to the upload_image endpoint. On success it stores the returned customer_image as
     * cust_image, but the avatar reloads only when the user confirms the success alert.
     */
    private void RequestUploadPhoto(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL + "upload_image");
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URL + "upload_image", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response ", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("Status")) {
                        SessionManager sessionManager = new SessionManager(getActivity());
                        sessionManager.setPreferences(getActivity(), "cust_image", jsonObject.getString("customer_image"));
                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText(getActivity().getResources().getString(R.string.success))
                                .setContentText(jsonObject.getString("msg"))
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Reloading from the stored value replaces the local
                                        // camera thumbnail with the image the server returned.
                                        Glide.with(getActivity()).load(sess.getPreferences(getActivity(), "cust_image")).error(R.drawable.ic_profile_dummy).into(ic_profile);
                                        pDialog.dismissWithAnimation();
                                    }
                                })
                                .show();


                    } else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        Aleart_Dailog.sweetAlertWarning(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // On a parse error this request only closes the progress bar and shows no
                    // toast, unlike the email request.
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }
        });
    }

    /**
     * Posts to the check_custom_exp_date endpoint. With Status true, cust_paystatus "1" shows the
     * pay link and launches PayNow, and any other value hides it. Status false or missing also
     * shows the link and launches PayNow.
     */
    private void RequestCheckPayStatus(final RequestParams params) {
        Aleart_Dailog.Progressbar_Show(getActivity());
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : " + appClass.BASE_URL + "check_custom_exp_date");
        client.setTimeout(30 * 1000);
        client.post(appClass.BASE_URL + "check_custom_exp_date", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String response = new String(responseBody, "UTF-8");
                    Log.e("Response ", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optBoolean("Status")) {

                        // Example: {"Status":true,"cust_paystatus":"0"} hides the link, while "1"
                        // opens PayNow.
                        if (!jsonObject.getString("cust_paystatus").equalsIgnoreCase("1")) {
                            TextPay.setVisibility(View.GONE);
                        } else {
                            TextPay.setVisibility(View.VISIBLE);
                            Intent paynow = new Intent(getActivity(), PayNow.class);
                            // PayNow returns to onActivityResult with 2002, which checks the
                            // status again. This repeats until the server reports a value other
                            // than "1" or the user leaves PayNow without RESULT_OK.
                            startActivityForResult(paynow, 2002);
                        }
                    } else {
                        TextPay.setVisibility(View.GONE);
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
                        TextPay.setVisibility(View.VISIBLE);
                        Intent paynow = new Intent(getActivity(), PayNow.class);
                        // This branch runs the same PayNow launch as the paystatus "1" case, so
                        // the return goes through the same re-check in onActivityResult.
                        startActivityForResult(paynow, 2002);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When the fragment's view is recreated, the cached view is returned, so widget setup and the
     * pay check do not repeat.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.f_account, container, false);
            intiView();
        }
        return view;
    }
}
