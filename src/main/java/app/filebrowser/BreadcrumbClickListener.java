/*
 * Turns a tap on the breadcrumb at position into a full path and passes it to the adapter's
 * OnPathClickListener. It joins segments 0 through position and puts a '/' between them unless a
 * segment already ends with one. For example, ["/", "storage", "music"] tapped at 2 gives
 * "/storage/music".
 */
package app.filebrowser;

import android.view.View;

import app.paths.ExecutorHolder;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BreadcrumbClickListener implements View.OnClickListener {

    public final BreadcrumbAdapter adapter;
    public final List<String> paths;
    public final int position;
    public BreadcrumbClickListener(BreadcrumbAdapter breadcrumbAdapter, List<String> list, int position) {
        this.adapter = breadcrumbAdapter;
        this.paths = list;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        String path;
        BreadcrumbAdapter.OnPathClickListener onPathClickListener;
        boolean needsSlash;
        Intrinsics.checkNotNullParameter(this.adapter, "this$0");
        Intrinsics.checkNotNullParameter(this.paths, "$paths");
        onPathClickListener = this.adapter.clickListener;
        // Throws NullPointerException if the adapter's clickListener was cleared after this row
        // was bound.
        Intrinsics.checkNotNull(onPathClickListener);
        ExecutorHolder holder = ExecutorHolder.INSTANCE;
        List<String> list = this.paths;
        int position = this.position;
        // The end index is exclusive, so position + 1 keeps the tapped segment. The result is a
        // view over the adapter's live list.
        List<String> strings = list.subList(0, position + 1);
        // Join the segments up to the clicked one into a single path
        StringBuilder sb = new StringBuilder();
        if (strings != null && strings.size() > 0) {
            for (Iterator<String> iterator = strings.iterator(); iterator.hasNext(); ) {
                String segment = iterator.next();
                // 47 is the character code of '/'. No slash is added after a segment that already
                // ends with '/' or after the last segment. Each segment must be non-empty, because
                // charAt(length - 1) is read. Tracing ["/", "storage"]: "/" ends in '/', so it is
                // appended as is; "storage" is last; the result is "/storage".
                if (segment.charAt(segment.length() - 1) == 47 || !iterator.hasNext()) {
                    needsSlash = false;
                } else {
                    needsSlash = true;
                }
                if (needsSlash) {
                    segment = segment + "/";
                }
                sb.append(segment);
            }
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "result.toString()");
        path = result;
        onPathClickListener.onPathClick(path);
    }
}
