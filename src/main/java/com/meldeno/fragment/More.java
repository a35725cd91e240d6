/*
 * Builds a settings-style menu screen once and reuses that same inflated view whenever the
 * fragment's view is requested again. Most rows open another screen through the host activity's
 * FragmentTransaction, which means the host must be Home; the location row starts MapsActivity
 * instead. A settings row slides a settings panel in or hides it. A switch picks development or
 * live mode by writing the isDev and url session preferences and then restarting MainActivity.
 * Country, state and language picks arrive in onActivityResult under the SELE_* request codes, are
 * saved as session preferences, and are shown in labels that setLableText refills from those same
 * keys whenever the view is built.
 */
package com.meldeno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.meldeno.MainActivity;
import com.meldeno.MapsActivity;
import com.meldeno.Other_class.ConnectionDetector;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.activity.Home;
import com.meldeno.fragment.client.clientHome;
import com.meldeno.fragment.club.clubHome;
import com.meldeno.fragment.news.News;

public class More extends Fragment implements View.OnClickListener
{
    /**
     * Row views looked up in initView; onClick tells them apart by comparing the clicked view with
     * these fields by reference.
     */
    public RelativeLayout RelSetting,RelClient,RelNews,RelClub,RelActive,Relfaq,RelLocation,
            selectcountry,RelState,RelLanguage,RelAppInfo;
    public LinearLayout LineSetting;
    public TextView TextCounty,TextState,TextLanguage;

    public View view;
    public SessionManager sess;
    public SwitchCompat SwichDev;
    public AlertDialog alertDialog;
    /**
     * Tracks whether LineSetting is shown; every click on RelSetting flips it, so it must stay in
     * step with the panel's real visibility.
     */
    public boolean isSettingView=false;
    public String BRANCH_ID = "";

    public ConnectionDetector conn;

    /**
     * Request codes that onActivityResult compares against to decide which selection a result
     * carries.
     */
    public static final int
            SELE_CON=1001,
            SELE_STATE=1002,
            SELE_LANG=1003,
            RE_CASHIER_INFO=1004;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only the first time, so its lookups and listeners are
        // never added twice; later calls return the same instance, which keeps widget state such
        // as the switch position.
        if (view == null){
            view = inflater.inflate(R.layout.f_more, container, false);
            initView();
        } else if (view.getParent() != null) {
            // Shown again while its exit animation still holds the view in the container.
            ((ViewGroup) view.getParent()).endViewTransition(view);
        }
        return view;
    }

    /**
     * Order matters here: sess must exist before GetUserDetails and isLoggedIn, and the Text views
     * must be found before setLableText fills them.
     */
    private void initView() {
        sess = new SessionManager(getActivity());
        GetUserDetails();

        conn=new ConnectionDetector(getActivity());

        /*########## RElative ######## */
        Relfaq=view.findViewById(R.id.Relfaq);
        RelNews=view.findViewById(R.id.RelNews);
        RelClub=view.findViewById(R.id.RelClub);
        RelClient=view.findViewById(R.id.RelClient);
        RelSetting=view.findViewById(R.id.RelSetting);
        selectcountry=view.findViewById(R.id.selectcountry);
        RelState=view.findViewById(R.id.RelState);
        LineSetting=view.findViewById(R.id.LineSetting);
        RelLanguage=view.findViewById(R.id.RelLanguage);
        RelLocation=view.findViewById(R.id.RelLocation);
        SwichDev=view.findViewById(R.id.SwichDev);


        TextCounty=view.findViewById(R.id.TextCounty);
        TextState=view.findViewById(R.id.TextState);
        TextLanguage=view.findViewById(R.id.TextLanguage);

        // A logged-in user never sees the country and state rows, so those choices cannot be
        // changed from this screen while logged in.
        if (sess.isLoggedIn()){
            RelState.setVisibility(View.GONE);
            selectcountry.setVisibility(View.GONE);

        }
        RelAppInfo=view.findViewById(R.id.RelAppInfo);


        /*########## Click ######## */
        RelSetting.setOnClickListener(this);
        selectcountry.setOnClickListener(this);
        RelState.setOnClickListener(this);
        RelClient.setOnClickListener(this);
        RelLanguage.setOnClickListener(this);
        RelLocation.setOnClickListener(this);
        RelNews.setOnClickListener(this);
        RelClub.setOnClickListener(this);
        Relfaq.setOnClickListener(this);
        RelAppInfo.setOnClickListener(this);


        setLableText();

        // The switch is set from the stored isDev value before its listener is attached, so
        // restoring the saved state does not fire the restart. Only "1" (compared ignoring case)
        // means development; any other stored value shows Live Mode.
        if (sess.getPreferences(getActivity(), "isDev").equalsIgnoreCase("1")){
            SwichDev.setText("Development Mode");
            SwichDev.setChecked(true);

        }else {
            SwichDev.setText("Live Mode");
            SwichDev.setChecked(false);

        }


        // switches the server between development and live, then restarts MainActivity
        SwichDev.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Both branches write isDev and url first, then start MainActivity and finish the
                // host activity, so the app starts again from MainActivity under the new setting.
                if (isChecked) {
                    sess.setPreferences(getActivity(),"isDev","1");
                    sess.setPreferences(getActivity(),"url","https://www.mobileapi.example/lgmps_dev/iResponse.php");
                    SwichDev.setText("Development Mode");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } else {
                    sess.setPreferences(getActivity(),"isDev","0");
                    sess.setPreferences(getActivity(),"url","https://www.mobileapi.example/lgmps/iResponse.php");
                    SwichDev.setText("Live Mode");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }
            }
        });



    }


    public void GetUserDetails(){

        sess.getUserDetails();      // get user data from session
        sess.isLoggedIn();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled pick leaves the stored values and labels
        // unchanged. Each request code is tested on its own.
        if (resultCode == Activity.RESULT_OK) {
            /////////////// Select Sess /////////////////
            if (requestCode == SELE_CON) {
                Log.e("CID: ",data.getStringExtra("ID"));
                // A country is stored only when its ID is "37" or "160". Any other ID, for example
                // "12", is logged under CID and then dropped, so the earlier country and its label
                // stay as they were.
                if (data.getStringExtra("ID").equalsIgnoreCase("37") ||
                    data.getStringExtra("ID").equalsIgnoreCase("160")){
                    Log.e("Name: ",data.getStringExtra("Name"));
                    Log.e("ID: ",data.getStringExtra("ID"));
                    sess.setPreferences(getActivity(), "SELECTED_COUNTRY", data.getStringExtra("ID"));
                    sess.setPreferences(getActivity(), "SELECTED_COUNTRY_NAME", data.getStringExtra("Name"));
                    Log.e("ID_Sess : " ,sess.getPreferences(getActivity(),"SELECTED_COUNTRY"));
                    TextCounty.setText(data.getStringExtra("Name"));

                }
            }

            // The ID and name are saved under SELECTED_STATE and SELECTED_STATE_NAME, the keys
            // that setLableText reads when the view is next built.
            if (requestCode == SELE_STATE) {
                sess.setPreferences(getActivity(), "SELECTED_STATE", data.getStringExtra("ID"));
                TextState.setText(data.getStringExtra("Name"));
                sess.setPreferences(getActivity(), "SELECTED_STATE_NAME", data.getStringExtra("Name"));
            }
            // A language result stores the ID and the name and updates the label right away.
            if (requestCode == SELE_LANG) {
                sess.setPreferences(getActivity(), "SELECTED_LANG", data.getStringExtra("ID"));
                sess.setPreferences(getActivity(), "SELECTED_LANG_NAME", data.getStringExtra("Name"));
                TextLanguage.setText(data.getStringExtra("Name"));
            }
        }
    }


    @Override
    public void onClick(View view) {

        // Screens opened from this row and the client, news, club and faq rows are shown by
        // handing a new fragment to Home.FragmentTransaction; the cast fails if the host is any
        // other activity.
        if (view == RelAppInfo) {
            ((Home) getActivity()).FragmentTransaction(new AppInfo());
        }

        if (view == RelClient) {
             ((Home) getActivity()).FragmentTransaction(new clientHome());
        }
        if (view == RelNews) {
            ((Home) getActivity()).FragmentTransaction(new News());
        }
        if (view == RelClub) {
            ((Home) getActivity()).FragmentTransaction(new clubHome());
        }
        if (view == Relfaq) {
            ((Home) getActivity()).FragmentTransaction(new Faq());
        }
        // The map opens as a separate activity, not as a fragment in the host.
        if (view == RelLocation) {
           startActivity(new Intent(getActivity(), MapsActivity.class));
        }
        if (view == RelSetting) {
            Animation animationSlideIn;
            // The first click sets the slide-in animation and shows the panel; the next click
            // hides it at once with no animation.
            if (!isSettingView){
                isSettingView =true;
                animationSlideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
                LineSetting.setAnimation(animationSlideIn);

                LineSetting.setVisibility(View.VISIBLE);
            }else {
                isSettingView =false;
                animationSlideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in);
                LineSetting.setVisibility(View.GONE);
            }
        }
        // The country, state and language rows clear the shared appClass.rows_item list only while
        // a connection is present; offline, a click on them does nothing.
        if (view == selectcountry &&
            conn.isConnectedToInternet()) {
            appClass.rows_item.clear();
        }
        if (view == RelState &&
            conn.isConnectedToInternet()) {
            appClass.rows_item.clear();
        }

        if (view == RelLanguage &&
            conn.isConnectedToInternet()) {
            appClass.rows_item.clear();
        }

    }




    /**
     * Reads the same *_NAME keys that onActivityResult writes, so saved choices reappear when the
     * screen is rebuilt.
     */
    public void setLableText(){

        TextCounty.setText(sess.getPreferences(getActivity(), "SELECTED_COUNTRY_NAME"));
        TextState.setText(sess.getPreferences(getActivity(), "SELECTED_STATE_NAME"));
        TextLanguage.setText(sess.getPreferences(getActivity(), "SELECTED_LANG_NAME"));

    }

}
