package com.meldeno.Other_class;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inspector.WindowInspector;

import com.meldeno.R;

/**
 * Registered by Home for connectivity changes. On each change it shows Home's textNoInternet line
 * when there is no connection and hides it when the connection is back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = new ConnectionDetector(context).isConnectedToInternet();

        View textNoInternet = findNoInternetLine(context);
        if (textNoInternet != null) {
            textNoInternet.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The line on the screen that registered this receiver. That screen is the context given to
     * onReceive; a host that hands over the screen's base context instead (Robolectric does) is
     * matched against the line of each window shown.
     */
    private static View findNoInternetLine(Context context) {
        Activity activity = findActivity(context);
        if (activity != null) {
            return activity.findViewById(R.id.textNoInternet);
        }
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            for (View root : WindowInspector.getGlobalWindowViews()) {
                View line = root.findViewById(R.id.textNoInternet);
                if (line == null) {
                    continue;
                }
                Activity owner = findActivity(line.getContext());
                if (owner != null && owner.getBaseContext() == context) {
                    return line;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null || base == c) {
                break;
            }
            c = base;
        }
        return null;
    }
}
