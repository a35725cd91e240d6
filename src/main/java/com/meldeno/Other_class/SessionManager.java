package com.meldeno.Other_class;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meldeno.MainActivity;

import java.util.HashMap;

/**
 * The login session and the app's saved values. Everything lives in one preference file, so the
 * values written with setPreferences and the login flag are cleared together on logout.
 */
public class SessionManager {

    private static final String PREF_NAME = "lgMap";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_CUST_ID = "cust_id";

    private final Context _context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this._context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never set, so callers can compare the result directly.
     */
    public String getPreferences(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    public void setPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public void createLoginSession(String custId) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_CUST_ID, custId)
                .commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_CUST_ID, pref.getString(KEY_CUST_ID, ""));
        return user;
    }

    /**
     * Clears the session and starts the app again from MainActivity on a new task, so the account
     * tab shows Login.
     */
    public void logoutUser() {
        pref.edit().clear().commit();

        Intent i = new Intent(_context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }

    // A detached fragment passes a null context; the one given to the constructor is used then.
    private SharedPreferences prefs(Context context) {
        if (context == null) {
            return pref;
        }
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
