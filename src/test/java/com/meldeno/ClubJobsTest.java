/*
 * Robolectric tests that drive the club and client screens through the app's own UI, against a
 * server whose endpoints the helpers also post to directly to seed data and read back what the app
 * stored. Each test seeds customers, clubs or members with customer, registerClub and addMember,
 * opens a screen along the path a user takes, and then follows every activity the app starts.
 * started pulls those activities off the application's queue, Robolectric builds them, and
 * receiveResult hands their answers back to the caller. Because started consumes the queue and
 * confirm skips the dialog it last tapped, the calls must follow the order in which the app starts
 * activities and shows dialogs.
 */
package com.meldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.flutterwave.raveandroid.RavePayActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.meldeno.Other_class.appClass;
import com.meldeno.activity.ClientDetails;
import com.meldeno.activity.PayNow;
import com.meldeno.activity.Select_Record;
import com.meldeno.activity.Upload_Image;
import com.meldeno.fragment.client.clientHome;
import com.meldeno.fragment.client.clientRegister;
import com.meldeno.fragment.club.addClubMember;
import com.meldeno.fragment.club.clubDetails;
import com.meldeno.fragment.club.clubHome;
import com.meldeno.fragment.club.clubMember;
import com.meldeno.fragment.club.clubOurPages.clubOurPageMangement;
import com.meldeno.fragment.club.clubOurPages.clubOurPageMember;
import com.meldeno.fragment.club.clubOurPages.clubPage;
import com.meldeno.fragment.club.headerImage.UploadHeaderImage;
import com.meldeno.fragment.club.myclubHome;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

/** The club and client screens: clubs, club details and page, my clubs, members, header pictures, clients. */
public class ClubJobsTest extends AppHarness {
    /**
     * Three distinct 13-digit phone numbers, so owner, member and club accounts never collide on
     * the server.
     */
    static final String OWNER = "2348011111111", MEMBER = "2348022222222", CLUB = "2348033333333";

    /**
     * The dialog confirm last tapped; confirm waits for a different instance, so a dialog still
     * showing from an earlier step is never counted twice.
     */
    private SweetAlertDialog lastSweet;

    /**
     * The bitmap field on appClass is static and outlives a single test, so it is reset before
     * each one and every test starts with no picked picture.
     */
    @Before
    public void clearSharedImage() {
        appClass.bitmap = null;
    }

    /**
     * A club registered under another number shows on the Club tab, and its sheet's view action
     * opens clubDetails for that club.
     */
    @Test
    public void clubTabListsClubsAndTheSheetOpensClubDetails() throws Exception {
        registerClub("Lagos Lions", CLUB);
        startApp();
        tap(R.id.tab_more);
        click(shown().getView().findViewById(R.id.RelClub));
        assertTrue(shown() instanceof clubHome);
        tap(R.id.tab_club);
        assertEquals(Arrays.asList("Lagos Lions"), titles(rows()));
        openSheet(R.id.tvView);
        Intent details = started(clubDetails.class);
        // The "sine" extra carries the cust_seincode that get_clubs_list reports for the club.
        assertEquals(club().getString("cust_seincode"), details.getStringExtra("sine"));
    }

    /**
     * clubDetails fills name, address and picture from the server, and each contact button starts
     * an intent built from the fields registerClub posted.
     */
    @Test
    public void clubDetailsShowsTheClubWithItsPictureAndStartsContactIntents() throws Exception {
        registerClub("Lagos Lions", CLUB);
        clubDetails d = openClubDetails();
        assertEquals("Lagos Lions", text(d, R.id.TextClubName));
        // The address line joins the posted "1 Marina" with the state and country names the server
        // returns, with no spaces after the commas.
        assertEquals("1 Marina,Lagos,Nigeria", text(d, R.id.TextAddress));
        ImageView header = d.findViewById(R.id.expandedImage);
        // The header picture loads asynchronously; showsPicture tells a loaded bitmap apart from a
        // placeholder that came from a resource.
        waitFor("header picture", () -> showsPicture(header));

        click(d.findViewById(R.id.imgPhone));
        assertEquals("tel:" + CLUB, started(Intent.ACTION_DIAL).getDataString());
        click(d.findViewById(R.id.imgMessage));
        // The message button targets the WhatsApp package with an smsto URI to cust_whatsapp (not
        // the club's phone) and an empty body.
        Intent wa = started(Intent.ACTION_SENDTO);
        assertEquals("com.whatsapp", wa.getPackage());
        assertEquals("smsto:2348099999999?body=", wa.getDataString());
        click(d.findViewById(R.id.imgWeb));
        assertEquals("https://lions.example.org", started(Intent.ACTION_VIEW).getDataString());
        click(d.findViewById(R.id.imgFb));
        assertEquals("https://facebook.com/lions", started(Intent.ACTION_VIEW).getDataString());
    }

    /**
     * The two members differ in position and clubmem_show; the assertions below expect Ada under
     * the ClubMember tab and Bola under Management.
     */
    @Test
    public void clubPageListsMembersAndManagementInTheirTabs() throws Exception {
        registerClub("Lagos Lions", CLUB);
        addMember(customer("Ada", MEMBER), "3", "0");
        addMember(customer("Bola", OWNER), "5", "2");
        clubDetails d = openClubDetails();
        click(d.findViewById(R.id.btnOurPage));
        Intent next = started(clubPage.class);
        // The "url" extra is the club name lowercased with its space turned into a hyphen: "Lagos
        // Lions" becomes "lagos-lions".
        assertEquals("lagos-lions", next.getStringExtra("url"));
        clubPage page = Robolectric.buildActivity(clubPage.class, next).setup().get();
        TabLayout tabs = page.findViewById(R.id.product_tabs);
        // The tabs are added only after the page's data arrives, so the test waits for both before
        // reading their titles.
        waitFor("tabs", () -> tabs.getTabCount() == 2);
        assertEquals("ClubMember", tabs.getTabAt(0).getText().toString());
        assertEquals("Management", tabs.getTabAt(1).getText().toString());
        RecyclerView members = pageList(page, clubOurPageMember.class);
        RecyclerView managers = pageList(page, clubOurPageMangement.class);
        // Each tab loads its own list, so the test waits until both hold a row before reading
        // either.
        waitFor("members", () -> members.getChildCount() == 1 && managers.getChildCount() == 1);
        assertEquals(Arrays.asList("Ada Test"), titles(members));
        // tvAdd holds the position title, a newline, then the member's city and state.
        assertEquals("Midfielder\nIkeja, Lagos", ((TextView) members.getChildAt(0).findViewById(R.id.tvAdd)).getText().toString());
        assertEquals(Arrays.asList("Bola Test"), titles(managers));
    }

    /**
     * My Club lists only the clubs whose phone matches the logged-in owner; "Other Club" uses CLUB
     * and must not appear.
     */
    @Test
    public void myClubListsTheUsersClubsAndTheSheetOpensItsScreens() throws Exception {
        customer("Bola", OWNER);
        registerClub("Lagos Lions", OWNER);
        registerClub("Other Club", CLUB);
        // club() takes the last record, which is the first club registered, so clubId is Lagos
        // Lions' id.
        String clubId = club().getString("cust_id");
        openMyClub(OWNER);
        assertEquals(Arrays.asList("Lagos Lions"), titles(rows()));

        openSheet(R.id.tvView);
        assertEquals(club().getString("cust_seincode"), started(clubDetails.class).getStringExtra("sine"));
        openSheet(R.id.tvHeaderPicture);
        assertEquals(clubId, started(UploadHeaderImage.class).getStringExtra("club_id"));
        openSheet(R.id.tvAddClub);
        assertTrue(shown() instanceof addClubMember);
        assertEquals(clubId, shown().getArguments().getString("club_id"));
        // Back returns to myclubHome, which reloads its list; rows() waits for that list before
        // the next sheet action.
        home.onBackPressed();
        rows();
        openSheet(R.id.tvRemove);
        assertTrue(shown() instanceof clubMember);
    }

    /**
     * The owner looks a member up by phone, picks a position and a choice, and the server's
     * assigned-club record then lists that member.
     */
    @Test
    public void addClubMemberFindsTheMemberByPhoneAndAddsThemWithAPosition() throws Exception {
        String owner = customer("Bola", OWNER);
        customer("Ada", MEMBER);
        registerClub("Lagos Lions", OWNER);
        openMyClub(OWNER);
        rows();
        openSheet(R.id.tvAddClub);
        View v = shown().getView();
        ((EditText) v.findViewById(R.id.EdSineCode)).setText(MEMBER);
        click(v.findViewById(R.id.btnSubmit));
        // The lookup answer comes back as a success dialog naming the member; only then does the
        // position section appear.
        assertEquals("Member found: Ada Test", confirm(SweetAlertDialog.SUCCESS_TYPE));
        assertEquals(View.VISIBLE, v.findViewById(R.id.Lay_Sport).getVisibility());

        click(v.findViewById(R.id.EdSport));
        pickInto(home, "Defender");
        assertEquals("Defender", text(v, R.id.EdSport));
        // The RMmle choice is stored as clubmem_show "2", as asserted below.
        click(v.findViewById(R.id.RMmle));
        click(v.findViewById(R.id.btnClear));
        assertEquals("Member added", confirm(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(shown() instanceof myclubHome);
        // assigned(owner) lists the owner's clubs; the new member is the first entry of the first
        // club's clubmember_array.
        JSONObject added = assigned(owner).getJSONObject(0).getJSONArray("clubmember_array").getJSONObject(0);
        assertEquals("Ada Test", added.getString("cust_name"));
        assertEquals("Defender", added.getString("position_title"));
        assertEquals("2", added.getString("clubmem_show"));
    }

    /**
     * An empty phone field is rejected locally with a toast; an unknown number reaches the server,
     * whose message shows in an error dialog.
     */
    @Test
    public void addClubMemberNeedsAPhoneAndShowsTheServersMessageForAnUnknownOne() throws Exception {
        customer("Bola", OWNER);
        registerClub("Lagos Lions", OWNER);
        openMyClub(OWNER);
        rows();
        openSheet(R.id.tvAddClub);
        View v = shown().getView();
        click(v.findViewById(R.id.btnSubmit));
        assertEquals("Error in form ", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.EdSineCode)).setText("2348000000000");
        click(v.findViewById(R.id.btnSubmit));
        assertEquals("No registered member has this phone number", confirm(SweetAlertDialog.ERROR_TYPE));
        // After a failed lookup the position section and the add button stay hidden, and the
        // screen stays open.
        assertEquals(View.GONE, v.findViewById(R.id.Lay_Sport).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btnClear).getVisibility());
        assertTrue(shown() instanceof addClubMember);
    }

    /**
     * Deleting a row takes it off the list at once, before the success dialog, and the server's
     * record empties too.
     */
    @Test
    public void clubMemberRemovesTheMemberFromTheListAndTheServer() throws Exception {
        String owner = customer("Bola", OWNER);
        registerClub("Lagos Lions", OWNER);
        addMember(customer("Ada", MEMBER), "2", "0");
        openMyClub(OWNER);
        rows();
        openSheet(R.id.tvRemove);
        RecyclerView list = shown().getView().findViewById(R.id.R_View);
        waitFor("members", () -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Ada Test"), titles(list));
        click(list.getChildAt(0).findViewById(R.id.imgDelete));
        // The row count is checked before confirm, so the row is gone before the server answers.
        assertEquals(0, list.getChildCount());
        assertEquals("Member deleted", confirm(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(shown() instanceof myclubHome);
        assertEquals(0, assigned(owner).getJSONObject(0).getJSONArray("clubmember_array").length());
        // Reopening the remove screen for a club with no members shows tvNoRecord instead of rows.
        rows();
        openSheet(R.id.tvRemove);
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.tvNoRecord).getVisibility());
    }

    /**
     * Each of the five header tabs uploads its own picture, and reopening the screen shows header
     * 1 loaded from the server.
     */
    @Test
    public void uploadHeaderImageUploadsAllFiveHeadersAndShowsThemAgain() throws Exception {
        String owner = customer("Bola", OWNER);
        registerClub("Lagos Lions", OWNER);
        openMyClub(OWNER);
        rows();
        openSheet(R.id.tvHeaderPicture);
        UploadHeaderImage up = Robolectric.buildActivity(UploadHeaderImage.class,
                started(UploadHeaderImage.class)).setup().get();
        TabLayout tabs = up.findViewById(R.id.product_tabs);
        assertEquals(5, tabs.getTabCount());
        // Submitting before any picture is picked shows an error dialog and uploads nothing.
        click(currentPage(up).findViewById(R.id.btnSubmit));
        assertEquals("Capture image first!!", confirm(SweetAlertDialog.ERROR_TYPE));
        for (int n = 1; n <= 5; n++) {
            assertEquals("Header " + n, tabs.getTabAt(n - 1).getText().toString());
            tabs.getTabAt(n - 1).select();
            // idle lets the pager settle on the selected tab before currentPage reads it.
            idle();
            View page = currentPage(up);
            click(page.findViewById(R.id.btSelect));
            pickPicture(up);
            click(page.findViewById(R.id.btnSubmit));
            // The success text names the header slot, e.g. n = 3 gives "Header picture 3
            // uploaded".
            assertEquals("Header picture " + n + " uploaded", confirm(SweetAlertDialog.SUCCESS_TYPE));
        }
        for (int n = 1; n <= 5; n++) {
            // Each slot lands in its own field, cust_header_image1 to cust_header_image5, holding
            // an uploaded file path.
            assertTrue(assigned(owner).getJSONObject(0).getString("cust_header_image" + n).contains("/uploads/"));
        }

        // Back leaves myclubHome for the Account screen, whose TextClub link opens My Club again.
        home.onBackPressed();
        click(shown().getView().findViewById(R.id.TextClub));
        rows();
        openSheet(R.id.tvHeaderPicture);
        UploadHeaderImage again = Robolectric.buildActivity(UploadHeaderImage.class,
                started(UploadHeaderImage.class)).setup().get();
        ImageView first = currentPage(again).findViewById(R.id.imgProfile);
        waitFor("header 1 from the server", () -> showsPicture(first));
    }

    /**
     * A client row's call, message and menu buttons each start an intent; the details screen
     * repeats the call, web and Facebook buttons but messages differently.
     */
    @Test
    public void clientHomeListsClientsWhoseButtonsAndDetailsStartTheirIntents() throws Exception {
        registerClub("Lagos Lions", CLUB);
        openClients();
        View row = rows().getChildAt(0);
        assertEquals("Lagos Lions", text(row, R.id.tvTitle));
        assertTrue(row.findViewById(R.id.imgPhone).isEnabled());
        click(row.findViewById(R.id.imgPhone));
        assertEquals("tel:" + CLUB, started(Intent.ACTION_DIAL).getDataString());
        click(row.findViewById(R.id.imgMessage));
        // From the list row, the message button sends "Hello" through ACTION_SEND to WhatsApp,
        // while clubDetails and ClientDetails use an ACTION_SENDTO smsto URI.
        Intent send = started(Intent.ACTION_SEND);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));

        click(row.findViewById(R.id.MenuLay));
        // ClientDetails gets the address, seincode and picture URL as extras from the row it came
        // from.
        Intent open = started(ClientDetails.class);
        assertEquals("1 Marina", open.getStringExtra("address"));
        assertEquals(club().getString("cust_seincode"), open.getStringExtra("sein"));
        assertTrue(open.getStringExtra("url").contains("/uploads/"));
        ClientDetails cd = Robolectric.buildActivity(ClientDetails.class, open).setup().get();
        assertEquals("Lagos Lions", text(cd, R.id.tvName));
        assertEquals(CLUB, text(cd, R.id.tvPhone));
        click(cd.findViewById(R.id.imgPhone));
        assertEquals("tel:" + CLUB, started(Intent.ACTION_DIAL).getDataString());
        click(cd.findViewById(R.id.imgMessage));
        assertEquals("smsto:2348099999999?body=", started(Intent.ACTION_SENDTO).getDataString());
        click(cd.findViewById(R.id.imgWeb));
        assertEquals("https://lions.example.org", started(Intent.ACTION_VIEW).getDataString());
        click(cd.findViewById(R.id.imgFb));
        assertEquals("https://facebook.com/lions", started(Intent.ACTION_VIEW).getDataString());
    }

    /**
     * A client registered with only a name and phone has its web and Facebook buttons disabled; on
     * the details screen, web answers with a toast.
     */
    @Test
    public void aClientWithoutWebOrFacebookHasThoseButtonsOff() throws Exception {
        post(server.baseUrl() + "register_client", "cust_orgname", "Plain FC", "cust_phone", CLUB);
        openClients();
        View row = rows().getChildAt(0);
        assertFalse(row.findViewById(R.id.imgWeb).isEnabled());
        assertFalse(row.findViewById(R.id.imgFb).isEnabled());
        click(row.findViewById(R.id.MenuLay));
        ClientDetails cd = Robolectric.buildActivity(ClientDetails.class, started(ClientDetails.class)).setup().get();
        click(cd.findViewById(R.id.imgWeb));
        assertEquals("URL not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each picker field opens Select_Record, and pickInto hands the chosen name back; the stored
     * club then carries the picks and the uploaded picture.
     */
    @Test
    public void clientRegisterStoresTheClubWithItsPicksAndPictureAndClientsListIt() throws Exception {
        View v = openClientRegister();
        setText(v, R.id.EdFname, "Abuja Eagles");
        setText(v, R.id.EdTel, CLUB);
        setText(v, R.id.EdAddress, "2 Garki Road");
        click(v.findViewById(R.id.EdCRes));
        pickInto(home, "Nigeria");
        click(v.findViewById(R.id.EdState));
        pickInto(home, "Lagos");
        click(v.findViewById(R.id.EdCity));
        pickInto(home, "Ikeja");
        click(v.findViewById(R.id.EdSport));
        pickInto(home, "Football");
        // Concatenating the four fields checks all of them in one assertion.
        assertEquals("Nigeria Lagos Ikeja Football", text(v, R.id.EdCRes) + " " + text(v, R.id.EdState) + " "
                + text(v, R.id.EdCity) + " " + text(v, R.id.EdSport));
        click(v.findViewById(R.id.imgProfile));
        pickPicture(home);
        click(v.findViewById(R.id.btnSubmit));
        assertEquals("Organisation registered", confirm(SweetAlertDialog.SUCCESS_TYPE));
        assertTrue(shown() instanceof clientHome);

        // home already exists here, so openClients only taps the More tab and the clients entry.
        openClients();
        assertEquals(Arrays.asList("Abuja Eagles"), titles(rows()));
        JSONObject c = club();
        // country_state joins the picked state and country names as "State, Country".
        assertEquals("Lagos, Nigeria", c.getString("country_state"));
        assertEquals("Football", c.getString("sportcat_title"));
        assertTrue(c.getString("cust_image").contains("/uploads/"));
    }

    /**
     * The picture is optional: name and phone alone register the club.
     */
    @Test
    public void clientRegisterWithoutAPictureRegistersTheClub() throws Exception {
        View v = openClientRegister();
        setText(v, R.id.EdFname, "Abuja Eagles");
        setText(v, R.id.EdTel, CLUB);
        click(v.findViewById(R.id.btnSubmit));
        assertEquals("Organisation registered", confirm(SweetAlertDialog.SUCCESS_TYPE));
        assertEquals("Abuja Eagles", club().getString("cust_orgname"));
    }

    /**
     * Validation runs field by field: an empty name reports only the name error, and a short phone
     * reports the phone error once the name is filled.
     */
    @Test
    public void clientRegisterShowsTheErrorOfAFieldLeftWrongAndSendsNothing() throws Exception {
        View v = openClientRegister();
        TextInputLayout name = v.findViewById(R.id.Lay_Fname), tel = v.findViewById(R.id.Lay_Tel);
        click(v.findViewById(R.id.btnSubmit));
        assertEquals(home.getString(R.string.first_name_required), name.getError().toString());
        assertEquals("Error in form ", ShadowToast.getTextOfLatestToast());
        setText(v, R.id.EdFname, "Abuja Eagles");
        setText(v, R.id.EdTel, "12345678");
        click(v.findViewById(R.id.btnSubmit));
        assertNull(name.getError());
        assertEquals(home.getString(R.string.telephone_error), tel.getError().toString());
        // Both rejected submits left the server's client list empty, so nothing was posted.
        assertEquals(0, post(server.baseUrl() + "get_client_list").getJSONArray("Records").length());

        // Choosing Ghana hides the state and city fields, as asserted below.
        click(v.findViewById(R.id.EdCRes));
        pickInto(home, "Ghana");
        assertEquals(View.GONE, v.findViewById(R.id.LayState).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.LayCity).getVisibility());
    }

    /**
     * Requests still running when their screen goes away must not crash once they finish.
     */
    @Test
    public void leavingScreensWhileTheirRequestsRunCrashesNothing() throws Exception {
        customer("Bola", OWNER);
        customer("Ada", MEMBER);
        registerClub("Lagos Lions", OWNER);
        openMyClub(OWNER);
        rows();
        openSheet(R.id.tvAddClub);
        View v = shown().getView();
        ((EditText) v.findViewById(R.id.EdSineCode)).setText(MEMBER);
        click(v.findViewById(R.id.btnSubmit));
        confirm(SweetAlertDialog.SUCCESS_TYPE);
        // EdSport starts a list load; leaveWhileBackgroundTaskRuns pops the screen before that
        // load finishes.
        leaveWhileBackgroundTaskRuns(R.id.EdSport);

        rows();
        openSheet(R.id.tvHeaderPicture);
        Intent headers = started(UploadHeaderImage.class);
        // From here on the server fails, so each upload ends with an error while its activity is
        // already gone.
        serverFails();
        for (int n = 0; n < 5; n++) {
            // A fresh activity per slot is needed because the previous one was destroyed
            // mid-upload.
            ActivityController<UploadHeaderImage> c = Robolectric.buildActivity(UploadHeaderImage.class, headers).setup();
            ((TabLayout) c.get().findViewById(R.id.product_tabs)).getTabAt(n).select();
            idle();
            View page = currentPage(c.get());
            click(page.findViewById(R.id.btSelect));
            pickPicture(c.get());
            page.findViewById(R.id.btnSubmit).performClick();
            // The progress dialog opened by the submit is held onto, so the test can wait for it
            // to close after the activity is destroyed.
            Dialog progress = latestDialog();
            c.pause().stop().destroy();
            waitFor("upload " + (n + 1) + " failed", () -> !progress.isShowing());
        }
        openClientRegister();
        leaveWhileBackgroundTaskRuns(R.id.EdCRes);
        // After the pop, the shown screen is clientHome again; its button reopens the register
        // screen for a second leave-early run.
        click(shown().getView().findViewById(R.id.floatingActionButton));
        leaveWhileBackgroundTaskRuns(R.id.EdSport);
    }

    /**
     * When the server fails, clubDetails and the clients list each close their progress dialog and
     * show the failure toast.
     */
    @Test
    public void clubDetailsAndClientsWhoseRequestFailsCloseTheProgressAndSaySo() throws Exception {
        registerClub("Lagos Lions", CLUB);
        startApp();
        tap(R.id.tab_club);
        rows();
        openSheet(R.id.tvView);
        Intent details = started(clubDetails.class);
        serverFails();
        Robolectric.buildActivity(clubDetails.class, details).setup();
        // Building the activity starts its request; failureShown waits for that request to fail.
        failureShown();
        openClients();
        failureShown();
    }

    /**
     * Intents that no installed app can handle must end in a toast, not an exception.
     */
    @Test
    public void linksThatNoAppOpensAreToldAndCrashNothing() throws Exception {
        // The website has no scheme, and no Facebook link is posted, so both links fail to open.
        assertTrue(post(server.baseUrl() + "register_client", "cust_orgname", "Plain FC", "cust_phone", CLUB,
                "cust_website", "plainfc.example.org", "cust_whatsapp", "2348099999999").getBoolean("Status"));
        startApp();
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent no activity resolves, so the app has to catch it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openClients();
        View row = rows().getChildAt(0);
        click(row.findViewById(R.id.imgWeb));
        assertEquals("URL not found", ShadowToast.getTextOfLatestToast());
        click(row.findViewById(R.id.imgMessage));
        assertEquals("it may be you dont have whats app", ShadowToast.getTextOfLatestToast());
        click(row.findViewById(R.id.MenuLay));
        ClientDetails cd = Robolectric.buildActivity(ClientDetails.class, started(ClientDetails.class)).setup().get();
        // Resetting the toasts keeps the list row's earlier "URL not found" from passing this
        // check.
        ShadowToast.reset();
        click(cd.findViewById(R.id.imgWeb));
        assertEquals("URL not found", ShadowToast.getTextOfLatestToast());

        tap(R.id.tab_club);
        rows();
        openSheet(R.id.tvView);
        clubDetails d = Robolectric.buildActivity(clubDetails.class, started(clubDetails.class)).setup().get();
        ShadowToast.reset();
        // Facebook is tapped before the details have loaded and web after they have, so both
        // timings are covered.
        click(d.findViewById(R.id.imgFb));
        assertEquals("URL not found", ShadowToast.getTextOfLatestToast());
        waitFor("club details", () -> text(d, R.id.TextClubName).length() > 0);
        ShadowToast.reset();
        click(d.findViewById(R.id.imgWeb));
        assertEquals("URL not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Recycled rows must not keep the previous row's enabled state: only clubs 0 to 4 have a
     * website.
     */
    @Test
    public void clientRowsScrolledIntoViewHaveTheirOwnButtonsOn() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Phones run from "2348033333310" for i = 0 to "2348033333319" for i = 9, so each
            // stays 13 digits and unique.
            post(server.baseUrl() + "register_client", "cust_orgname", "Club " + i, "cust_phone", "23480333333" + (10 + i),
                    "cust_website", i < 5 ? "https://club" + i + ".example.org" : "");
        }
        openClients();
        RecyclerView list = rows();
        for (int step = 0; step < 20; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // substring(5) drops "Club ", so "Club 7" gives 7 and its web button must be off;
                // the title is the failure message.
                assertEquals(text(row, R.id.tvTitle), Integer.parseInt(text(row, R.id.tvTitle).substring(5)) < 5,
                        row.findViewById(R.id.imgWeb).isEnabled());
            }
            // Twenty steps of 100 pixels scroll far enough to bind rows that reuse earlier
            // holders; idle lets each rebind finish.
            list.scrollBy(0, 100);
            idle();
        }
    }

    // ------------------------------------------------------------------ app paths

    /** Logs in on the Account tab, pays on PayNow (the payment app answers success) and lands on Account. */
    private void loginAndPay(String phone) {
        // The Account tab's login form takes the phone and a five-digit PIN split over five
        // fields.
        startApp();
        tap(R.id.tab_account);
        View v = shown().getView();
        ((EditText) v.findViewById(R.id.EdUname)).setText(phone);
        // The digits 1 to 5 match the PIN that customer registers.
        int[] pins = {R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5};
        for (int i = 0; i < 5; i++) {
            ((EditText) v.findViewById(pins[i])).setText(String.valueOf(i + 1));
        }
        click(v.findViewById(R.id.btnSubmit));
        confirm(SweetAlertDialog.SUCCESS_TYPE);
        // A successful login goes straight to PayNow, which is built from the intent the app
        // started.
        Intent payIntent = started(PayNow.class);
        PayNow pay = Robolectric.buildActivity(PayNow.class, payIntent).setup().get();
        // The amount comes from the server, so pay is tapped only once tvSub shows it.
        waitFor("amount", () -> text(pay, R.id.tvSub).length() > 0);
        click(pay.findViewById(R.id.btnPay));
        Intent rave = started(RavePayActivity.class);
        // The Rave payment activity is not run; its success result and a JSON response with an
        // orderRef are fed straight back to PayNow.
        shadowOf(pay).receiveResult(rave, RavePayActivity.RESULT_SUCCESS,
                new Intent().putExtra("response", "{\"status\":\"success\",\"data\":{\"orderRef\":\"REF1\"}}"));
        confirm(SweetAlertDialog.SUCCESS_TYPE);
        // PayNow records the payment with the server and finishes itself.
        waitFor("payment recorded", pay::isFinishing);
        // PayNow's result is handed to home, as if it had been started for a result, so Account
        // updates for the paid user.
        shadowOf(home).receiveResult(payIntent, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        idle();
    }

    private void openMyClub(String phone) {
        loginAndPay(phone);
        // After payment the Account screen shows the TextClub link that opens My Club.
        View link = shown().getView().findViewById(R.id.TextClub);
        assertEquals(View.VISIBLE, link.getVisibility());
        click(link);
        assertTrue(shown() instanceof myclubHome);
    }

    private clubDetails openClubDetails() {
        // The details activity is built from the intent the club sheet started, then the test
        // waits until the club name has loaded.
        startApp();
        tap(R.id.tab_club);
        rows();
        openSheet(R.id.tvView);
        clubDetails d = Robolectric.buildActivity(clubDetails.class, started(clubDetails.class)).setup().get();
        waitFor("club details", () -> text(d, R.id.TextClubName).length() > 0);
        return d;
    }

    private void openClients() {
        // openClients is also called after other screens are already up; the app is started only
        // when no home activity exists.
        if (home == null) {
            startApp();
        }
        tap(R.id.tab_more);
        click(shown().getView().findViewById(R.id.RelClient));
        assertTrue(shown() instanceof clientHome);
    }

    private View openClientRegister() {
        openClients();
        click(shown().getView().findViewById(R.id.floatingActionButton));
        assertTrue(shown() instanceof clientRegister);
        return shown().getView();
    }

    /** Taps tap on the screen shown and leaves that screen while the list it asks for loads in the background. */
    private void leaveWhileBackgroundTaskRuns(int tap) throws InterruptedException {
        // A task that blocks on the latch is queued first on AsyncTask's serial executor, which
        // runs one task at a time in order, so the load that the tap starts cannot run until the
        // screen is gone.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Fragment screen = shown();
        screen.getView().findViewById(tap).performClick();
        // Popping the back stack and running the pending transaction removes the fragment while
        // its task is still held.
        home.getSupportFragmentManager().popBackStack();
        home.getSupportFragmentManager().executePendingTransactions();
        // getActivity() returns null once the fragment is detached, which is the state the task
        // must meet when it finishes.
        waitFor("screen left", () -> screen.getActivity() == null);
        hold.countDown();
        AtomicBoolean done = new AtomicBoolean();
        // The marker task runs only after every earlier task on the serial executor, so once done
        // is set the held load has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor("list fetched", done::get);
        // idle runs whatever the finished task posted back to the main thread against the detached
        // fragment.
        idle();
    }

    /** Waits for the toast a failed request shows; the progress dialog is closed by then. */
    private void failureShown() {
        // The failure text comes from the some_thing_went_wroing string resource.
        waitFor("failure toast", () -> home.getString(R.string.some_thing_went_wroing).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(latestDialog().isShowing());
        // Clearing the toasts makes the next failureShown wait for a toast of its own.
        ShadowToast.reset();
    }

    private static void setText(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the first row's menu, then the sheet's action. */
    private void openSheet(int action) {
        // Only the first row's sheet is used, so callers rely on the wanted club listing first.
        click(rows().getChildAt(0).findViewById(R.id.MenuLay));
        click(shown().getView().findViewById(action));
    }

    private RecyclerView rows() {
        // The shown fragment must hold an R_View list; the wait needs at least one laid-out row,
        // so an empty list times out.
        RecyclerView list = shown().getView().findViewById(R.id.R_View);
        waitFor("rows", () -> list.getChildCount() > 0);
        return list;
    }

    /** The Select_Record started for a result by the host: taps the row named name and hands back its answer. */
    static void pickInto(Activity host, String name) {
        // The picker is pulled off the started queue and run, and its rows are searched after idle
        // has laid them out.
        Intent intent = started(Select_Record.class);
        Select_Record s = Robolectric.buildActivity(Select_Record.class, intent).setup().get();
        ListView list = s.findViewById(R.id.List_SelectRecord);
        idle();
        // Only laid-out rows are searched, and a name matching no row leaves the picker open, so
        // the assertion below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString())) {
                click(list.getChildAt(i));
            }
        }
        assertTrue(name + " picked", s.isFinishing());
        // The picker's result intent goes back to the host under the intent that started it, which
        // is how the form receives the pick.
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        idle();
    }

    /** The Upload_Image started by the host: takes a photo with the camera app and hands back the answer. */
    static void pickPicture(Activity host) {
        // Upload_Image asks the camera for a photo; the camera's answer is simulated with a 64 by
        // 32 red bitmap in the "data" extra.
        Intent intent = started(Upload_Image.class);
        Upload_Image u = Robolectric.buildActivity(Upload_Image.class, intent).setup().get();
        click(u.findViewById(R.id.btnCamera));
        Intent camera = started(MediaStore.ACTION_IMAGE_CAPTURE);
        Bitmap photo = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(u).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // Upload_Image finishes after the camera answers; its result is then passed back to the
        // host.
        assertTrue(u.isFinishing());
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(u).getResultIntent());
        idle();
    }

    /** Waits for a SweetAlertDialog of that type not seen before, taps its confirm button, returns its text. */
    String confirm(int type) {
        // latestDialog is called again for each check, so a dialog replaced while waiting is
        // rechecked.
        waitFor("dialog", () -> latestDialog() instanceof SweetAlertDialog && latestDialog() != lastSweet
                && latestDialog().isShowing());
        lastSweet = (SweetAlertDialog) latestDialog();
        assertEquals(type, lastSweet.getAlertType());
        click(lastSweet.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // The content text is read after the tap, from the dialog stored in lastSweet.
        return lastSweet.getContentText();
    }

    /** Waits until the app has started cls and returns that Intent (earlier ones are passed over). */
    static Intent started(Class<?> cls) {
        // Activities are matched by their full class name, and the simple name labels the wait.
        return started(cls.getSimpleName(), i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(cls.getName()));
    }

    static Intent started(String action) {
        // Matches implicit intents, such as dial, send or camera, by their action.
        return started(action, i -> action.equals(i.getAction()));
    }

    static Intent started(String what, Predicate<Intent> match) {
        Intent[] found = {null};
        waitFor(what, () -> {
            // Each pass drains the application's started-activity queue until a match turns up;
            // intents that don't match are consumed and lost, so later calls cannot find them.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            // If the queue runs dry without a match, waitFor retries until the app starts one.
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView pageList(clubPage page, Class<?> tab) {
        // The tab's fragment must already be attached to the page; otherwise the AssertionError
        // names the missing class.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.R_View);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static View currentPage(UploadHeaderImage up) {
        ViewPager pager = up.findViewById(R.id.product_viewpager);
        // The pager's current index picks the fragment from the activity's adapter, and that
        // fragment's view is the visible page.
        return up.viewPagerCustomAdapter.getItem(pager.getCurrentItem()).getView();
    }

    static List<String> titles(RecyclerView list) {
        // Reads only the rows laid out at the moment, in screen order; rows scrolled out of view
        // are left out.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return out;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** True once the view shows a picture loaded from the server, not the app's own placeholder. */
    static boolean showsPicture(ImageView view) {
        // A drawable built from a resource records that resource id; -1 means the bitmap was
        // decoded at runtime, e.g. from the server.
        return view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    // ------------------------------------------------------------------ data, as another client posts it

    /** Registers a customer (PIN 12345, Ikeja in Lagos) and returns their cust_id. */
    String customer(String fname, String phone) throws Exception {
        // Every customer gets surname "Test", so names read "Ada Test"; the location codes match
        // the ones registerClub posts.
        JSONObject r = post(server.baseUrl() + "register", "cust_fname", fname, "cust_surname", "Test", "cust_phone", phone,
                "cust_fpin1", "1", "cust_fpin2", "2", "cust_fpin3", "3", "cust_fpin4", "4", "cust_fpin5", "5",
                "cust_country", "160", "cust_state", "1", "cust_city", "1");
        // The new id is read from the Records object of the register answer.
        return r.getJSONObject("Records").getString("cust_id");
    }

    void registerClub(String name, String phone) throws Exception {
        // Each club carries the same address, web, Facebook and WhatsApp details, which the
        // details tests compare against; Status must be true.
        assertTrue(post(server.baseUrl() + "register_client", "cust_orgname", name, "cust_phone", phone, "cust_country", "160",
                "cust_state", "1", "cust_address", "1 Marina", "cust_website", "https://lions.example.org",
                "cust_facebook", "https://facebook.com/lions", "cust_whatsapp", "2348099999999",
                "cust_image", redJpeg()).getBoolean("Status"));
    }

    /** The first club registered, as get_clubs_list lists it. */
    JSONObject club() throws Exception {
        // Only page 0 is read, so this holds while every club fits on the first page.
        JSONArray all = post(server.baseUrl() + "get_clubs_list", "page", "0").getJSONArray("records");
        // The records come newest first, so the last one is the earliest registered; with no clubs
        // this throws.
        return all.getJSONObject(all.length() - 1);
    }

    private void addMember(String custId, String position, String show) throws Exception {
        // The member is always added to club(), the first club registered.
        assertTrue(post(server.baseUrl() + "add_member_step2", "cust_id", club().getString("cust_id"), "clubmem_memberid", custId,
                "clubmem_position", position, "clubmem_show", show).getBoolean("Status"));
    }

    /** The owner's clubs as get_assigned_club answers. */
    private JSONArray assigned(String owner) throws Exception {
        // The records array holds one object per club the owner runs, each with its
        // clubmember_array and header image fields.
        return post(server.baseUrl() + "get_assigned_club", "cust_id", owner).getJSONArray("records");
    }

    static String redJpeg() {
        // A 40 by 20 red bitmap is JPEG-compressed at quality 100, and the bytes are
        // Base64-encoded with the standard alphabet for the cust_image field.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
