/*
 * Lets the customer stored in the session replace a five-character PIN. Five single-character
 * boxes hold the current PIN and five more hold the new one. onCreateView inflates the layout once
 * and calls inView to find the views and route their clicks here, then attaches watchers that move
 * focus from box to box and check the new PIN whenever its last box changes. Submit goes through
 * SendRequest and SendRequestToServer, and the server's reply leads either to a success dialog
 * that hands control back to the host Home activity or to a warning showing the server's message.
 */
package com.meldeno.fragment;

import app.util.text.helper.LabelHelper;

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

public class UpdatePin extends Fragment implements View.OnClickListener {
	public TextView textCreateAccount, fab,btnGenPin,TextForgetPassword;
	public View view = null;
	public AlertDialog.Builder mBuilder;
	public AlertDialog mDialog;
	public AlertDialog alertDialog;
	public TextInputLayout Lay_Email;
	public Button btnSubmit,btnClear;
	/**
	 * Pin1 to Pin5 are the current-PIN boxes and PinN1 to PinN5 the new-PIN boxes; SendRequest
	 * pairs each box with a numbered request key in this order.
	 */
	public EditText Ed_Phone,EdSelectType,Pin1, Pin2, Pin3, Pin4, Pin5,PinN1,PinN2,PinN3,PinN4,PinN5;
	public ArrayList<String> mSelectedItems;
	public JSONObject jsonObject;
	public ConnectionDetector conn;
	public SessionManager sessionManager;
	public String[] loingType = null;
	public UpdatePin() {
	}

	public boolean FormValidation() {
		return true;
	}

	/**
	 * Must run before pinClick and pinClickNew, because those watchers and onClick dereference the
	 * fields assigned here.
	 */
	private void inView(View viewnew) {
		// ConnectionDetector and SessionManager are built from getActivity(), so the fragment must
		// be attached when this runs, which holds inside onCreateView.
		conn = new ConnectionDetector(getActivity());
		Ed_Phone = viewnew.findViewById(R.id.EdUname);
		sessionManager = new SessionManager(getActivity());
		Lay_Email = viewnew.findViewById(R.id.Lay_Email);
		Pin1 = viewnew.findViewById(R.id.Pin1);
		Pin2 = viewnew.findViewById(R.id.Pin2);
		Pin3 = viewnew.findViewById(R.id.Pin3);
		Pin4 = viewnew.findViewById(R.id.Pin4);
		Pin5 = viewnew.findViewById(R.id.Pin5);
		PinN1 = viewnew.findViewById(R.id.PinN1);
		PinN2= viewnew.findViewById(R.id.PinN2);
		PinN3= viewnew.findViewById(R.id.PinN3);
		PinN4= viewnew.findViewById(R.id.PinN4);
		PinN5= viewnew.findViewById(R.id.PinN5);
		btnGenPin = viewnew.findViewById(R.id.btnGenPin);
		textCreateAccount = viewnew.findViewById(R.id.textCreateAccount);
		btnSubmit = viewnew.findViewById(R.id.btnSubmit);
		btnClear = viewnew.findViewById(R.id.btnClear);

		TextForgetPassword = viewnew.findViewById(R.id.TextForgetPassword);
		// A single listener, this fragment, serves all five views, and onClick tells them apart by
		// reference comparison.
		btnSubmit.setOnClickListener(this);
		btnGenPin.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		textCreateAccount.setOnClickListener(this);
		TextForgetPassword.setOnClickListener(this);
		// The generate button is made visible only when the flag is set; otherwise it keeps the
		// visibility given by the layout.
		if (appClass.IS_GEN_PIN){

			btnGenPin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Without a connection this returns silently, so no progress dialog and no message appear.
	 */
	public void SendRequest() {
		getActivity().getApplicationContext().getSharedPreferences("lgMap", Context.MODE_PRIVATE);
		if (conn.isConnectedToInternet()) {
			RequestParams params = new RequestParams();
			params.put("api_key", appClass.KEY);
			params.put("api_pass", appClass.PASS);
			// The phone number comes from the stored session preferences, not from Ed_Phone, so
			// the request targets the session's customer.
			params.put("cust_phone", sessionManager.getPreferences(getActivity(), "cust_phone"));
			// Old boxes go under cust_old_fpin1 to cust_old_fpin5 and new boxes under cust_fpin1
			// to cust_fpin5, in box order; for example the character in Pin3 is sent with
			// cust_old_fpin3 and the one in PinN3 with cust_fpin3.
			LabelHelper.putPin(Pin1,params,"cust_old_fpin1");
			LabelHelper.putPin(Pin2,params,"cust_old_fpin2");
			LabelHelper.putPin(Pin3,params,"cust_old_fpin3");
			LabelHelper.putPin(Pin4,params,"cust_old_fpin4");
			LabelHelper.putPin(Pin5,params,"cust_old_fpin5");
			LabelHelper.putPin(PinN1,params,"cust_fpin1");
			LabelHelper.putPin(PinN2,params,"cust_fpin2");
			LabelHelper.putPin(PinN3,params,"cust_fpin3");
			LabelHelper.putPin(PinN4,params,"cust_fpin4");
			LabelHelper.putPin(PinN5,params,"cust_fpin5");
			SendRequestToServer(params);
		}
	}

	/**
	 * Shows a progress dialog, which each branch of the handlers below dismisses before showing
	 * its own outcome.
	 */
	private void SendRequestToServer(RequestParams params) {
		Aleart_Dailog.Progressbar_Show(getActivity());
		// The client uses ports 80 and 443 for plain and TLS requests.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		// The LabelHelper chain, given LOGIN_URL, the changeCustomPin segment, the params and the
		// client, yields the post target; the same params object is sent as the form body.
		client.post(LabelHelper.url(LabelHelper.debugUrl(" URl Data", LabelHelper.format(LabelHelper.begin(" : "), appClass.LOGIN_URL, "changeCustomPin", " URl", " : ", params), client, 30000), appClass.LOGIN_URL, "changeCustomPin"),params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					Aleart_Dailog.Progressbar_Dismiss(getActivity());
					// The body is decoded as UTF-8 before parsing, and a body that is not a JSON
					// object makes the constructor throw into the catch.
					String str = new String(responseBody, "UTF-8");
					Log.e("Response ",str);
					JSONObject jsonObject = new JSONObject(str);
					// optBoolean yields false when "Status" is missing or not a boolean, so such
					// replies count as a refusal. A missing "msg" makes getString throw into the
					// catch, which shows the generic toast.
					if (jsonObject.optBoolean("Status")) {
						final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
						sweetDialog.setTitleText(getActivity().getResources().getString(R.string.success))
								.setContentText(jsonObject.getString("msg"))
								.setConfirmText("OK")
								.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sweetAlertDialog) {
										((Home)getActivity()).ClearOneFragment();
										sweetDialog.dismissWithAnimation();
									}
								})
								.show();
					} else {
                        Aleart_Dailog.Progressbar_Dismiss(getActivity());
						Aleart_Dailog.sweetAlertWarning(getActivity(), jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					// Reached on decoding or JSON errors, including a missing msg; the toast is
					// skipped once the fragment is no longer attached.
					e.printStackTrace();
					Log.e("Error", "in page");
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
					if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
				// Every HTTP failure or network error shows the same generic toast while the
				// screen is still attached; the status code and body are not used.
				if (getActivity() != null) Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.some_thing_went_wroing), Toast.LENGTH_SHORT).show();
			}
		});
	}




	@Override
	public void onClick(View v) {
		if (v == fab) {
		}
		// Empties all ten boxes. Each setText fires that box's watcher, but at length 0 no focus
		// jump happens. Clearing PinN5 last runs the repeat check on the then-empty new PIN.
		if (v == btnClear) {
			Pin1.setText("");
			Pin2.setText("");
			Pin3.setText("");
			Pin4.setText("");
			Pin5.setText("");
			PinN1.setText("");
			PinN2.setText("");
			PinN3.setText("");
			PinN4.setText("");
			PinN5.setText("");


		}
		// Submit does nothing without a connection, and the ten boxes get no local check before
		// they are sent.
		if (v == btnSubmit) {
			if (conn.isConnectedToInternet()) {
				SendRequest();
			}
		}
		// Opens the Register screen through the host Home activity.
		if (v == textCreateAccount) {
			((Home)getActivity()).FragmentTransaction(new Register());
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept in the field and reused when the view is requested again, so
		// inView and the watchers are attached only once; attaching them twice would stack
		// duplicate watchers on the same boxes.
		if (view == null) {
			view = inflater.inflate(R.layout.f_update_c_pin, container, false);
			if (loingType == null) {
				loingType = new String[]{getString(R.string.cashier), getString(R.string.business_owner)};
			}
			inView(view);
			pinClick();
			pinClickNew();
		}
		return view;
	}
	/**
	 * Chains the old-PIN boxes: once a box holds exactly one character, focus moves from Pin1 to
	 * Pin2 and on up to Pin5, and from Pin5 to PinN1, which joins the two rows. A deletion (length
	 * 0) or a second character (length 2) leaves focus where it is.
	 */
	public void pinClick(){


		Pin1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (Pin1.getText().toString().length() == 1) {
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
				if (Pin2.getText().toString().length() == 1) {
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
				if (Pin3.getText().toString().length() == 1) {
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
				if (Pin4.getText().toString().length() == 1) {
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
				if (Pin5.getText().toString().length() == 1) {
					PinN1.requestFocus();
				}
			}
		});
	}
	/**
	 * Applies the same one-character focus chain to PinN1 through PinN4; the watcher on PinN5
	 * validates the whole new PIN instead.
	 */
	public void pinClickNew(){


		PinN1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (PinN1.getText().toString().length() == 1) {
					PinN2.requestFocus();
				}

			}
		});
		PinN2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (PinN2.getText().toString().length() == 1) {
					PinN3.requestFocus();
				}
			}
		});
		PinN3.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (PinN3.getText().toString().length() == 1) {
					PinN4.requestFocus();
				}
			}
		});
		PinN4.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (PinN4.getText().toString().length() == 1) {
					PinN5.requestFocus();
				}
			}
		});
		PinN5.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			// Runs on every change to PinN5, not only when it receives its character. The five new
			// boxes are joined in order, so 1,2,3,4,5 gives "12345", and when checkRepeat returns
			// true on that string focus moves to submit.
			if (appClass.checkRepeat(PinN1.getText().toString()+PinN2.getText().toString()+PinN3.getText().toString()+PinN4.getText().toString()+PinN5.getText().toString())){
				btnSubmit.requestFocus();
			}else{
				// On rejection, focus returns to PinN1 and every new box is cleared. Clearing
				// PinN1 moves no focus because its length becomes 0, and clearing PinN5 fires this
				// watcher again with an empty string.
				PinN1.requestFocus();
				PinN1.setText("");
				PinN2.setText("");
				PinN3.setText("");
				PinN4.setText("");
				PinN5.setText("");
				Aleart_Dailog.sweetAlertWarning(getActivity(),getActivity().getResources().getString(R.string.pin_repeat));

			}


			}
		});
	}


}
