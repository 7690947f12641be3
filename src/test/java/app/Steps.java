package app;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import app.database.AppDatabaseAccess;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the tests share: waiting on the main looper, running a step on the main dispatcher, the synced library. */
public final class Steps {
    private Steps() {
    }

    /** Runs a step on the main dispatcher, as the screens do, idling the main looper until it ends. */
    public static void run(Function2<CoroutineScope, Continuation<? super Unit>, Object> block) throws InterruptedException {
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
        until(job::isCompleted);
    }

    /** Idles the main looper, the clock held, until {@code done} holds (at most 10 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("reached", done.getAsBoolean());
    }

    /** The track table's ids ordered by title, once it holds at least {@code count} rows (at most 10 s). */
    public static List<Long> trackIdsWhenSynced(int count) throws InterruptedException {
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
