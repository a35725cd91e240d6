/*
 * Launches the app as the test harness does, but against a server address read from a system
 * property. It waits until the athletes list has an adapter, then walks the view trees of Home's
 * frame and bottom bar depth-first, printing every non-empty text of each visible view.
 */
package com.meldeno;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldeno.Other_class.appClass;
import com.meldeno.activity.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (scripts/start.sh): launches the app under Robolectric against the API server
 * named by the setting api.url and prints what the first screen shows. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Without the setting, a server on the local machine at port 8080 is used.
        String api = System.getProperty("api.url", "http://127.0.0.1:8080");
        // The app reads these static URLs when it sends requests, so they must be set before
        // launch.
        appClass.BASE_URL = api + "/register_api/";
        appClass.LOGIN_URL = api + "/login_api/";
        Home home = AppHarness.launch();
        RecyclerView list = home.findViewById(R.id.R_View);
        // The list is filled from network answers on other threads, so the looper is run until the
        // adapter is set.
        AppHarness.waitFor("the athletes list", () -> list != null && list.getAdapter() != null);
        StringBuilder out = new StringBuilder("Home, first screen:\n");
        print(home.findViewById(R.id.frame), out);
        out.append("Bottom bar:\n");
        print(home.findViewById(R.id.bottomBar), out);
        System.out.println(out);
    }

    private static void print(View view, StringBuilder out) {
        // A view that is not visible ends the walk for its whole subtree, so hidden panels print
        // nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
