package com.meldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.meldeno.Other_class.appClass;
import com.meldeno.activity.Home;
import com.meldeno.activity.Select_Record;
import com.meldeno.fragment.athletes.athletes;
import com.meldeno.fragment.athletes.athletesAll;
import com.meldeno.fragment.athletes.athletesDetails;
import com.meldeno.fragment.athletes.coaches;
import com.meldeno.fragment.athletes.pros;
import com.meldeno.fragment.athletes.search_athletes;
import com.meldeno.fragment.athletes.youths;
import com.meldeno.fragment.client.clientRegister;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The athlete listings, their filters and paging, the search screen and the details. */
// A tall phone, so the grid shows every card of a small listing with the filter panel open; the paging
// checks of athletesAll and search_athletes run on a common phone size.
@Config(qualifiers = "h1000dp")
public class AthletesJobsTest extends AppHarness {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void athletesScreenShowsTheAdvertsAndTheListingAndLoadsTheNextPageOnScroll() throws Exception {
        // Thirteen athletes give a full first page of 10 and a second page of 3. The phones run
        // from 0803000011 (i = 1) to 0803000023 (i = 13), so each is distinct.
        for (int i = 1; i <= 13; i++) {
            register("Ada" + i, "Obi", "08030000" + (10 + i), "athlete", "1", "1");
        }
        startApp();
        Fragment screen = shown();
        assertTrue(screen instanceof athletesAll);
        // The slider's first child is the ViewPager. Its first banner gets its image from another
        // thread, so the test waits for a drawable.
        ViewPager slider = (ViewPager) ((ViewGroup) screen.getView().findViewById(R.id.imageSlider)).getChildAt(0);
        waitFor("the adverts", () -> slider.getAdapter() != null && slider.getChildCount() > 0
                && ((ImageView) slider.getChildAt(0).findViewById(R.id.imgBannerSlide)).getDrawable() != null);
        assertEquals(2, slider.getAdapter().getCount());

        RecyclerView grid = grid(screen);
        // Pages hold 10 cards, so the first answer fills exactly 10.
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 10);
        View card = grid.getChildAt(0);
        // Ada13, registered last, is the first card, so the listing is newest first.
        assertEquals("Ada13 Obi", text(card, R.id.tvName));
        assertEquals("Football", text(card, R.id.tvGame));
        assertEquals("SN100013", text(card, R.id.tvCode));
        // The form sent country 160, and the card shows the name the server answers with.
        assertEquals("Nigeria", text(card, R.id.tvCounty));
        assertEquals(View.GONE, screen.getView().findViewById(R.id.LineShimmer).getVisibility());

        // The last registered card, Ada1, is expected at position 12.
        pagesThroughAll(grid, "Ada1 Obi");
    }

    @Test
    public void filterPanelNarrowsTheListingByStateCityAndKeyword() throws Exception {
        // Two people share state 1 but have different cities, and one is in state 2. A state pick
        // should keep two people and a city pick should keep one.
        register("Ada", "Obi", "0803000001", "athlete", "1", "1");
        register("Bola", "Ade", "0803000002", "athlete", "1", "2");
        register("Chike", "Eze", "0803000003", "athlete", "2", "4");
        startApp();
        View v = shown().getView();
        waitFor("the listing", () -> grid(shown()).getAdapter().getItemCount() == 3);

        // Tapping Filter opens the LineSearch panel, and a second tap closes it again below.
        click(v.findViewById(R.id.tvFilter));
        assertEquals(View.VISIBLE, v.findViewById(R.id.LineSearch).getVisibility());
        click(v.findViewById(R.id.tvState));
        // pick waits for the Select_Record that the tap started, taps the row and delivers the
        // result to Home.
        pick("Lagos");
        assertEquals("Lagos", text(v, R.id.tvState));
        // Names are compared sorted, so the order of the grid does not matter.
        search(v, "Ada Obi", "Bola Ade");

        click(v.findViewById(R.id.tvCity));
        // The city picker offers only the cities of the chosen state, returned in row order.
        assertEquals(Arrays.asList("Ikeja", "Lekki", "Surulere"), pick("Lekki"));
        search(v, "Bola Ade");

        // A new state drops the city picked in the old one.
        click(v.findViewById(R.id.tvState));
        pick("Federal Capital Territory");
        assertEquals("All City", text(v, R.id.tvCity));
        ((EditText) v.findViewById(R.id.editSearch)).setText("chi");
        // The lowercase keyword "chi" is expected to find Chike in the newly chosen state.
        search(v, "Chike Eze");

        // A filter that matches no one gives an empty grid, not an error.
        ((EditText) v.findViewById(R.id.editSearch)).setText("ada");
        // With no names given, search expects an empty grid: "ada" matches Ada, but Ada is in the
        // other state.
        search(v);
        assertEquals(0, grid(shown()).getAdapter().getItemCount());
        assertNull(ShadowToast.getLatestToast());

        click(v.findViewById(R.id.tvFilter));
        assertEquals(View.GONE, v.findViewById(R.id.LineSearch).getVisibility());
    }

    @Test
    public void cancelledPickerKeepsTheFilterAndCityWithoutStateOpensNothing() throws Exception {
        register("Ada", "Obi", "0803000001", "athlete", "1", "1");
        register("Chike", "Eze", "0803000003", "athlete", "2", "4");
        startApp();
        View v = shown().getView();
        // The test also waits for the first load's dialog to close, so the later checks that no
        // dialog stays start from a closed one.
        waitFor("the listing", () -> grid(shown()).getAdapter().getItemCount() == 2 && !latestDialog().isShowing());
        click(v.findViewById(R.id.tvFilter));

        // No state chosen: the server has no cities for it, so no picker opens and no dialog stays.
        click(v.findViewById(R.id.tvCity));
        waitFor("the city answer", () -> !latestDialog().isShowing());
        // nextPicker gives null when no Select_Record was started.
        assertNull(nextPicker());
        assertEquals("All City", text(v, R.id.tvCity));

        click(v.findViewById(R.id.tvState));
        pick("Federal Capital Territory");
        click(v.findViewById(R.id.tvState));
        // Reopening the state picker, then leaving it with Back, tests the cancelled case.
        ShadowActivity.IntentForResult started = waitForPicker();
        Select_Record picker = Robolectric.buildActivity(Select_Record.class, started.intent).setup().get();
        picker.onBackPressed();
        // The picker's own result code and intent, whatever Back set, are handed to Home
        // unchanged.
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertEquals("Federal Capital Territory", text(v, R.id.tvState));
        // The state picked earlier still filters the listing after the cancel.
        search(v, "Chike Eze");
    }

    @Test
    public void categoryScreensListTheirOwnTypeFilterAndPage() throws Exception {
        List<String> types = Arrays.asList("athlete", "coach", "pro", "youth");
        // Each type gets 11 people in state 1 and one "Garki" person in state 2, 12 in all. The
        // first page is then 10 and the second 12. The digit t keeps the phones distinct across
        // types, for example 08030000011 and 08031000011 for i = 1.
        for (int t = 0; t < types.size(); t++) {
            for (int i = 1; i <= 11; i++) {
                register(types.get(t) + i, "Obi", "0803" + t + "0000" + (10 + i), types.get(t), "1", "1");
            }
            register(types.get(t) + "Garki", "Eze", "0803" + t + "000099", types.get(t), "2", "4");
        }
        startApp();
        tap(R.id.tvAthletes);
        assertTrue(shown() instanceof athletes);
        checkCategory("athlete", "Athletes");
        tap(R.id.tvCoaches);
        assertTrue(shown() instanceof coaches);
        checkCategory("coach", "Coaches");
        // Pros and Youths are opened after an imgHome tap, not straight from the previous category
        // screen.
        tap(R.id.imgHome);
        tap(R.id.tvPros);
        assertTrue(shown() instanceof pros);
        checkCategory("pro", "Pros");
        tap(R.id.imgHome);
        tap(R.id.tvYouths);
        assertTrue(shown() instanceof youths);
        checkCategory("youth", "Youths");

        // The same links on the first screen.
        tap(R.id.imgHome);
        tap(R.id.imgHome);
        assertTrue(shown() instanceof athletesAll);
        // The two arrays run in parallel: links[i] is expected to open a screen of class
        // opened[i].
        Class<?>[] opened = {coaches.class, pros.class, youths.class};
        int[] links = {R.id.tvCoaches, R.id.tvPros, R.id.tvYouths};
        for (int i = 0; i < links.length; i++) {
            tap(links[i]);
            assertTrue(opened[i].isInstance(shown()));
            tap(R.id.imgHome);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchScreenFindsByKeywordStateAndCityAndPages() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Even i register coaches and odd i register athletes. The search screen lists every
            // type, so Chike the youth makes 13 cards in all.
            register("Ada" + i, "Obi", "08030000" + (10 + i), i % 2 == 0 ? "coach" : "athlete", "1", "1");
        }
        register("Chike", "Eze", "0803000099", "youth", "2", "4");
        startApp();
        tap(R.id.imgHSearch);
        Fragment screen = shown();
        assertTrue(screen instanceof search_athletes);
        View v = screen.getView();
        RecyclerView grid = grid(screen);
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 10);
        // Ada1, registered first, is the last card of the 13.
        pagesThroughAll(grid, "Ada1 Obi");

        click(v.findViewById(R.id.tvState));
        pick("Federal Capital Territory");
        ((EditText) v.findViewById(R.id.editSearch)).setText("chi");
        search(v, "Chike Eze");
        click(v.findViewById(R.id.tvCity));
        // The Federal Capital Territory has the cities Garki and Wuse. With the keyword and state
        // still set, Wuse leaves the grid empty, because Chike is not in that city.
        assertEquals(Arrays.asList("Garki", "Wuse"), pick("Wuse"));
        search(v);
    }

    @Test
    public void tappingACardShowsTheDetailsAndTheCallButtonOpensTheDialer() throws Exception {
        register("Ada", "Obi", "08031234567", "athlete", "1", "1");
        startApp();
        RecyclerView grid = grid(shown());
        // The test waits for the one card view to be laid out, so that it can be tapped.
        waitFor("the listing", () -> grid.getChildCount() == 1);
        click(grid.getChildAt(0));

        // The details are a separate activity, started from Home and built here from that intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(athletesDetails.class.getName(), started.getComponent().getClassName());
        athletesDetails details = Robolectric.buildActivity(athletesDetails.class, started).setup().get();
        assertEquals("Ada Obi", ((CollapsingToolbarLayout) details.findViewById(R.id.collapsing_toolbar)).getTitle());
        // The code is shown with a leading '#', unlike the card's tvCode.
        assertEquals("#SN100001", text(details.getWindow().getDecorView(), R.id.TextCode));
        assertEquals("Category Football", text(details.getWindow().getDecorView(), R.id.TextClubName));
        // The address line joins the street, city, state and country.
        assertEquals("1 Marina Road, Ikeja Lagos Nigeria", text(details.getWindow().getDecorView(), R.id.TextAddress));
        assertEquals("0", text(details.getWindow().getDecorView(), R.id.btnLike));

        click(details.findViewById(R.id.fabCall));
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the registered phone as a tel: URI and does not call at once.
        assertEquals("tel:08031234567", dial.getDataString());

        // A device with no dialer: the button says so and the details stay open.
        shadowOf(details.getApplication()).checkActivities(true);
        int toasts = ShadowToast.shownToastCount();
        click(details.findViewById(R.id.fabCall));
        // Exactly one toast is shown for the failed dial.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(details.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void searchAsksForItsFirstPageOnceAndDropsTheAnswerToAnEarlierSearch() throws Exception {
        // Twenty-five people give pages of 10, 20 and 25, enough to reach a second page and still
        // have more.
        registerEach(25, "athlete");
        startApp();
        searchesAfterPaging(shown());
        tap(R.id.tvAthletes);
        searchesAfterPaging(shown());
        // The athletes screen's "Loading...." bar goes away by itself.
        assertTrue(showsText(home.getWindow().getDecorView(), "Loading...."));
        // The looper clock moves on five seconds, which is enough for the timed bar to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(showsText(home.getWindow().getDecorView(), "Loading...."));
        tap(R.id.imgHSearch);
        searchesAfterPaging(shown());
        // The other types are seeded only now, so each category screen opened below finds 25 of
        // its own type.
        registerEach(25, "coach", "pro", "youth");
        for (int link : new int[] {R.id.tvCoaches, R.id.tvPros, R.id.tvYouths}) {
            tap(R.id.imgHome);
            tap(link);
            searchesAfterPaging(shown());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFailedPageOrSearchIsReportedAndTheFailedPageIsAskedForAgain() throws Exception {
        // Thirteen people mean the one retried second page brings exactly 3 more cards.
        registerEach(13, "athlete");
        startApp();
        failsThenPages(shown());
        tap(R.id.tvAthletes);
        failsThenPages(shown());
        tap(R.id.imgHSearch);
        failsThenPages(shown());
        registerEach(13, "coach", "pro", "youth");
        for (int link : new int[] {R.id.tvCoaches, R.id.tvPros, R.id.tvYouths}) {
            tap(R.id.imgHome);
            tap(link);
            failsThenPages(shown());
        }
    }

    @Test
    public void closingTheAppWhileTheScreensRequestsFailKeepsItFromCrashing() {
        // Each block starts a fresh app, opens one screen, then closes the app while that screen's
        // requests are failing.
        ActivityController<Home> app = launchKept();
        leaveWhileFailing(app, R.id.tvState, R.id.tvCity, R.id.btnSearch);
        app = launchKept();
        tap(R.id.tvAthletes);
        leaveWhileFailing(app, R.id.tvState, R.id.tvCity, R.id.btnSearch);
        app = launchKept();
        tap(R.id.imgHSearch);
        leaveWhileFailing(app, R.id.tvState, R.id.tvCity, R.id.btnSearch);
        for (int link : new int[] {R.id.tvCoaches, R.id.tvPros, R.id.tvYouths}) {
            app = launchKept();
            tap(link);
            View v = shown().getView();
            // Category screens wait for their first answer, so the failing taps do not race their
            // own first load.
            waitFor("the first answer", () -> v.findViewById(R.id.LineShimmer).getVisibility() == View.GONE);
            leaveWhileFailing(app, R.id.tvState, R.id.tvCity, R.id.btnSearch);
        }
        // A new athletes screen's advert and first page requests.
        app = launchKept();
        // The server fails before the tab is tapped, so the new athletesAll's advert and
        // first-page requests both fail.
        serverFails();
        home.findViewById(R.id.tab_athletes).performClick();
        // Running the pending transaction creates the screen at once, so its requests are sent
        // before the app closes.
        home.getSupportFragmentManager().executePendingTransactions();
        leaveWhileFailing(app);
    }

    /**
     * Lets the answers to a test's last requests (a page asked for by its last scroll) come before the
     * server stops: else they fail into the next test, whose screens would show that failure.
     */
    @After
    public void lastAnswersCome() {
        // settle keeps the looper running for a second, so late answers are delivered while this
        // test's server is still up.
        settle();
    }

    @Test
    public void floatingButtonOpensClientRegister() {
        startApp();
        tap(R.id.floatingActionButton);
        assertTrue(shown() instanceof clientRegister);
        // The button is checked again from the athletes screen, reached through Home.
        tap(R.id.imgHome);
        tap(R.id.tvAthletes);
        tap(R.id.floatingActionButton);
        assertTrue(shown() instanceof clientRegister);
    }

    /**
     * On a screen of 25 people, after the second page: Search asks for the first page once (though
     * its emptied grid passes the paging check), and a search sent before the previous one's answer
     * came shows only its own answer.
     */
    private void searchesAfterPaging(Fragment screen) {
        // A sequence on a screen that already holds 25 people.
        View v = screen.getView();
        RecyclerView grid = grid(screen);
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 10);
        // Scrolling to the first page's last card asks for the next page.
        grid.scrollToPosition(9);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 20);
        // An empty search resets the grid to the first page. holds then checks, a second later,
        // that no second page was asked for.
        click(v.findViewById(R.id.btnSearch));
        holds(grid, 10);
        // This click is not idled, so the first search's answer is still pending when the keyword
        // changes and Search is sent again.
        v.findViewById(R.id.btnSearch).performClick();
        ((EditText) v.findViewById(R.id.editSearch)).setText("Ada2");
        click(v.findViewById(R.id.btnSearch));
        // "Ada2" matches Ada2 and Ada20 to Ada25, which makes 1 + 6 = 7 cards. Any answer of the
        // earlier search would change that count.
        holds(grid, 7);
    }

    /** On a screen of 13 people: a failed next page, asked for again on the next scroll, then a failed search. */
    private void failsThenPages(Fragment screen) {
        View v = screen.getView();
        RecyclerView grid = grid(screen);
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 10);
        // The server fails before the scroll, so the request for page 2 gets the 404.
        serverFails();
        grid.scrollToPosition(9);
        failureShown(v);
        serverBack();
        // Scrolling back to the top and then down again makes the paging check run once more, and
        // it asks for the failed page a second time.
        grid.scrollToPosition(0);
        idle();
        grid.scrollToPosition(9);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 13);
        // With the second page in, the search is then made to fail.
        serverFails();
        v.findViewById(R.id.btnSearch).performClick();
        failureShown(v);
        serverBack();
    }

    /** The failure toast comes and the shimmer is hidden (call before idling the looper). */
    private static void failureShown(View screen) {
        // Toasts add up over the test, so the count is taken first and the check waits for a
        // higher one.
        int toasts = ShadowToast.shownToastCount();
        waitFor("the failure", () -> ShadowToast.shownToastCount() > toasts
                && screen.findViewById(R.id.LineShimmer).getVisibility() == View.GONE);
        // The failure toast must carry the app's some_thing_went_wroing string.
        assertEquals(screen.getContext().getString(R.string.some_thing_went_wroing), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the shown screen's buttons against a failing server and closes the app before the answers come. */
    private void leaveWhileFailing(ActivityController<Home> app, int... buttons) {
        // The screen is looked up through the home field, so the caller must have shown it on the
        // latest Home.
        View v = home.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        serverFails();
        for (int id : buttons) {
            v.findViewById(id).performClick();
        }
        // The app is closed while the taps' requests are still on their way, so their failures
        // arrive after destroy.
        app.pause().stop().destroy();
        // The test waits for the failures to close their dialogs, then lets further answers land
        // before the server comes back.
        waitFor("the failures", () -> !latestDialog().isShowing());
        settle();
        serverBack();
    }

    /** startApp, keeping Home's controller so that a test can close it at once. */
    private ActivityController<Home> launchKept() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This matches AppHarness.launch, but it keeps the controller so the test can drive Home's
        // lifecycle.
        ActivityController<Home> app = Robolectric.buildActivity(Home.class, shadowOf(main).getNextStartedActivity()).setup();
        home = app.get();
        idle();
        return app;
    }

    private void serverBack() {
        // These restore the URLs that startServer set, undoing serverFails.
        appClass.BASE_URL = server.baseUrl();
        appClass.LOGIN_URL = server.loginUrl();
    }

    /** Waits for the grid to hold the cards, then a second more, and checks that no other answer came. */
    private static void holds(RecyclerView grid, int cards) {
        waitFor(cards + " cards", () -> grid.getAdapter().getItemCount() == cards);
        // A late extra page or search answer would change the count during this second, and the
        // check below would catch it.
        settle();
        assertEquals(cards, grid.getAdapter().getItemCount());
    }

    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // This waits through waitFor rather than sleep, so the looper keeps running and answers
        // are delivered during the second.
        waitFor("a second", () -> System.currentTimeMillis() >= end);
    }

    private static boolean showsText(View view, String text) {
        // isShown also needs every ancestor to be visible, so a hidden bar does not count.
        // contentEquals compares the styled text by its characters.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The loop condition also checks ViewGroup, so leaf views end the search without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** On a category screen: only its own type, the next page on scroll, then a search by state. */
    private void checkCategory(String type, String title) throws Exception {
        View v = shown().getView();
        RecyclerView grid = grid(shown());
        assertEquals(title, text(v, R.id.catTitle));
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 10);
        // Only the laid-out cards of the first page are read. Each name must start with the type,
        // because each person was registered with their type as a name prefix.
        for (String name : names(grid)) {
            assertTrue(name, name.startsWith(type));
        }
        grid.scrollToPosition(9);
        // Twelve cards: the second page adds the 2 people left of that type.
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 12);
        click(v.findViewById(R.id.tvFilter));
        click(v.findViewById(R.id.tvState));
        pick("Federal Capital Territory");
        // The state filter keeps only that type's one person in state 2.
        search(v, type + "Garki Eze");
    }

    /**
     * Scrolls a 13-card listing to the end of each page: the second page comes once (13 cards, not
     * more) and the last card is shown.
     */
    private static void pagesThroughAll(RecyclerView grid, String lastName) {
        // Position 9 is the first page's last card, and scrolling to it asks for page 2.
        grid.scrollToPosition(9);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 13);
        grid.scrollToPosition(12);
        waitFor("the last card", () -> grid.findViewHolderForAdapterPosition(12) != null);
        assertEquals(lastName, text(grid.findViewHolderForAdapterPosition(12).itemView, R.id.tvName));
        // The count is checked again, so a doubled second page would fail here.
        assertEquals(13, grid.getAdapter().getItemCount());
    }

    /** Taps Search and waits for the grid to show the expected names. */
    private void search(View screen, String... expected) {
        click(screen.findViewById(R.id.btnSearch));
        View shimmer = screen.findViewById(R.id.LineShimmer);
        RecyclerView grid = screen.findViewById(R.id.R_View);
        List<String> want = Arrays.asList(expected);
        try {
            // The shimmer must be hidden as well, so an old list is not read while a search is
            // loading.
            waitFor("the search answer", () -> shimmer.getVisibility() == View.GONE && names(grid).equals(want));
        } catch (AssertionError e) {
            // On a timeout, the assertion reports the expected and actual names instead of only
            // the timeout.
            assertEquals(want, names(grid));
        }
    }

    private ShadowActivity.IntentForResult waitForPicker() {
        // The lambda can only change an array element, not a local, so the found intent is passed
        // out this way.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the picker", () -> (started[0] = nextPicker()) != null);
        return started[0];
    }

    /** The next Select_Record the screens started, passing over Home's own requests (location permission). */
    private ShadowActivity.IntentForResult nextPicker() {
        ShadowActivity.IntentForResult next;
        // Each call removes the entry, so intents skipped here cannot be fetched again.
        while ((next = shadowOf(home).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(Select_Record.class.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Picks name in the Select_Record the screen opened, hands its answer back; returns the rows offered. */
    private List<String> pick(String name) {
        ShadowActivity.IntentForResult started = waitForPicker();
        Select_Record picker = Robolectric.buildActivity(Select_Record.class, started.intent).setup().get();
        ListView list = picker.findViewById(R.id.List_SelectRecord);
        // Idling lays out the list, so its rows exist as child views.
        idle();
        List<String> rows = new ArrayList<>();
        View chosen = null;
        // Only rows laid out on screen are read. The tall screen config keeps every state and city
        // on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), android.R.id.text1));
            if (name.equals(rows.get(i))) {
                chosen = list.getChildAt(i);
            }
        }
        assertNotNull(name + " in " + rows, chosen);
        click(chosen);
        // Tapping a row must finish the picker with RESULT_OK.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result goes to Home as if the picker had returned to it.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        return rows;
    }

    private static RecyclerView grid(Fragment screen) {
        return screen.getView().findViewById(R.id.R_View);
    }

    private static List<String> names(RecyclerView grid) {
        idle();
        List<String> names = new ArrayList<>();
        // Only laid-out cards are read, not the adapter's whole data.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(text(grid.getChildAt(i), R.id.tvName));
        }
        // Sorting in natural order lets tests compare names without depending on the grid's order.
        names.sort(null);
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Registers Ada1 Obi to Ada{count} Obi of each listing type, all in state 1 and city 1. */
    private void registerEach(int count, String... types) throws Exception {
        for (String type : types) {
            for (int i = 1; i <= count; i++) {
                // The type's index gives the phones a distinct digit, for example athlete i = 1 is
                // "0800000101" and coach i = 1 is "0801000101".
                int t = Arrays.asList("athlete", "coach", "pro", "youth").indexOf(type);
                register("Ada" + i, "Obi", "080" + t + "000" + (100 + i), type, "1", "1");
            }
        }
    }

    /** Registers a listing customer through the server's register endpoint, as another client would. */
    private void register(String fname, String surname, String phone, String type, String state, String city)
            throws Exception {
        // The URL comes from the server itself, not from appClass, so seeding still works while
        // serverFails is in effect.
        JSONObject reply = post(server.baseUrl() + "register", "cust_fname", fname, "cust_surname", surname,
                "cust_phone", phone, "cust_fpin1", "1", "cust_fpin2", "2", "cust_fpin3", "3", "cust_fpin4", "4",
                "cust_fpin5", "5", "cust_country", "160", "cust_state", state, "cust_city", city,
                "cust_sportcategory", "1", "cust_address", "1 Marina Road", "cust_list_type", type);
        // The reply is the assertion message, so a refused registration shows the server's answer.
        assertTrue(reply.toString(), reply.getBoolean("Status"));
    }
}
