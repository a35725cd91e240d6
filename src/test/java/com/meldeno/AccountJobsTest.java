/*
 * Robolectric tests that drive Home and its Account tab as a user would, through AppHarness
 * helpers such as click, tap, idle, waitFor, latestDialog, shown and post, against the harness's
 * server. Each test first runs openAccount, which registers a customer by a direct POST, logs in
 * on the Login screen with PIN 12345 and waits for Account to start PayNow. The tests then act on
 * views of the shown fragment and wait for the resulting SweetAlert dialog through answer. Results
 * are checked through the dialog text, the SessionManager preferences, and fresh login calls that
 * return the server's stored record.
 */
package com.meldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldeno.Other_class.SessionManager;
import com.meldeno.Other_class.appClass;
import com.meldeno.activity.Home;
import com.meldeno.activity.Upload_Image;
import com.meldeno.fragment.Account;
import com.meldeno.fragment.Login;
import com.meldeno.fragment.UpdatePin;
import com.meldeno.fragment.UploadAgeDoc;
import com.meldeno.fragment.UploadGotDoc;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/** Account's own features (picture, email, QR codes, PIN, documents, logout), reached as a user does. */
public class AccountJobsTest extends AppHarness {
    /**
     * Every test registers this phone number, and login() sends it again to read the server's copy
     * of the record.
     */
    private static final String PHONE = "0244123456";
    /**
     * The register reply, kept so the QR test can compare each decoded code with its Records
     * field.
     */
    private JSONObject customer;

    @Test
    public void changePictureUploadsTheCameraPictureAndTheAvatarShowsTheStoredOne() throws Exception {
        openAccount();
        click(view(R.id.tvProfilePicture));
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled camera result must leave cust_image empty in the session, and a second tap
        // must start the same camera action again.
        shadowOf(home).receiveResult(camera, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("", session("cust_image"));
        click(view(R.id.tvProfilePicture));
        assertEquals(camera.getAction(), shadowOf(home).getNextStartedActivity().getAction());
        Bitmap thumbnail = picture(Color.RED);

        // RESULT_OK with a "data" bitmap is the form of a camera thumbnail result. answer then
        // waits for the dialog that the upload leads to.
        SweetAlertDialog done = answer(() -> shadowOf(home).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", thumbnail)));
        assertEquals("Profile picture uploaded", done.getContentText());
        // A fresh login reads the image path stored on the server, and the app must have saved
        // that same path in its session.
        String stored = login("12345").getJSONObject("Records").getString("cust_image");
        assertTrue(stored, stored.contains("/uploads/"));
        assertEquals(stored, session("cust_image"));

        // Fetching the stored URL checks that the server serves the uploaded picture as JPEG.
        HttpURLConnection served = (HttpURLConnection) new URL(stored).openConnection();
        assertEquals("image/jpeg", served.getContentType());
        served.disconnect();

        confirm(done);
        ImageView avatar = view(R.id.ic_profile);
        Bitmap placeholder = bitmapOf(home.getDrawable(R.drawable.ic_profile_dummy));
        // The avatar counts as updated only when it shows a bitmap that is neither the camera
        // thumbnail nor the placeholder.
        waitFor("the stored picture", () -> {
            Bitmap shown = bitmapOf(avatar.getDrawable());
            return shown != null && shown != thumbnail && shown != placeholder;
        });
    }

    @Test
    public void updateEmailSavesTheAddressInTheSessionAndOnTheServer() throws Exception {
        openAccount();
        SweetAlertDialog done = saveEmail("ama@example.com");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlertType());
        assertEquals("ama@example.com", session("cust_email"));
        assertEquals("ama@example.com", login("12345").getJSONObject("Records").getString("cust_email"));
    }

    @Test
    public void anAddressTheServerRefusesShowsItsMessageAndKeepsTheOldOne() throws Exception {
        openAccount();
        // The dialog must carry the refusal message, while the session keeps its empty email and
        // Account stays on screen.
        SweetAlertDialog refused = saveEmail("not an address");
        assertEquals(SweetAlertDialog.ERROR_TYPE, refused.getAlertType());
        assertEquals("Please enter a valid email address", refused.getContentText());
        assertEquals("", session("cust_email"));
        assertTrue(shown() instanceof Account);
    }

    @Test
    public void accountIdPhoneAndSeinCodeEachOpenTheirQrCode() throws Exception {
        openAccount();
        JSONObject records = customer.getJSONObject("Records");
        // fields[i] and keys[i] pair up: tapping TvAccID must show a 200-pixel QR code that
        // decodes to Records.cust_accountid, and so on. Clicking buttonResend must close each
        // dialog before the next tap.
        int[] fields = {R.id.TvAccID, R.id.TxTelephone, R.id.TvSine};
        String[] keys = {"cust_accountid", "cust_phone", "cust_seincode"};
        for (int i = 0; i < fields.length; i++) {
            click(view(fields[i]));
            Dialog qr = latestDialog();
            assertTrue(qr.isShowing());
            Bitmap code = bitmapOf(((ImageView) qr.findViewById(R.id.imgQr)).getDrawable());
            assertEquals(200, code.getWidth());
            assertEquals(records.getString(keys[i]), decodeQr(code));
            click(qr.findViewById(R.id.buttonResend));
            assertFalse(qr.isShowing());
        }
    }

    @Test
    public void updatePinChangesThePinTheServerAccepts() throws Exception {
        openAccount();
        click(view(R.id.TextUpdatePin));
        assertTrue(shown() instanceof UpdatePin);
        // Pin1 to Pin5 take the old PIN and PinN1 to PinN5 the new one, one digit each.
        typePin("Pin", "12345");
        typePin("PinN", "97531");

        SweetAlertDialog done = answer(() -> click(view(R.id.btnSubmit)));
        assertEquals("Your PIN has been changed", done.getContentText());
        confirm(done);
        assertTrue(shown() instanceof Account);
        // The new PIN must log in, and the old one must now get the server's "Wrong PIN".
        assertTrue(login("97531").getBoolean("Status"));
        assertEquals("Wrong PIN", login("12345").getString("msg"));
    }

    @Test
    public void updatePinRefusesAWrongOldPinAndANewPinWithARepeatedDigit() throws Exception {
        openAccount();
        click(view(R.id.TextUpdatePin));
        // 54321 is not the registered 12345, so the change is refused and a login with 12345 must
        // still succeed.
        typePin("Pin", "54321");
        typePin("PinN", "97531");
        SweetAlertDialog refused = answer(() -> click(view(R.id.btnSubmit)));
        assertEquals("The old PIN is wrong", refused.getContentText());
        assertTrue(shown() instanceof UpdatePin);
        assertTrue(login("12345").getBoolean("Status"));

        // 97537 repeats the digit 7. Typing it alone, without Submit, must raise the pin_repeat
        // dialog and clear the new PIN fields; the test checks the first and last.
        SweetAlertDialog repeat = answer(() -> typePin("PinN", "97537"));
        assertEquals(home.getString(R.string.pin_repeat), repeat.getContentText());
        assertEquals("", ((EditText) view(R.id.PinN1)).getText().toString());
        assertEquals("", ((EditText) view(R.id.PinN5)).getText().toString());
    }

    @Test
    public void governmentIdUploadsTheGalleryPictureTypeAndNumber() throws Exception {
        openAccount();
        click(view(R.id.TvUploadDoc));
        assertTrue(shown() instanceof UploadGotDoc);
        click(view(R.id.imgProfile));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Upload_Image.class.getName(), pick.getComponent().getClassName());
        // Robolectric does not run started activities, so the test builds Upload_Image from the
        // captured Intent and later feeds its result back to Home by hand.
        Upload_Image chooser = Robolectric.buildActivity(Upload_Image.class, pick).setup().get();
        click(chooser.btnGallery);
        Intent gallery = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        byte[] png = png(picture(Color.BLUE));
        // The shadow content resolver returns these PNG bytes for the URI, so the chooser can open
        // and decode it.
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));

        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // appClass.bitmap carries the picture from Upload_Image to the fragment; a width of 40
        // matches the 40 by 30 source bitmap.
        assertEquals(40, appClass.bitmap.getWidth());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
        idle();
        // The check uses identity, not equality: the fragment must show the very bitmap held in
        // appClass.
        assertTrue(bitmapOf(((ImageView) view(R.id.imgProfile)).getDrawable()) == appClass.bitmap);

        click(view(R.id.RNP));
        ((EditText) view(R.id.EdID)).setText("P1234567");
        SweetAlertDialog done = answer(() -> click(view(R.id.btnSubmit)));
        assertEquals("Document uploaded", done.getContentText());
        confirm(done);
        assertTrue(shown() instanceof Account);
    }

    @Test
    public void ageDocumentUploadsTheCameraPicture() throws Exception {
        openAccount();
        click(view(R.id.TvUploadAgeDoc));
        assertTrue(shown() instanceof UploadAgeDoc);
        click(view(R.id.imgProfile));
        Intent pick = shadowOf(home).getNextStartedActivity();
        Upload_Image chooser = Robolectric.buildActivity(Upload_Image.class, pick).setup().get();
        click(chooser.btnCamera);
        Intent camera = shadowOf(chooser).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap thumbnail = picture(Color.GREEN);
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // On the camera path the thumbnail is passed on as the same object.
        assertTrue(appClass.bitmap == thumbnail);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
        idle();

        ((EditText) view(R.id.EdID)).setText("BC-2009-771");
        SweetAlertDialog done = answer(() -> click(view(R.id.btnSubmit)));
        assertEquals("Document uploaded", done.getContentText());
        confirm(done);
        assertTrue(shown() instanceof Account);
    }

    @Test
    public void aDocumentNeedsAPictureAndANumber() throws Exception {
        openAccount();
        click(view(R.id.TvUploadDoc));
        ((EditText) view(R.id.EdID)).setText("ID-88");
        // Submitting with a number but no picture must be refused before anything else.
        SweetAlertDialog noPicture = answer(() -> click(view(R.id.btnSubmit)));
        assertEquals("Capture image first!!", noPicture.getContentText());
        confirm(noPicture);

        // Upload_Image stays while the gallery gives nothing or a picture that is gone.
        click(view(R.id.imgProfile));
        Intent pick = shadowOf(home).getNextStartedActivity();
        Upload_Image chooser = Robolectric.buildActivity(Upload_Image.class, pick).setup().get();
        click(chooser.btnGallery);
        Intent gallery = shadowOf(chooser).getNextStartedActivity();
        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertFalse(chooser.isFinishing());
        click(chooser.btnGallery);
        gallery = shadowOf(chooser).getNextStartedActivity();
        // A file in the cache directory that this code never creates, so reading it fails and the
        // chooser only shows a toast.
        Uri gone = Uri.fromFile(new File(home.getCacheDir(), "deleted.jpg"));
        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(gone));
        assertEquals("The picture could not be read", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());

        click(chooser.btnCamera);
        Intent camera = shadowOf(chooser).getNextStartedActivity();
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture(Color.BLUE)));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
        ((EditText) view(R.id.EdID)).setText("");
        SweetAlertDialog noNumber = answer(() -> click(view(R.id.btnSubmit)));
        assertEquals("Please enter the document number", noNumber.getContentText());
        assertTrue(shown() instanceof UploadGotDoc);
    }

    @Test
    public void logoutClearsTheSessionAndTheAccountTabShowsLoginAgain() throws Exception {
        openAccount();
        click(view(R.id.TextLogout));
        // Logout must start MainActivity and clear the session before that activity runs.
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(new SessionManager(home).isLoggedIn());
        assertEquals("", session("cust_id"));

        // MainActivity is built from the restart Intent, and Home from whatever MainActivity
        // starts next, because Robolectric starts neither one by itself.
        Activity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        home = Robolectric.buildActivity(Home.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tap(R.id.tab_account);
        assertTrue(shown() instanceof Login);
    }

    @Test
    public void backOutOfAnAccountJobBeforeItsRequestFails() throws Exception {
        openAccount();
        // serverFails is called before the first tap. Each job is then submitted and left with
        // Back before its failure arrives; any exception from the late reply fails the test.
        serverFails();
        click(view(R.id.TextUpdatePin));
        backBeforeTheReply(view(R.id.btnSubmit));
        int[] documents = {R.id.TvUploadDoc, R.id.TvUploadAgeDoc};
        for (int id : documents) {
            click(view(id));
            click(view(R.id.imgProfile));
            Intent pick = shadowOf(home).getNextStartedActivity();
            Upload_Image chooser = Robolectric.buildActivity(Upload_Image.class, pick).setup().get();
            click(chooser.btnCamera);
            shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("data", picture(Color.GREEN)));
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
            idle();
            backBeforeTheReply(view(R.id.btnSubmit));
        }
        click(view(R.id.TextUpdateEmail));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.EdEmail)).setText("ama@example.com");
        backBeforeTheReply(dialog.findViewById(R.id.btnSave));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps that view and presses Back before its request's failure comes in, then lets it come in. */
    private void backBeforeTheReply(View tapped) {
        // The fragment view is captured before the tap, because Back changes what shown() returns.
        View screen = shown().requireView();
        tapped.performClick();
        screen.setVisibility(View.GONE); // Back then pops it without its exit animation: detached at once
        home.onBackPressed();
        home.getSupportFragmentManager().executePendingTransactions();
        // The wait ends once the latest dialog is a ProgressDialog that is no longer showing.
        waitFor("the failure", () -> latestDialog() instanceof ProgressDialog && !latestDialog().isShowing());
    }

    /** Registers a customer as another client would, logs in on the Login screen, waits for Account's pay check. */
    private void openAccount() throws Exception {
        // Registers by a direct POST, with the PIN 12345 sent as five separate digit fields. If
        // Status is false, the assertion message prints the whole reply.
        customer = post(server.baseUrl() + "register", "cust_fname", "Ama", "cust_surname", "Owusu",
                "cust_phone", PHONE, "cust_country", "160", "cust_gender", "2",
                "cust_fpin1", "1", "cust_fpin2", "2", "cust_fpin3", "3", "cust_fpin4", "4", "cust_fpin5", "5");
        assertTrue(customer.toString(), customer.getBoolean("Status"));
        startApp();
        tap(R.id.tab_account);
        assertTrue(shown() instanceof Login);
        ((EditText) view(R.id.EdUname)).setText(PHONE);
        typePin("Pin", "12345");
        SweetAlertDialog welcome = answer(() -> click(view(R.id.btnSubmit)));
        confirm(welcome);
        assertTrue(shown() instanceof Account);
        // peekNextStartedActivity looks at the next Intent without removing it, and endsWith
        // matches PayNow by its simple class name.
        waitFor("the pay check", () -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().endsWith(".PayNow");
        });
    }

    private SweetAlertDialog saveEmail(String address) {
        click(view(R.id.TextUpdateEmail));
        Dialog dialog = latestDialog();
        // The email editor is a plain AlertDialog, and it must be closed by the time the reply
        // dialog shows.
        assertTrue(dialog instanceof AlertDialog);
        ((EditText) dialog.findViewById(R.id.EdEmail)).setText(address);
        SweetAlertDialog answer = answer(() -> click(dialog.findViewById(R.id.btnSave)));
        assertFalse(dialog.isShowing());
        return answer;
    }

    private JSONObject login(String pin) throws Exception {
        // Splits the five-digit PIN into one field per digit: "97531" becomes 9, 7, 5, 3, 1. A
        // string shorter than five characters throws in substring.
        return post(server.loginUrl() + "loginCustomer", "cust_phone", PHONE, "cust_fpin1", pin.substring(0, 1),
                "cust_fpin2", pin.substring(1, 2), "cust_fpin3", pin.substring(2, 3),
                "cust_fpin4", pin.substring(3, 4), "cust_fpin5", pin.substring(4, 5));
    }

    /** Runs what the user does and waits for the SweetAlert dialog it leads to. */
    private static SweetAlertDialog answer(Runnable action) {
        // The dialog on screen before the action is kept, so it is not taken for the reply.
        Dialog before = latestDialog();
        action.run();
        waitFor("the answer", () -> latestDialog() != before && latestDialog() instanceof SweetAlertDialog
                && latestDialog().isShowing());
        return (SweetAlertDialog) latestDialog();
    }

    private static void confirm(SweetAlertDialog dialog) {
        // The confirm button is found by the SweetAlert library's own resource id.
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    private <T extends View> T view(int id) {
        // Searches only inside the shown fragment's view. When the id is absent, the failure names
        // its resource entry, such as "TvSine".
        T found = shown().requireView().findViewById(id);
        assertNotNull(home.getResources().getResourceEntryName(id), found);
        return found;
    }

    private void typePin(String prefix, String digits) {
        for (int i = 0; i < 5; i++) {
            // Ids are found by name, so prefix "PinN" with i = 0 resolves to R.id.PinN1. idle
            // afterwards runs whatever the typing queued.
            int id = home.getResources().getIdentifier(prefix + (i + 1), "id", home.getPackageName());
            ((EditText) view(id)).setText(digits.substring(i, i + 1));
        }
        idle();
    }

    private String session(String key) {
        return new SessionManager(home).getPreferences(home, key);
    }

    private static Bitmap picture(int color) {
        // A 40 by 30 bitmap in one colour; the different colours tell apart the pictures used
        // across the tests.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PNG format ignores the quality value 100.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static Bitmap bitmapOf(Drawable d) {
        // Returns null for any drawable that is not a BitmapDrawable, so comparing that result
        // fails instead of throwing.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static String decodeQr(Bitmap b) throws Exception {
        // ZXing reads the ARGB pixels row by row into an RGBLuminanceSource. HybridBinarizer then
        // reduces them to black and white before QRCodeReader decodes the text.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
