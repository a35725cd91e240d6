/*
 * Robolectric tests of login, registration with its country, state, city and sport pickers, the
 * RegUploadPic step, Account and PayNow, all run against the harness's HTTP server. Accounts are
 * seeded, and the results checked, by posting straight to that server as alternating names and
 * values, apart from the app. Activities Home starts for a result are built from the recorded
 * intent, and answer() hands their result back, so each round trip runs as it would on a device.
 * Server replies are asynchronous, so the steps wait for a SweetAlert's text, for the progress
 * dialog to close, or for a started intent.
 */
package com.meldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flutterwave.raveandroid.RavePayActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.activity.AddCity;
import com.meldeno.activity.PayNow;
import com.meldeno.activity.Select_Record;
import com.meldeno.fragment.Account;
import com.meldeno.fragment.Login;
import com.meldeno.fragment.RegUploadPic;
import com.meldeno.fragment.Register;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Log in, register with its pickers, the picture after it, Account and PayNow. */
public class LoginRegisterPayTest extends AppHarness {
    /**
     * The same number serves the seeded account and the form, so the duplicate-phone case can
     * reuse it.
     */
    private static final String PHONE = "08031234567";
    /**
     * The PIN field ids, in order. typePin writes one digit into each, so every PIN given must be
     * exactly five characters.
     */
    private static final int[] PIN = {R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5};

    @Test
    public void loginSavesTheSessionAndOpensAccount() throws Exception {
        // The seeded account has gender code "2", which Account shows as Female.
        String id = serverRegister("Ada", "Obi", PHONE, "13579").getString("cust_id");
        logIn(PHONE, "13579");
        confirm("Login successful");

        assertTrue(shown() instanceof Account);
        SessionManager session = new SessionManager(home);
        assertTrue(session.isLoggedIn());
        // The session keeps the cust_id that the server gave the seeded account.
        assertEquals(id, session.getPreferences(home, "cust_id"));
        assertEquals("Female", session.getPreferences(home, "cust_gender_title"));
        assertEquals("Ada Obi", text(R.id.TextName));
    }

    @Test
    public void aWrongPinShowsTheServerMessageAndStaysOnLogin() throws Exception {
        serverRegister("Ada", "Obi", PHONE, "13579");
        logIn(PHONE, "24680");
        // The server's refusal text is shown as the alert.
        waitForAlert("Wrong PIN");

        assertTrue(shown() instanceof Login);
        assertFalse(new SessionManager(home).isLoggedIn());
        // btnClear empties only the PIN digits and keeps the phone number.
        click(view(R.id.btnClear));
        assertEquals("", text(R.id.Pin1) + text(R.id.Pin3) + text(R.id.Pin5));
        assertEquals(PHONE, text(R.id.EdUname));
    }

    @Test
    public void registerTakesItsPlacesFromThePickersAndAnAddedCityThenOpensRegUploadPic() throws Exception {
        openRegister();
        click(view(R.id.EdCRes));
        // The filter "nig" must narrow the picker to exactly one row before Nigeria is tapped.
        pick(started(Select_Record.class.getName()), "nig", "Nigeria");
        assertEquals("Nigeria", text(R.id.EdCRes));
        click(view(R.id.EdState));
        pick(started(Select_Record.class.getName()), "", "Lagos");
        click(view(R.id.EdCity));
        // Choosing "Other" as the city opens AddCity for the chosen state, which arrives as
        // state_id "1".
        pick(started(Select_Record.class.getName()), "", "Other");

        Intent addCity = started(AddCity.class.getName());
        assertEquals("1", addCity.getStringExtra("state_id"));
        AddCity add = Robolectric.buildActivity(AddCity.class, addCity).setup().get();
        ((EditText) add.findViewById(R.id.EdCity)).setText("Yaba");
        // btnPay is AddCity's submit button. The activity finishes once the server has added the
        // city.
        click(add.findViewById(R.id.btnPay));
        waitFor("the city to be added", add::isFinishing);
        answer(addCity, add);
        // The added city comes back through AddCity's result and fills the city field.
        assertEquals("Yaba", text(R.id.EdCity));

        click(view(R.id.EdSport));
        pick(started(Select_Record.class.getName()), "ten", "Tennis");
        fillForm("Chike", "Okafor", PHONE, PHONE, "13579");
        click(view(R.id.btnSubmit));
        confirm("Registration successful");

        assertTrue(shown() instanceof RegUploadPic);
        // The form's RMmle choice is stored as Male.
        assertEquals("Male", new SessionManager(home).getPreferences(home, "cust_gender_title"));
        // The server's own search shows that the picked state, the added city and the sport were
        // saved with the account.
        JSONObject listed = post(server.baseUrl() + "get_athletes", "search_keyword", "Okafor")
                .getJSONArray("records").getJSONObject(0);
        assertEquals("Lagos", listed.getString("state_title"));
        assertEquals("Yaba", listed.getString("city_title"));
        assertEquals("Tennis", listed.getString("sportcat_title"));
    }

    @Test
    public void pickersHideStateAndCityOutsideNigeriaAndACitylessStateGoesToAddCity() {
        openRegister();
        click(view(R.id.EdState));
        // Ogun has no cities, so tapping the city field shows a toast and goes straight to AddCity
        // with state_id "4".
        pick(started(Select_Record.class.getName()), "", "Ogun");
        click(view(R.id.EdCity));
        Intent addCity = started(AddCity.class.getName());
        assertEquals("No city found", ShadowToast.getTextOfLatestToast());
        assertEquals("4", addCity.getStringExtra("state_id"));
        AddCity add = Robolectric.buildActivity(AddCity.class, addCity).setup().get();
        // With the city name left empty, AddCity refuses and stays open.
        click(add.findViewById(R.id.btnPay));
        assertFalse(add.isFinishing());

        click(view(R.id.EdCRes));
        pick(started(Select_Record.class.getName()), "", "Ghana");
        // A country other than Nigeria hides the state and city fields and clears the chosen
        // state.
        assertEquals(View.GONE, view(R.id.LayState).getVisibility());
        assertEquals(View.GONE, view(R.id.LayCity).getVisibility());
        assertEquals("", text(R.id.EdState));
    }

    @Test
    public void registerRefusesEmptyOrMismatchedFieldsARepeatedPinDigitAndATakenPhone() throws Exception {
        serverRegister("Ada", "Obi", PHONE, "13579");
        openRegister();
        // An empty form sets the first-name error and shows the form error toast, including its
        // trailing space.
        click(view(R.id.btnSubmit));
        assertEquals(home.getString(R.string.first_name_required), error(R.id.Lay_Fname));
        assertEquals("Error in form ", ShadowToast.getTextOfLatestToast());

        // In "12341" the fifth digit repeats the first. The check runs as the digits are typed,
        // without a submit, and clears the PIN fields.
        fillForm("Chike", "Okafor", PHONE, "08039999999", "12341");
        waitForAlert(home.getString(R.string.pin_repeat));
        assertEquals("", text(R.id.Pin1) + text(R.id.Pin5));
        // The two phone numbers still differ, so submitting sets the mismatch error on the
        // confirmation field.
        click(view(R.id.btnSubmit));
        assertEquals(home.getString(R.string.telephone_not_match), error(R.id.Lay_CTel));

        fillForm("Chike", "Okafor", PHONE, PHONE, "12345");
        click(view(R.id.btnSubmit));
        // A valid form whose phone is taken by the seeded account is refused by the server, and
        // the form stays on Register.
        waitForAlert("This phone number is already registered");
        assertTrue(shown() instanceof Register);
    }

    @Test
    public void regUploadPicUploadsTheCameraPictureAndAccountShowsIt() throws Exception {
        registerThroughTheForm();
        click(view(R.id.btnSubmit));
        // Submitting before any picture is taken only shows the alert.
        waitForAlert("Capture image first!!");

        click(view(R.id.imgProfile));
        Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera result carries a 40x30 red bitmap in the "data" extra, in the shape of a
        // camera thumbnail.
        Bitmap thumb = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumb));
        idle();
        click(view(R.id.btnSubmit));
        confirm("Profile picture uploaded");

        assertTrue(shown() instanceof Account);
        // Logging in straight at the server gives the stored picture URL, which must match the
        // session's copy.
        String stored = post(server.loginUrl() + "loginCustomer", pinParams(PHONE, "13579"))
                .getJSONObject("Records").getString("cust_image");
        assertEquals(stored, new SessionManager(home).getPreferences(home, "cust_image"));
        BufferedImage served = ImageIO.read(new URL(stored));
        // The served image keeps the 40x30 size of the bitmap that was uploaded.
        assertEquals(40, served.getWidth());
        assertEquals(30, served.getHeight());
        ImageView avatar = (ImageView) view(R.id.ic_profile);
        // The avatar counts as loaded once its drawable no longer shares the dummy drawable's
        // ConstantState.
        Drawable.ConstantState dummy = home.getDrawable(R.drawable.ic_profile_dummy).getConstantState();
        waitFor("the stored picture in the avatar",
                () -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != dummy);
    }

    @Test
    public void accountShowsTheProfileAfterRegisteringAndOpensPayNowWhilePaymentIsDue() throws Exception {
        registerThroughTheForm();
        // Skipping the picture goes to Account, which at once opens PayNow because the new account
        // owes payment.
        click(view(R.id.textSkip));

        assertTrue(shown() instanceof Account);
        started(PayNow.class.getName());
        assertEquals("Chike Okafor", text(R.id.TextName));
        assertEquals("Acc. ID: AC600001", text(R.id.TvAccID));
        assertEquals("Tel: " + PHONE, text(R.id.TxTelephone));
        assertEquals("SportsID Nos: SN100001", text(R.id.TvSine));
        // The account has no club, so the club line is hidden, and the Pay line shows while
        // payment is due.
        assertEquals(View.GONE, view(R.id.TextClub).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.TextPay).getVisibility());
    }

    @Test
    public void payNowShowsTheAmountSaysUnpaidThenRecordsAPaymentAndAccountFindsNothingDue() throws Exception {
        Intent pay = loggedInAccountOpensPayNow();
        PayNow payNow = Robolectric.buildActivity(PayNow.class, pay).setup().get();
        waitFor("the amount", () -> ((TextView) payNow.findViewById(R.id.tvSub)).getText().length() > 0);
        // The amount is formatted as the currency sign, a space and two decimals.
        assertEquals(home.getString(R.string.ni_sign) + " 5000.00",
                ((TextView) payNow.findViewById(R.id.tvSub)).getText().toString());

        click(payNow.findViewById(R.id.btnPay));
        Intent rave = shadowOf(payNow).getNextStartedActivityForResult().intent;
        // Building the payment SDK's activity on this host gives a result that PayNow reports as
        // unavailable.
        RavePayActivity sdk = Robolectric.buildActivity(RavePayActivity.class, rave).setup().get();
        answer(payNow, rave, sdk);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Payment is not available"));

        // A success result with its JSON response is then handed to PayNow as if the payment had
        // gone through.
        shadowOf(payNow).receiveResult(rave, RavePayActivity.RESULT_SUCCESS,
                new Intent().putExtra("response", "{\"status\":\"success\",\"data\":{\"orderRef\":\"FLW-1\"}}"));
        confirm("Payment done successfully.");
        waitFor("the payment to be recorded", payNow::isFinishing);
        // After recording the payment on the server, PayNow finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(payNow).getResultCode());

        answer(home, pay, payNow);
        // Account checks the payment again after the result, so the check waits for that request's
        // progress dialog to close.
        waitForProgress();
        assertEquals(View.GONE, view(R.id.TextPay).getVisibility());
        assertNull(nextStarted(PayNow.class.getName()));
        // The server itself now reports a pay status of "0" for the customer.
        assertEquals("0", post(server.baseUrl() + "check_custom_exp_date", "cust_id", "1").getString("cust_paystatus"));
    }

    @Test
    public void skippingPayNowLeavesPaymentDueAndTextPayOpensItAgain() throws Exception {
        Intent pay = loggedInAccountOpensPayNow();
        PayNow payNow = Robolectric.buildActivity(PayNow.class, pay).setup().get();
        click(payNow.findViewById(R.id.btnSkip));
        // Skip finishes PayNow without recording anything, so Account keeps the Pay line.
        assertTrue(payNow.isFinishing());
        answer(home, pay, payNow);

        assertTrue(shown() instanceof Account);
        assertEquals(View.VISIBLE, view(R.id.TextPay).getVisibility());
        click(view(R.id.TextPay));
        started(PayNow.class.getName());
    }

    @Test
    public void backOutOfLoginOrRegisterBeforeItsRequestFails() {
        startApp();
        tap(R.id.tab_account);
        // Every request from here on fails.
        serverFails();
        backBeforeTheReply(R.id.btnSubmit);
        // Each of these taps sends a request on the register screen. Each one reopens Register,
        // fills it and backs out before that request's failure arrives.
        int[] registerRequests = {R.id.EdCRes, R.id.EdState, R.id.btnSubmit};
        for (int id : registerRequests) {
            tap(R.id.tab_account);
            click(view(R.id.textCreateAccount));
            fillForm("Chike", "Okafor", PHONE, PHONE, "13579");
            backBeforeTheReply(id);
        }
    }

    // ---------------------------------------------------------------- the user's steps

    /** Taps that view and presses Back before its request's failure comes in, then lets it come in. */
    private void backBeforeTheReply(int id) {
        // The view is taken from the fragment shown before Back, because shown() changes
        // afterwards.
        View screen = shown().requireView();
        screen.findViewById(id).performClick();
        screen.setVisibility(View.GONE); // Back then pops it without its exit animation: detached at once
        home.onBackPressed();
        // Running the pending transactions detaches the fragment now, before the failure reply is
        // handled.
        home.getSupportFragmentManager().executePendingTransactions();
        // The failure then arrives at a detached fragment, and the test passes if handling it
        // closes the progress dialog without an exception.
        waitForProgress();
    }

    private void logIn(String phone, String pin) {
        startApp();
        tap(R.id.tab_account);
        type(R.id.EdUname, phone);
        typePin(pin);
        click(view(R.id.btnSubmit));
    }

    private Intent loggedInAccountOpensPayNow() throws Exception {
        serverRegister("Ada", "Obi", PHONE, "13579");
        logIn(PHONE, "13579");
        confirm("Login successful");
        // The PayNow intent is the one Account starts after a login while payment is due.
        return started(PayNow.class.getName());
    }

    private void openRegister() {
        startApp();
        tap(R.id.tab_account);
        click(view(R.id.textCreateAccount));
        assertTrue(shown() instanceof Register);
    }

    private void registerThroughTheForm() {
        openRegister();
        fillForm("Chike", "Okafor", PHONE, PHONE, "13579");
        click(view(R.id.btnSubmit));
        confirm("Registration successful");
        assertTrue(shown() instanceof RegUploadPic);
    }

    private void fillForm(String fname, String surname, String tel, String confirmTel, String pin) {
        type(R.id.EdFname, fname);
        type(R.id.EdSname, surname);
        type(R.id.EdTel, tel);
        type(R.id.EdCTel, confirmTel);
        type(R.id.EdAddress, "12 Allen Avenue");
        // RMmle picks the gender that Register stores as Male.
        click(view(R.id.RMmle));
        typePin(pin);
    }

    /** Filters the picker, taps the row of that name and hands the picker's answer back to Home. */
    private void pick(Intent started, String filter, String name) {
        Select_Record picker = Robolectric.buildActivity(Select_Record.class, started).setup().get();
        ((EditText) picker.findViewById(R.id.EdidtSearchText)).setText(filter);
        ListView rows = picker.findViewById(R.id.List_SelectRecord);
        // populateItems makes the ListView create its rows, so a row can be found by its text.
        shadowOf(rows).populateItems();
        // With an empty filter, the row count is not checked.
        if (!filter.isEmpty()) {
            assertEquals(1, rows.getAdapter().getCount());
        }
        click(shadowOf(rows).findItemContainingText(name));
        answer(started, picker);
    }

    private void answer(Intent started, Activity finished) {
        answer(home, started, finished);
    }

    /** Hands a finished activity's result to the activity that started it, as the host does. */
    private static void answer(Activity to, Intent started, Activity finished) {
        // The finished activity's result code and data intent are delivered to the activity that
        // started it. The idle then runs the work onActivityResult posts.
        shadowOf(to).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The next activity started for a result whose class or action is that, once it has been started. */
    private Intent started(String classOrAction) {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda pass out the intent it found.
        waitFor(classOrAction, () -> (found[0] = nextStarted(classOrAction)) != null);
        return found[0];
    }

    /** Takes Home's started-for-result intents up to the first of that class or action, or null. */
    private Intent nextStarted(String classOrAction) {
        // Each call removes the intent it returns, so intents before the match are dropped, and
        // later lookups see only what comes after it.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            Intent i = next.intent;
            if (classOrAction.equals(i.getAction())
                    || (i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- views and dialogs

    private View view(int id) {
        // Ids are looked up in the shown fragment's view, so views in dialogs or other activities
        // are not found here.
        return shown().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((TextView) view(id)).setText(value);
        // The idle lets the work posted by text watchers run, such as the PIN checks.
        idle();
    }

    private void typePin(String pin) {
        for (int i = 0; i < PIN.length; i++) {
            // One character goes into each field: "13579" puts 1 in Pin1 and 9 in Pin5.
            type(PIN[i], pin.substring(i, i + 1));
        }
    }

    private String error(int layoutId) {
        CharSequence e = ((TextInputLayout) view(layoutId)).getError();
        // Returns null when the layout shows no error.
        return e == null ? null : e.toString();
    }

    private static String alertText() {
        Dialog d = latestDialog();
        // Only the latest dialog is checked, and only while it is a showing SweetAlertDialog.
        // Otherwise this returns null.
        if (!(d instanceof SweetAlertDialog) || !d.isShowing()) {
            return null;
        }
        return ((TextView) d.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    private static void waitForAlert(String text) {
        waitFor("the alert " + text, () -> text.equals(alertText()));
    }

    private static void confirm(String text) {
        waitForAlert(text);
        click(latestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    private static void waitForProgress() {
        // The wait ends when the latest dialog is a ProgressDialog that has been dismissed.
        waitFor("the answer", () -> latestDialog() instanceof ProgressDialog && !latestDialog().isShowing());
    }

    // ---------------------------------------------------------------- the server, over HTTP

    private JSONObject serverRegister(String fname, String surname, String phone, String pin) throws Exception {
        String[] p = pinParams(phone, pin);
        // The 12 phone and PIN entries plus three name and value pairs make 18 entries.
        String[] all = new String[p.length + 6];
        System.arraycopy(p, 0, all, 0, p.length);
        all[p.length] = "cust_fname";
        all[p.length + 1] = fname;
        all[p.length + 2] = "cust_surname";
        all[p.length + 3] = surname;
        all[p.length + 4] = "cust_gender";
        // Gender code "2", which Account shows as Female.
        all[p.length + 5] = "2";
        return post(server.baseUrl() + "register", all).getJSONObject("Records");
    }

    private static String[] pinParams(String phone, String pin) {
        // 12 = the phone pair plus five PIN-digit pairs. For "13579" the entries run cust_phone,
        // phone, cust_fpin1, "1", and so on up to cust_fpin5, "9".
        String[] p = new String[12];
        p[0] = "cust_phone";
        p[1] = phone;
        for (int i = 0; i < 5; i++) {
            p[2 + 2 * i] = "cust_fpin" + (i + 1);
            p[3 + 2 * i] = pin.substring(i, i + 1);
        }
        return p;
    }

}
