package com.meldeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.meldeno.Other_class.appClass;
import com.meldeno.activity.Home;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starts the API server stand-in for each test and the app the way the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected ApiServer server;
    protected Home home;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        appClass.BASE_URL = server.baseUrl();
        appClass.LOGIN_URL = server.loginUrl();
    }

    /** Points the app at a path the server answers with 404, so each request that follows fails. */
    protected void serverFails() {
        appClass.BASE_URL = "http://127.0.0.1:" + server.port() + "/uploads/";
        appClass.LOGIN_URL = appClass.BASE_URL;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** MainActivity, then the Home it opens, as the launcher starts the app. */
    protected Home startApp() {
        home = launch();
        return home;
    }

    static Home launch() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds: loopj and Glide answer from their own threads. */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen shown in Home's frame. */
    protected Fragment shown() {
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    protected void tap(int tabOrViewId) {
        home.findViewById(tabOrViewId).performClick();
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Posts a form to the stand-in server, as another client would, and returns its JSON answer. */
    protected static JSONObject post(String url, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
