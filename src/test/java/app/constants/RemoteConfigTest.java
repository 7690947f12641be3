/*
 * Robolectric tests of the config fetched when the program starts. Each test calls
 * StartScreen.start and then polls with until for a sign that startup finished, before checking
 * the static fields and the sticky ConfigLoadedEvent that the load fills in. newProcess clears
 * those statics before each test so that every start loads from nothing, and serverAnswersAgain
 * undoes a failing ContentServer afterwards. The tests also cover the failed fetch, reuse of the
 * kept freemusic.properties on a second start, and the HTTP client's handling of a 401.
 */
package app.constants;

import static app.Steps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.StartScreen;
import app.events.ConfigLoadedEvent;
import app.features.FeatureGate;
import app.home.TrackPageParser;
import app.playback.PlayerBridge;
import app.settings.SettingsStore;

import com.cydaria.BaseApplication;
import com.cydaria.components.options.Options;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.content.ContentServer;

/** The remote config fetched at the start: applied where the program reads it, or the defaults kept when the fetch fails. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /** Each test starts as a new process that has not loaded the config yet. */
    @Before
    public void newProcess() {
        // These statics are what the assertions read, so resetting them keeps one test from
        // passing on a value another test loaded.
        BaseApplication.isPlayerReady = false;
        Options.data = null;
        Options.dataLoaded = 0;
        Options.jamendoClientId = null;
        SettingsStore.loaded = false;
        // Without this, getStickyEvent would still return the previous test's ConfigLoadedEvent,
        // and the null check after a failed fetch could not pass.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void serverAnswersAgain() {
        // Otherwise a test that set failing would leave every later test's requests failing.
        ContentServer.setFailing(false);
    }

    @Test
    public void theServedConfigIsAppliedAtTheStart() throws Exception {
        StartScreen.start();
        until(() -> Options.data != null);
        // The sticky event carries the same config string that Options.data holds.
        assertEquals(Options.data, EventBus.getDefault().getStickyEvent(ConfigLoadedEvent.class).config);
        assertTrue(BaseApplication.isPlayerReady);
        assertEquals("standin-client", Options.jamendoClientId);
        assertTrue(TrackFilter.instance.matchesExcluded("https://x/watch?v=blocked-video-1", "a title"));
        assertTrue(TrackPageParser.INSTANCE.getExcludedArtists().contains("blockedword"));
        assertFalse(BaseApplication.isPremium);
        assertFalse(FeatureGate.isPremium());
    }

    @Test
    public void aFailedFetchKeepsTheDefaultsAndTheProgramStillStarts() throws Exception {
        ContentServer.setFailing(true);
        StartScreen.start();
        // With the fetch failing, Options.data stays null, so the player service appearing is
        // taken as the sign that the program started anyway.
        until(() -> PlayerBridge.service != null);
        // The pause gives a late config time to arrive before the nulls are checked.
        Thread.sleep(1000);
        assertNull(Options.data);
        assertNull(Options.jamendoClientId);
        assertNull(EventBus.getDefault().getStickyEvent(ConfigLoadedEvent.class));
        assertFalse(BaseApplication.isPlayerReady);
    }

    @Test
    public void aRestartWithinTwoHoursReusesTheKeptConfigWithoutFetchingAgain() throws Exception {
        Activity first = StartScreen.start();
        until(() -> Options.data != null);
        String served = Options.data;
        long loaded = Options.dataLoaded;
        File kept = new File(first.getFilesDir(), "freemusic.properties");
        // Waiting for this run's dataLoaded in the file makes the restart read the config just
        // kept and not one left from an earlier run.
        until(() -> kept.exists() && read(kept).contains("dataLoaded=" + loaded));

        // This clears the statics but not the file under getFilesDir, which the second start is
        // expected to read.
        newProcess();
        StartScreen.start();
        until(() -> EventBus.getDefault().getStickyEvent(ConfigLoadedEvent.class) != null);
        assertEquals(served, EventBus.getDefault().getStickyEvent(ConfigLoadedEvent.class).config);
        Thread.sleep(1000);
        // dataLoaded still equal to the first run's value stands for no second fetch.
        assertEquals(loaded, Options.dataLoaded);
    }

    /** The client the fetch is built on hands a 401 back as it came, asking once. */
    @Test
    public void aRefusedRequestComesBackAsItsStatusAskedOnce() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            // A length of -1 sends the 401 with no body.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        try (Response response = HttpClients.INSTANCE.getClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getAddress().getPort() + "/config").build()).execute()) {
            assertEquals(401, response.code());
            // A count of 1 shows that the client neither retried nor asked again after the 401.
            assertEquals(1, asked.get());
        } finally {
            // The server stops in finally, so a failed assertion does not leave it bound.
            server.stop(0);
        }
    }

    /**
     * It returns an empty string on IOException, so the until above keeps polling while the file
     * cannot yet be read.
     */
    private static String read(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
