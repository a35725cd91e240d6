package com.meldeno.Other_class;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.Log;

import com.meldeno.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Shared dialogs of the app. One progress dialog is shared by every screen: Progressbar_Show
 * opens it on the given screen, Progressbar_Dismiss closes whatever is open. Both accept a null
 * context and a finished activity, and Dismiss may be called any number of times.
 */
public class Aleart_Dailog {

    private static ProgressDialog progressDialog;

    public static void Progressbar_Show(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || !isAlive(activity)) {
            return;
        }
        // A dialog already shown on this screen is kept; one left on another screen is closed.
        if (progressDialog != null) {
            if (progressDialog.isShowing() && findActivity(progressDialog.getContext()) == activity) {
                return;
            }
            Progressbar_Dismiss(context);
        }
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Log.e("Aleart_Dailog", "Progressbar_Show", e);
            progressDialog = null;
        }
    }

    /**
     * The context is not needed to close the shared dialog, so a null one (a detached fragment's
     * getActivity()) still closes it.
     */
    public static void Progressbar_Dismiss(Context context) {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // The window is gone with its activity; there is nothing left to close.
            Log.e("Aleart_Dailog", "Progressbar_Dismiss", e);
        }
    }

    public static void sweetAlertWarning(Context context, String msg) {
        Activity activity = findActivity(context);
        if (activity == null || !isAlive(activity)) {
            return;
        }
        SweetAlertDialog sw = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
        sw.setTitleText(activity.getResources().getString(R.string.warning))
                .setContentText(msg)
                .setConfirmText("OK")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    public static void AlertDialog_Message(String msg, Context context) {
        Activity activity = findActivity(context);
        if (activity == null || !isAlive(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    private static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
