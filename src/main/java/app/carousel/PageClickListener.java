/*
 * Forwards a tap on a page image to the adapter's item listener, together with the page position
 * fixed when the page was built.
 */
package app.carousel;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PageClickListener implements View.OnClickListener {

    public final SplashPagerAdapter adapter;
    public final int position;

    /**
     * Page click listener constructor
     *
     * @param adapter   adapter to get listener
     * @param position  current position
     */
    public PageClickListener(SplashPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SplashPagerAdapter adapter = this.adapter;
        int position = this.position;
        // Throws if the listener was built without an adapter, but only once a click actually
        // happens.
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        // The listener is read at click time, so one set after the pages were built still receives
        // clicks; while it is null, clicks are ignored.
        OnItemClickListener listener = adapter.listener;
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
