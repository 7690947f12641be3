/*
 * Runs the main screen both with no purchase and with an owned weekly subscription, and checks
 * premium status through FeatureGate, the logged analytics events and the Search results. events()
 * and namesSince() read the analytics log from an index taken before an action, so only that
 * action's events are compared. opened() takes the last started activity intent, checks its class
 * and source extra, and builds that activity from it. The push test resets and reads private
 * static fields of the push client by reflection.
 */
package com.cydaria;

import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.StartScreen;
import app.Steps;
import app.constants.AdSettings;
import app.features.FeatureGate;
import app.home.TrackListAdapter;
import app.ui.handlers.NotificationActionHandler;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import io.freemusic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Premium (no ads) from the program's start: the paywall with the store's plans, the ads' waterfalls
 * and feed rows answering no fill, the analytics events they log, an owned subscription, and the
 * push service's registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    /**
     * After each test, owned purchases are cleared and the purchase check is rerun; idling lets
     * its posted work finish, so premium state does not carry into the next test.
     */
    @After
    public void ownNothing() {
        TestPurchases.clear();
        FeatureGate.INSTANCE.init(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
    }

    private static List<Pair<String, Bundle>> events() {
        // The log holds every event since the process began, so callers compare only from a saved
        // index.
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
    }

    private static List<String> namesSince(int from) {
        List<String> names = new ArrayList<>();
        // Takes the names from the saved index up to the current size; an index equal to the size
        // gives an empty list.
        for (Pair<String, Bundle> event : events().subList(from, events().size())) names.add(event.first);
        return names;
    }

    /** The activity the program started last, as it would open. */
    private static <T extends android.app.Activity> T opened(Class<T> type, String source) {
        // The intent is read from the application, so a start from any activity is found; a null
        // source skips the extra check, as for the return to the main screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        if (source != null) assertEquals(source, intent.getStringExtra("source"));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The drawer's "Turn off ads" item (the menu's code 98). */
    private static PaywallActivity openPaywallFromTheMenu(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.md_turn_off_ads, 0);
        // The paywall must report the menu as its source.
        return opened(PaywallActivity.class, "menu");
    }

    /** Searches "i" and scrolls the results to their second page: four tracks, the feed's ad row before the fourth. */
    private static RecyclerView fourResults(MainActivity main) throws InterruptedException {
        until(() -> main.searchView != null);
        main.searchView.setQuery("i", true);
        RecyclerView rows = SearchTest.results(main, 2).getRecyclerView();
        // A fixed size of 1080 by 120 fits only a few rows, so scrolling 2000 pixels reaches the
        // end and requests the second page, which results(main, 4) waits for.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 120);
        rows.scrollBy(0, 2000);
        SearchTest.results(main, 4);
        // Back at the top, so rows from position 0 can be bound again.
        rows.scrollToPosition(0);
        return rows;
    }

    private static int adRow(RecyclerView rows) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // View type 3 is the feed's ad row; -1 means none was found.
            if (rows.getAdapter().getItemViewType(i) == 3) return i;
        }
        return -1;
    }

    @Test
    public void theMenuOpensThePaywallWithTheStorePricesAPurchaseEndsUnpaidAndCloseGoesBack() throws Exception {
        MainActivity main = (MainActivity) StartScreen.start();
        PaywallActivity paywall = openPaywallFromTheMenu(main);
        assertEquals("€2.49/week", ((TextView) paywall.findViewById(R.id.ap_weekly_price)).getText().toString());
        assertEquals("€24.99/year", ((TextView) paywall.findViewById(R.id.ap_yearly_price)).getText().toString());

        // Subscribing with no completed purchase must leave the user unpaid and the paywall open;
        // idling first lets the billing callbacks run.
        paywall.findViewById(R.id.ap_subscribe).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(FeatureGate.isPremium());
        assertFalse(paywall.isFinishing());

        // Close finishes the paywall and starts the main screen with no source extra.
        paywall.findViewById(R.id.ap_close).performClick();
        assertTrue(paywall.isFinishing());
        opened(MainActivity.class, null);
    }

    @Test
    public void eachAdWaterfallEndsInNoFillAndAnEmptyFeedRowOffersThePaywall() throws Exception {
        // The index is taken before start, so only this launch's events are read.
        int from = events().size();
        MainActivity main = (MainActivity) StartScreen.start();
        until(() -> namesSince(from).containsAll(List.of(
                "admob_search_failure", "max_search_failure", "open_launch_failure", "unity_launch_failure")));
        // The position among the new names is offset by from to index the full log.
        Bundle maxFailure = events().get(from + namesSince(from).indexOf("max_search_failure")).second;
        // The failure event carries its error code and the device's SDK level as strings.
        assertEquals("204", maxFailure.getString("error_code"));
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), maxFailure.getString("api"));
        // After the failures, neither the session ad nor the ad manager may report a loaded ad.
        assertFalse(main.sessionAd.hasAdLoaded() || main.adManager.hasAdLoaded());

        RecyclerView rows = fourResults(main);
        // Reaching the second page logs this event.
        assertTrue(namesSince(from).contains("event_54"));
        int ad = adRow(rows);
        assertEquals(5, ad); // header, radio row, three tracks, then the ad row
        Steps.row(rows, 0);
        // The holder is looked up only after Steps.row has bound the visible rows.
        TrackListAdapter.TrackViewHolder row = (TrackListAdapter.TrackViewHolder) rows.findViewHolderForAdapterPosition(ad);
        assertEquals(View.VISIBLE, row.subscribeButton.getVisibility());
        row.subscribeButton.performClick();
        // The feed row's subscribe button opens the paywall with feed as its source.
        opened(PaywallActivity.class, "feed");

        // A new main screen's launch slot, Unity being initialized already, runs to its end as well.
        int again = events().size();
        StartScreen.start();
        until(() -> namesSince(again).contains("unity_launch_failure"));
    }

    @Test
    public void anOwnedSubscriptionIsPremiumWithoutAdsAndThePaywallClosesAtOnce() throws Exception {
        // The database is opened first, so the purchase check can run before the main screen
        // starts.
        StartScreen.openDatabase();
        TestPurchases.setOwned(FeatureGate.WEEKLY);
        FeatureGate.INSTANCE.init(RuntimeEnvironment.getApplication()); // the purchase check of the app's start
        ShadowLooper.idleMainLooper();
        int from = events().size();
        MainActivity main = (MainActivity) StartScreen.start();
        assertTrue(FeatureGate.isPremium());

        RecyclerView rows = fourResults(main);
        // With premium the results get no ad row.
        assertEquals(-1, adRow(rows));
        // No ad load is attempted, so no failure events may appear.
        for (String name : namesSince(from)) assertFalse(name, name.endsWith("_failure"));

        // With premium the paywall finishes right after it opens.
        assertTrue(openPaywallFromTheMenu(main).isFinishing());
    }

    /** At start the push service is registered with the app's context, its app id and the opened handler; nothing arrives. */
    @Test
    public void theStartRegistersWithThePushService() throws Exception {
        // The fields are cleared first, so the values read below can only come from this start.
        for (String name : new String[]{"appId", "appContext", "notificationOpenedHandler"}) pushFieldOf(name).set(null, null);
        StartScreen.start();
        // Registration runs asynchronously; the handler being set marks it as done.
        until(() -> pushField("notificationOpenedHandler") != null);
        assertEquals(AdSettings.Settings2.INSTANCE.getValue(), pushField("appId"));
        assertEquals(RuntimeEnvironment.getApplication(), pushField("appContext"));
        assertTrue(pushField("notificationOpenedHandler") instanceof NotificationActionHandler);
    }

    /** What the push stand-in was handed (it keeps it as the SDK does, in private fields). */
    private static Object pushField(String name) {
        try {
            return pushFieldOf(name).get(null);
        } catch (ReflectiveOperationException e) {
            // Reflection errors become assertion errors, so callers need no checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static Field pushFieldOf(String name) throws ReflectiveOperationException {
        Field field = OneSignal.class.getDeclaredField(name);
        // The fields are private static; setAccessible lets the reset and the reads reach them,
        // with null passed as the instance.
        field.setAccessible(true);
        return field;
    }
}
