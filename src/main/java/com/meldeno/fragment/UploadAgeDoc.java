/*
 * Uploads an identity document for the customer stored in the session: an image captured through
 * the Upload_Image activity, a document type chosen in a radio group and a number typed in EdID.
 * Tapping the image starts that activity for a result, and onActivityResult copies the picture
 * from the static appClass.bitmap into photo. Submit proceeds only when there is a connection and
 * photo is set; SendRequest then posts cust_id, the Base64 JPEG, the type and the number to
 * upload_dobdoc. On success the screen is replaced with Account.
 */
package com.meldeno.fragment;

import app.util.text.helper.LabelHelper;

import android.annotation.SuppressLint;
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

public class UploadAgeDoc extends Fragment implements View.OnClickListener {
	public TextView fab;
	public View view = null;
	public AlertDialog.Builder mBuilder;
	public RadioGroup RGroup;
	public AlertDialog mDialog;
	public AlertDialog alertDialog;
	public TextInputLayout Lay_Email;
	public ImageView imgProfile;
	public Button btnSubmit,BtnClear;
	public TextInputEditText EdID;
	public JSONObject jsonObject;
	public ConnectionDetector conn;
	public Bitmap photo;
	/**
	 * Starts as "1" and changes only through the radio listener, so a submission made without
	 * changing the selection after inView sends type 1.
	 */
	public String SELE_DOC_TYPE = "1";
	public SessionManager sessionManager;
	/**
	 * Request code that onActivityResult matches to recognise the Upload_Image result.
	 */
	public static final int REQUEST_CAMERA = 1001;

	public TextView textSkip;

	public boolean FormValidation() {
		return true;
	}

	/**
	 * Must run before any click arrives, because onClick and onActivityResult use conn, btnSubmit
	 * and imgProfile, which are assigned here.
	 */
	private void inView(View viewnew) {
		conn = new ConnectionDetector(getActivity());
		sessionManager = new SessionManager(getActivity());
		EdID = viewnew.findViewById(R.id.EdID);
		RGroup = viewnew.findViewById(R.id.RGroup);
		imgProfile = viewnew.findViewById(R.id.imgProfile);
		btnSubmit = viewnew.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		imgProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startCamera( UploadAgeDoc.this);
			}
		});
		// Only these three ids change the type; any other checked id leaves the previous value in
		// place.
		RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				if (checkedId == R.id.RnID) {
					// ID card
					SELE_DOC_TYPE = "1";
				} else if (checkedId == R.id.RDl) {
					// Driving licence
					SELE_DOC_TYPE = "2";
				} else if (checkedId == R.id.RNP) {
					// Passport
					SELE_DOC_TYPE = "3";
				}
			}
		});
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds the request parameters and sends them to the server.
	 */
	public void SendRequest() {
		getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
		if (conn.isConnectedToInternet()) {
			RequestParams params = new RequestParams();
			params.put("api_key", appClass.KEY);
			params.put("api_pass", appClass.PASS);
			// cust_id is read from session preferences, so the upload belongs to the customer
			// stored there.
			params.put("cust_id", sessionManager.getPreferences(getActivity(),"cust_id"));
			// Requires photo to be non-null; onClick checks this before calling SendRequest.
			params.put("cust_dobdocimage", getStringImage(photo));
			//(1, 2,3) 1=Id, 2=Driving, 3=Passport
			params.put("cust_doctype", SELE_DOC_TYPE);
			// The number is sent exactly as typed, and may be empty.
			params.put("cust_dobdocnumber", EdID.getText().toString());
			SendRequestToServer(params);
		}

	}

	/**
	 * Posts the parameters to the server and handles the response.
	 *
	 * @param params object take all parameters to pass data with post URL
	 */
	private void SendRequestToServer(RequestParams params) {
		Aleart_Dailog.Progressbar_Show(getActivity());
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

		// The LabelHelper chain, given BASE_URL, the upload_dobdoc segment, the params and the
		// client, yields the post target, and params is sent as the form body.
		client.post(LabelHelper.url(LabelHelper.debugUrl(" URl Data", LabelHelper.format(LabelHelper.begin(" : "), appClass.BASE_URL, "upload_dobdoc", " URl", " : ", params), client, 30000), appClass.BASE_URL, "upload_dobdoc"),params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					Aleart_Dailog.Progressbar_Dismiss(getActivity());
					String str = new String(responseBody, "UTF-8");
					Log.e("Response ", str);
					JSONObject jsonObject = new JSONObject(str);
					if (jsonObject.optBoolean("Status")) {
						// Pressing OK clears one fragment through the host activity and then opens
						// Account, so the host must be Home.
						final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
						sweetDialog.setTitleText(getActivity().getResources().getString(R.string.success))
								.setContentText(jsonObject.getString("msg"))
								.setConfirmText("OK")
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										((Home)getActivity()).ClearOneFragment();
										((Home)getActivity()).FragmentTransaction(new Account());
										sweetDialog.dismissWithAnimation();
									}
								})
								.show();
					} else {
						Aleart_Dailog.Progressbar_Dismiss(getActivity());
						Aleart_Dailog.sweetAlertWarning(getActivity(), jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					// Decoding or JSON errors, including a missing msg, only log and dismiss the
					// progress dialog, so the user sees no message.
					e.printStackTrace();
					Log.e("Error", "in page");
					Aleart_Dailog.Progressbar_Dismiss(getActivity());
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
	 * Compresses to JPEG at quality 100 and then encodes with Base64 DEFAULT flags, which wrap
	 * lines. The text is about 4/3 the size of the JPEG, so 300 KB of JPEG becomes roughly 400 KB
	 * plus line breaks. A null bitmap throws here.
	 */
	public String getStringImage(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		return Base64.encodeToString(imageBytes, Base64.DEFAULT);
	}

	/**
	 * Static entry point used by the image click listener; it forwards to the instance's
	 * cameraIntent.
	 */
	public static void startCamera(UploadAgeDoc uploadAgeDoc) {
		uploadAgeDoc.cameraIntent();
	}
	private void cameraIntent() {

		startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQUEST_CAMERA);
	}
	@SuppressLint("MissingSuperCall")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result carrying REQUEST_CAMERA updates photo, and a cancelled capture keeps
		// any earlier photo. The image is read from the static appClass.bitmap rather than from
		// the Intent, so it is whatever was last stored there.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
                photo = appClass.bitmap;
                imgProfile.setImageBitmap(photo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == fab) {
		}
		if (v == btnSubmit){
			if (conn.isConnectedToInternet()){
				// Without a photo, a warning dialog asks for a capture instead of sending the
				// request.
				if (photo!=null){
					SendRequest();
				}else{
					final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
					sweetDialog.setTitleText(getActivity().getResources().getString(R.string.warning))
							.setContentText("Capture image first!!")
							.setConfirmText("OK")
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetDialog.dismissWithAnimation();
								}
							})
							.show();

				}
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated once and reused on later calls, so the listeners set in inView are attached a
		// single time.
		if (view == null) {
			view = inflater.inflate(R.layout.f_upload_age_doc, container, false);
			inView(view);
		}
		return view;
	}


}
