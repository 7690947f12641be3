package com.cydaria.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.StartScreen;
import app.database.AppDatabaseAccess;
import app.gui.queue.QueuePlaylistHelper;
import app.playback.PlayerBridge;
import app.tagger.MediaLibrarySyncTest;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.MediaLibraryProvider;

/** From the program's start: the library's tracks queued and stepped through the bound PlayerService. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PlayerService service;
    private List<Long> ids;

    @Before
    public void startWithLibrary() throws Exception {
        System.setProperty(MediaLibraryProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        MediaLibrarySyncTest.song("a.wav", "Alpha", "Band A", "Rock");
        MediaLibrarySyncTest.song("b.wav", "Beta", "Band B", "Jazz");
        StartScreen.start();
        ids = trackIdsWhenSynced(2);
        service = PlayerBridge.service;
    }

    @Test
    public void queueSetsTrackAndNextPreviousStep() throws Exception {
        assertTrue("service bound", service != null);
        run((scope, c) -> QueuePlaylistHelper.INSTANCE.playTracks(ids, c));
        assertEquals(ids.get(0).longValue(), service.currentTrackId);
        run((scope, c) -> service.pause(c));
        assertFalse(service.isPlayingNow());
        run((scope, c) -> service.next(false, true, c));
        assertEquals(ids.get(1).longValue(), service.currentTrackId);
        run((scope, c) -> service.previous(false, c));
        assertEquals(ids.get(0).longValue(), service.currentTrackId);
    }

    /** Runs a step on the main dispatcher, as the screens do, idling the main looper until it ends. */
    private static void run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> block) throws InterruptedException {
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
        for (int i = 0; i < 500 && !job.isCompleted(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("step ended", job.isCompleted());
    }

    private static List<Long> trackIdsWhenSynced(int count) throws InterruptedException {
        List<Long> found = new ArrayList<>();
        for (int i = 0; i < 500 && found.size() < count; i++) {
            ShadowLooper.idleMainLooper();
            found.clear();
            try (Cursor c = AppDatabaseAccess.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT id FROM track ORDER BY title")) {
                while (c.moveToNext()) found.add(c.getLong(0));
            }
            Thread.sleep(20);
        }
        return found;
    }
}
