/*
 * Global layout callback for the main activity that waits until a view whose content description
 * matches the overflow text exists. It then runs one deferred action, but only while
 * activity.isLoading is false, and sets that flag first. The order is savedTitle, then
 * pendingTitle, each cleared and searched, and last pendingArtist, which is cleared and opened as
 * a URI with a view intent.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.cydaria.MainActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/** Fires once the overflow button appears, then runs the first pending search or opens the
 *  pending link. */
public final class OverflowCheckListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewGroup decorView;
    public final String overflowDescription;
    public final MainActivity activity;

    public OverflowCheckListener(ViewGroup decorView, String overflowDescription, MainActivity activity) {
        this.decorView = decorView;
        this.overflowDescription = overflowDescription;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
        Intrinsics.checkNotNullParameter(decorView, "$decorView");
        Intrinsics.checkNotNullParameter(overflowDescription, "$overflowDescription");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ArrayList<View> arrayList = new ArrayList<>();
        // Matches on content description, so a view that shows no text can still be found.
        decorView.findViewsWithText(arrayList, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Layout passes before the view exists, or once isLoading is set, do nothing, so the
        // action does not repeat on every later layout.
        if (!arrayList.isEmpty() && !activity.isLoading) {
            activity.isLoading = true;
            activity.updateOverflowIcon();
            // Only one pending item is handled per call: a saved title wins over a pending title,
            // which wins over a pending artist link.
            String str = activity.savedTitle;
            if (str == null) {
                String str1 = activity.pendingTitle;
                if (str1 == null) {
                    String str2 = activity.pendingArtist;
                    if (str2 != null) {
                        // Cleared before the intent is tried, so an unresolvable link is dropped
                        // and not retried.
                        activity.pendingArtist = null;
                        Uri uri = Uri.parse(str2);
                        Intent setFlags = new Intent("android.intent.action.VIEW", uri)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intrinsics.checkNotNullExpressionValue(setFlags,
                                "Intent(Intent.ACTION_VIE\u2026t.FLAG_ACTIVITY_NEW_TASK)");
                        // If no installed app can handle the URI, nothing is started.
                        if (setFlags.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(setFlags);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Each field is cleared before searching so the same query is not run twice.
                activity.pendingTitle = null;
                activity.searchIfNotBlank(str1);
                return;
            }
            activity.savedTitle = null;
            activity.searchIfNotBlank(str);
        }
    }
}
