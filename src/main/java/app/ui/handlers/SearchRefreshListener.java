package app.ui.handlers;

import androidx.appcompat.widget.SearchView;

import com.cydaria.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/** Re-applies the current search query text without submitting it. */
public final class SearchRefreshListener
        implements SearchView.OnCloseListener, com.android.volley.Response.Listener<Object> {

    public final MainActivity activity;

    public SearchRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onClose() {
        MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        androidx.appcompat.widget.SearchView searchView = activity.searchView;
        Intrinsics.checkNotNull(searchView);
        androidx.appcompat.widget.SearchView searchView1 = activity.searchView;
        Intrinsics.checkNotNull(searchView1);
        // The current query is set again with submit false, which refreshes the suggestions
        // without starting a search.
        searchView.setQuery(searchView1.getQuery(), false);
        // false keeps the view's own close handling.
        return false;
    }

    /**
     * The suggestion request's deliverResponse (SearchSuggestRequest) builds the cursor itself,
     * so nothing is left to do here.
     */
    @Override
    public final void onResponse(Object response) {
    }
}
