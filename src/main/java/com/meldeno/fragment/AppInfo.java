/*
 * Shows the installed app's version name and version code, read from PackageManager, along with
 * appClass.DEVICE_IMEI. The view is inflated once and cached, so the values are filled only the
 * first time the view is created.
 */
package com.meldeno.fragment;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;

public class AppInfo extends Fragment implements View.OnClickListener {

    public View view;
    public SessionManager sess;

    public TextView text_dTocken, text_vcode, text_vname;
    public ImageView imgQr;
    public Bitmap bitmapResult;

    /**
     * Reads the package info twice, once for each value. If the lookup throws, all three text
     * views keep their layout defaults, including the device field, because its setText also sits
     * inside the try.
     */
    private void initView() {
        sess = new SessionManager(getActivity());

        text_vname = view.findViewById(R.id.text_vname);
        text_vcode = view.findViewById(R.id.text_vcode);
        text_dTocken = view.findViewById(R.id.text_dTocken);
        try {
            String version_name = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            String version_code = String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
            text_vname.setText(version_name);
            text_vcode.setText(version_code);
            text_dTocken.setText(appClass.DEVICE_IMEI);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the cached view keeps initView from running again when the fragment's view is
        // recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.f_app_info, container, false);
            initView();
        }
        return view;
    }
}
