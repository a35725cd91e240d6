/*
 * Robolectric tests that drive Home through its bottom tabs, header icons and the More screen,
 * then check the shown fragment, the fragment back stack, the started intents, the dialogs, the
 * toasts and the stored preferences. Each test first reaches Home through startApp() or
 * launchHome(), which store the activity in the inherited home field that every helper here reads.
 * FAQ and News replies arrive asynchronously from the harness's server, so those tests poll with
 * waitFor, and serverFails() makes the later requests fail. Dialogs are found through
 * ShadowDialog's list of shown dialogs rather than through references kept by Home.
 */
package com.meldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.meldeno.Other_class.appClass;
import com.meldeno.activity.Home;
import com.meldeno.activity.PDF_Activity;
import com.meldeno.activity.Verify;
import com.meldeno.fragment.AppInfo;
import com.meldeno.fragment.Faq;
import com.meldeno.fragment.Login;
import com.meldeno.fragment.More;
import com.meldeno.fragment.athletes.athletesAll;
import com.meldeno.fragment.athletes.search_athletes;
import com.meldeno.fragment.client.clientHome;
import com.meldeno.fragment.club.clubHome;
import com.meldeno.fragment.news.News;
import com.meldeno.fragment.news.NewsDetails;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Home's bar, connectivity line and location, More and the screens it opens, and Verify. */
@Config(qualifiers = "h1000dp")
public class HomeJobsTest extends AppHarness {

    /**
     * Shadows set on this application's system services before startApp() are already in place
     * when Home starts, which is how the offline and location tests choose their starting state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeTabsSearchAndBackShowTheirScreens() {
        startApp();
        // Every tab tap below pushes one back-stack entry, so the count can be traced from the
        // taps.
        tap(R.id.tab_club);
        assertTrue(shown() instanceof clubHome);
        tap(R.id.tab_account);
        assertTrue(shown() instanceof Login);
        tap(R.id.tab_more);
        More more = (More) shown();
        // Tapping More while More is shown replaces it with a fresh instance, which the identity
        // check on the next line proves.
        tap(R.id.tab_more);
        assertTrue(shown() instanceof More && shown() != more);
        // Four tab taps plus the starting screen make 5 entries.
        assertEquals(5, backStack());
        tap(R.id.tab_athletes);
        assertTrue(shown() instanceof athletesAll);
        tap(R.id.imgHSearch);
        assertTrue(shown() instanceof search_athletes);

        // imgHome acts as Back here: it pops search_athletes and returns to the list under it.
        tap(R.id.imgHome);
        assertTrue(shown() instanceof athletesAll);
        // Trace from 5: tab_athletes gives 6, search gives 7, and the back from imgHome gives 6
        // again.
        assertEquals(6, backStack());

        tap(R.id.tab_verify);
        // Verify is a separate activity, not a fragment, so it shows up as a started intent.
        // getNextStartedActivity removes that intent from the queue, so the second check proves
        // that a second tap starts Verify again.
        assertEquals(Verify.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.tab_verify);
        assertEquals(Verify.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backIconOnTheFirstScreenClosesTheApp() {
        // The first screen is athletesAll, so one back from More lands there and a second back
        // leaves nothing to pop and finishes Home.
        startApp();
        tap(R.id.tab_more);
        tap(R.id.imgHome);
        assertTrue(shown() instanceof athletesAll);
        assertFalse(home.isFinishing());
        tap(R.id.imgHome);
        assertTrue(home.isFinishing());
    }

    @Test
    public void noInternetLineFollowsTheConnection() {
        startApp();
        View line = home.findViewById(R.id.textNoInternet);
        // The line is hidden while the harness's default connection is up.
        assertEquals(View.GONE, line.getVisibility());

        // setConnected broadcasts the change, so the line has to react to the connectivity
        // broadcast and not only to the state Home found at launch.
        setConnected(false);
        assertEquals(View.VISIBLE, line.getVisibility());
        setConnected(true);
        assertEquals(View.GONE, line.getVisibility());
    }

    @Test
    public void offlineAtStartShowsTheLineAndFaqAndNewsStayOnMore() {
        // A null active network before launch makes Home start offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startApp();
        assertEquals(View.VISIBLE, home.findViewById(R.id.textNoInternet).getVisibility());
        tap(R.id.tab_more);
        // While offline, the FAQ and News rows do not navigate, so More stays shown after each
        // tap.
        tap(R.id.Relfaq);
        assertTrue(shown() instanceof More);
        tap(R.id.RelNews);
        assertTrue(shown() instanceof More);
    }

    @Test
    public void homeTakesTheDevicePositionFromTheLocationProviders() {
        // Permissions, a location switch that is on, an enabled GPS provider and a last known fix
        // are all set before launch, so Home can read the fix while it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(6.5244);
        fix.setLongitude(3.3792);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        startApp();
        // Home stores the coordinates as strings in the static fields of appClass. The fix 6.5244,
        // 3.3792 comes back digit for digit.
        assertEquals("6.5244", appClass.DEVICE_LAT);
        assertEquals("3.3792", appClass.DEVICE_LNG);
        // With location enabled, the settings alert must not appear.
        assertNull(alertTitled("GPS settings"));
    }

    @Test
    public void locationOffShowsTheSettingsAlertWhichOpensTheSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted but location is switched off, so only the settings alert path
        // is exercised.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        startApp();
        AlertDialog alert = alertTitled("GPS settings");
        assertNotNull(alert);
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        // The positive button must open the system screen for location sources.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPermissionHomeAsksForItAndShowsTheAlert() {
        // No permission is granted here, so Home asks for fine location first and still shows the
        // settings alert.
        startApp();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        assertNotNull(alertTitled("GPS settings"));
    }

    @Test
    public void moreRowsOpenTheirScreensAndSettingsPanelToggles() {
        startApp();
        tap(R.id.tab_more);
        // Each row is opened from More and then left with imgHome, which pops back to More for the
        // next row.
        tap(R.id.RelAppInfo);
        assertTrue(shown() instanceof AppInfo);
        tap(R.id.imgHome);
        tap(R.id.Relfaq);
        assertTrue(shown() instanceof Faq);
        tap(R.id.imgHome);
        tap(R.id.RelClient);
        assertTrue(shown() instanceof clientHome);
        tap(R.id.imgHome);
        tap(R.id.RelNews);
        assertTrue(shown() instanceof News);
        tap(R.id.imgHome);
        tap(R.id.RelClub);
        assertTrue(shown() instanceof clubHome);
        tap(R.id.imgHome);
        tap(R.id.RelLocation);
        // The location row starts MapsActivity instead of replacing the fragment.
        assertEquals(MapsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The settings panel starts hidden, and each tap on RelSetting flips it.
        View panel = home.findViewById(R.id.LineSetting);
        assertEquals(View.GONE, panel.getVisibility());
        tap(R.id.RelSetting);
        assertEquals(View.VISIBLE, panel.getVisibility());
        tap(R.id.RelSetting);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void devSwitchStoresTheModeAndRestartsTheApp() {
        startApp();
        tap(R.id.tab_more);
        tap(R.id.RelSetting);
        TextView sw = home.findViewById(R.id.SwichDev);
        // The switch label gives the current mode. A fresh install starts in "Live Mode".
        assertEquals("Live Mode", sw.getText().toString());
        click(sw);
        // Switching mode finishes Home and restarts the app from MainActivity, after saving the
        // development URL under "url" in the "lgMap" preferences.
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("https://www.mobileapi.example/lgmps_dev/iResponse.php",
                app.getSharedPreferences("lgMap", Context.MODE_PRIVATE).getString("url", ""));

        // The restarted app reads the stored URL, so the label now says "Development Mode".
        // Opening the settings panel is not needed, because findViewById finds hidden views too.
        startApp();
        tap(R.id.tab_more);
        sw = home.findViewById(R.id.SwichDev);
        assertEquals("Development Mode", sw.getText().toString());
        click(sw);
        // Switching again restores live mode, which the third launch confirms.
        assertTrue(home.isFinishing());
        startApp();
        tap(R.id.tab_more);
        assertEquals("Live Mode", ((TextView) home.findViewById(R.id.SwichDev)).getText().toString());
    }

    @Test
    public void appInfoShowsVersionAndDeviceId() {
        // ANDROID_ID is written into the secure settings before launch so that AppInfo has a known
        // device id to show.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        startApp();
        tap(R.id.tab_more);
        tap(R.id.RelAppInfo);
        // The version name and code are the values of the build under test.
        assertEquals("1.0", text(R.id.text_vname));
        assertEquals("1", text(R.id.text_vcode));
        assertEquals("a1b2c3d4e5f60718", text(R.id.text_dTocken));
    }

    @Test
    public void faqSelectAllListsEveryFaqAndADocumentOpensInPdfActivity() {
        openFaq();
        ListView list = chooseCategories();
        // The category dialog lists "Select All" followed by the server's categories: 4 rows, so 3
        // categories.
        assertEquals("Select All", list.getItemAtPosition(0));
        assertEquals(4, list.getCount());
        // Clicking "Select All" checks every row, down to the last one at position 3.
        shadowOf(list).performItemClick(0);
        assertTrue(list.isItemChecked(3));
        confirm();
        // All three categories together give 5 questions, and the field joins the chosen category
        // names with commas.
        waitFor("FAQs", () -> rows(R.id.tvQuestion).size() == 5);
        assertEquals("How do I register?", rows(R.id.tvQuestion).get(0));
        assertEquals("Registration,Payments,Clubs", text(R.id.EdCate));

        RecyclerView rv = home.findViewById(R.id.R_View);
        // The queue of started activities is cleared so that the null check applies only to the
        // click on row 1.
        shadowOf(home).clearNextStartedActivities();
        click(rv.getChildAt(1));
        // Row 1 has no document, so tapping it starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(rv.getChildAt(0));
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals(PDF_Activity.class.getName(), pdf.getComponent().getClassName());
        // Row 0's document URL is passed to PDF_Activity as the "url" extra.
        assertEquals("https://example.org/docs/registration-guide.pdf", pdf.getStringExtra("url"));
        PDF_Activity viewer = Robolectric.buildActivity(PDF_Activity.class, pdf).setup().get();
        // The viewer loads the PDF through the Google Docs embedded viewer, with the document URL
        // appended as its url parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://example.org/docs/registration-guide.pdf",
                shadowOf(viewer.webView).getLastLoadedUrl());
    }

    @Test
    public void faqChoosingAgainShowsOnlyTheNewCategories() {
        openFaq();
        ListView list = chooseCategories();
        // Position 1 alone, the Registration category, gives 2 questions.
        shadowOf(list).performItemClick(1);
        confirm();
        waitFor("Registration FAQs", () -> rows(R.id.tvQuestion).size() == 2);

        list = chooseCategories();
        // The dialog reopens with the earlier choice still checked.
        assertTrue(list.isItemChecked(1));
        // Unchecking 1 and checking 3 leaves only Clubs, with one question.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(3);
        confirm();
        waitFor("Clubs FAQ", () -> rows(R.id.tvQuestion).size() == 1);
        assertEquals("How do I add members to my club?", rows(R.id.tvQuestion).get(0));
        assertEquals("Clubs", text(R.id.EdCate));

        list = chooseCategories();
        // Unchecking the last chosen category leaves nothing chosen. The field then empties and
        // the list is empty once confirm has idled, with no wait.
        shadowOf(list).performItemClick(3);
        confirm();
        assertEquals("", text(R.id.EdCate));
        assertEquals(0, rows(R.id.tvQuestion).size());
    }

    @Test
    public void newsListsTheServersNewsAndARowOpensItsDetails() {
        startApp();
        tap(R.id.tab_more);
        tap(R.id.RelNews);
        // The server returns three news items, listed in server order.
        waitFor("news", () -> rows(R.id.tvTitle).size() == 3);
        assertEquals("Youth trials open", rows(R.id.tvTitle).get(0));
        assertEquals("Clubs are looking for young talent.", rows(R.id.tvdesc).get(0).trim());
        // The shimmer placeholder is hidden once the list has loaded.
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_layout).getVisibility());

        // Tapping row 1 starts NewsDetails for that item. The activity is built from the recorded
        // intent to check what it shows.
        click(((RecyclerView) home.findViewById(R.id.R_View)).getChildAt(1));
        Intent open = shadowOf(home).getNextStartedActivity();
        NewsDetails details = Robolectric.buildActivity(NewsDetails.class, open).setup().get();
        assertEquals("Coaching course", details.collapsingToolbar.getTitle().toString());
        assertEquals("2024-02-18", details.btnDate.getText().toString());
        assertEquals("A new course for licensed coaches.", details.TextDesc.getText().toString().trim());
        assertEquals("The two-week course covers training plans and first aid.",
                details.TextContent.getText().toString().trim());
        // The server's 480x240 picture, not the 96 px stand-in the screen shows on error.
        waitFor("news picture", () -> details.header.getDrawable() instanceof BitmapDrawable
                && details.header.getDrawable().getIntrinsicWidth() > 96);
    }

    @Test
    public void faqAndNewsFailuresCloseTheWaitAndSaySo() {
        openFaq();
        String wrong = app.getString(R.string.some_thing_went_wroing);
        // Toasts are counted from here, so each failure below must add exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        // Once the server fails, the FAQ list request after confirm fails, shows the generic error
        // toast and closes the progress dialog.
        serverFails();
        shadowOf(chooseCategories()).performItemClick(1);
        confirm();
        waitFor("FAQ failure", () -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertFalse(waiting());

        tap(R.id.imgHome);
        // Reopening Faq requests the categories again, and that failure gives the second toast.
        tap(R.id.Relfaq);
        waitFor("category failure", () -> ShadowToast.shownToastCount() == toasts + 2);
        assertFalse(waiting());

        tap(R.id.imgHome);
        tap(R.id.RelNews);
        waitFor("news failure", () -> ShadowToast.shownToastCount() == toasts + 3);
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        // A failed news request must still hide the shimmer.
        assertEquals(View.GONE, home.findViewById(R.id.shimmer_layout).getVisibility());
    }

    @Test
    public void faqAndNewsRequestsFailingAfterHomeIsGoneAreHarmless() {
        // The controller is kept so that Home can be destroyed while requests are still pending.
        ActivityController<Home> run = openFaq();
        shadowOf(chooseCategories()).performItemClick(1);
        serverFails();
        confirm();
        FragmentManager fm = home.getSupportFragmentManager();
        // Screens are switched with performClick and executePendingTransactions, and no idle runs
        // in between, so the failures from the failing server are still undelivered when Home is
        // destroyed.
        home.findViewById(R.id.imgHome).performClick();
        fm.executePendingTransactions();
        home.findViewById(R.id.RelNews).performClick();
        fm.executePendingTransactions();
        // The News fragment is kept to check its shimmer after Home is gone.
        News news = (News) fm.findFragmentById(R.id.frame);
        home.findViewById(R.id.imgHome).performClick();
        fm.executePendingTransactions();
        home.findViewById(R.id.Relfaq).performClick();
        fm.executePendingTransactions();
        // Toasts are counted before the destroy: any toast after it would come from a reply that
        // arrived late.
        int toasts = ShadowToast.shownToastCount();
        // The FAQ list, news and FAQ category requests are still in flight when Home goes.
        run.pause().stop().destroy();

        // The late failures must still hide the detached News fragment's shimmer and close the
        // progress dialog.
        waitFor("news failure", () -> news.shimmer_layout.getVisibility() == View.GONE);
        waitFor("FAQ failures", () -> !waiting());
        // About one second of idling and sleeping gives any remaining replies time to arrive and
        // be handled.
        for (int i = 0; i < 50; i++) {
            idle();
            sleep(20);
        }
        // None of the late failures shows a toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void homeHoldsItsLocationClientsOnlyWhileStarted() {
        ActivityController<Home> run = launchHome();
        // HeldClient records connect and disconnect calls, so it can stand in for both of Home's
        // location clients.
        HeldClient settings = new HeldClient();
        HeldClient updates = new HeldClient();
        home.googleApiClient = settings;
        home.locationApiClient = updates;
        // The clients are swapped in after launch, so one stop and restart cycle is needed before
        // Home has connected them.
        run.pause().stop().restart().resume();
        assertTrue(settings.held && updates.held);
        run.pause().stop();
        // After stop, both clients must be disconnected. After the next start, both must be
        // connected again.
        assertFalse(settings.held || updates.held);
        run.restart().resume();
        assertTrue(settings.held && updates.held);
    }

    @Test
    public void mapRowOpensTheMapsActivity() {
        startApp();
        tap(R.id.tab_more);
        tap(R.id.RelLocation);
        Intent open = shadowOf(home).getNextStartedActivity();
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, open).setup().get();
        // MapsActivity must host a SupportMapFragment in R.id.map and must not finish on its own.
        assertTrue(maps.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        assertFalse(maps.isFinishing());
    }

    @Test
    public void verifyScansAQrCodeAndShowsWhatItRead() {
        startApp();
        tap(R.id.tab_verify);
        // Verify is built from the intent Home started, and setup starts the scanner at once.
        Verify verify = Robolectric.buildActivity(Verify.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // peek reads the scan request without removing it from the queue.
        Intent scan = shadowOf(verify).peekNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is limited to QR codes through the SCAN_FORMATS extra.
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));

        shadowOf(verify).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "AC600001").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertEquals("AC600001", verify.tvResult.getText().toString());

        click(verify.btnScan);
        Intent again = shadowOf(verify).getNextStartedActivityForResult().intent;
        // A cancelled scan has no data intent, and Verify then shows "Scan cancelled".
        shadowOf(verify).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertEquals("Scan cancelled", verify.tvResult.getText().toString());
    }

    // ---- helpers ----

    private int backStack() {
        return home.getSupportFragmentManager().getBackStackEntryCount();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void setConnected(boolean connected) {
        // Passing null for connected = false means there is no active network at all. Otherwise
        // this builds a connected Wi-Fi network.
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        // The broadcast makes Home's connectivity receiver run, and idle delivers it before the
        // caller checks the line.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static AlertDialog alertTitled(String title) {
        // Every dialog shown so far is checked, and dismissed ones are skipped by the isShowing
        // test. The first showing alert with that exact title is returned, or null if none
        // matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && title.equals(shadowOf((AlertDialog) d).getTitle().toString())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Starts the app as startApp() does, keeping Home's controller. */
    private ActivityController<Home> launchHome() {
        // Setting up MainActivity records the intent that opens Home. Home is built from that
        // intent, and its controller is kept so that tests can drive its lifecycle.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<Home> run = Robolectric.buildActivity(Home.class, shadowOf(main).getNextStartedActivity()).setup();
        home = run.get();
        idle();
        return run;
    }

    private ActivityController<Home> openFaq() {
        ActivityController<Home> run = launchHome();
        tap(R.id.tab_more);
        tap(R.id.Relfaq);
        Faq faq = (Faq) shown();
        // The categories have loaded once cType is set, so category dialogs opened after this
        // point have their rows.
        waitFor("FAQ categories", () -> faq.cType != null);
        return run;
    }

    /** Whether the shared progress dialog is up. */
    private static boolean waiting() {
        // Any showing ProgressDialog counts, whichever screen opened it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of cutting the wait short without
            // notice.
            throw new AssertionError(e);
        }
    }

    /** Play services are not on this host: a client that only records whether Home holds it connected. */
    private static class HeldClient extends GoogleApiClient {
        /**
         * This is set by connect, reconnect and blockingConnect and cleared by disconnect. The
         * other methods have no effect or return fixed values.
         */
        boolean held;

        @Override public void connect() { held = true; }
        @Override public void disconnect() { held = false; }
        @Override public void reconnect() { held = true; }
        @Override public boolean isConnected() { return held; }
        @Override public boolean isConnecting() { return false; }
        @Override public ConnectionResult blockingConnect() { held = true; return null; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return blockingConnect(); }
        @Override public boolean hasConnectedApi(Api<?> api) { return held; }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return null; }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return false; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }

    /** Taps the category field; returns the list of the dialog it opens. */
    private ListView chooseCategories() {
        tap(R.id.EdCate);
        // The category dialog is the latest one shown, right after the tap.
        return ((AlertDialog) latestDialog()).getListView();
    }

    private void confirm() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The texts of the given view in each row the list in Home's frame shows. */
    private List<String> rows(int textId) {
        // The idle lets the RecyclerView lay out the latest data before its children are read.
        idle();
        RecyclerView rv = home.findViewById(R.id.R_View);
        List<String> texts = new ArrayList<>();
        // Only the rows laid out as children are counted, so a list taller than the h1000dp screen
        // would come back short.
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
