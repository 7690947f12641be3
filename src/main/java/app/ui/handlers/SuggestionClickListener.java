package app.ui.handlers;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import com.cydaria.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionClickListener implements SearchView.n_2 {
    public final MainActivity activity;

    public SuggestionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(int position) {
        SearchView searchView = this.activity.searchView;
        Intrinsics.checkNotNull(searchView);
        // The cursor is the one built by SearchQueryListener, where column 1 is "suggestion".
        Cursor cursor = searchView.getSuggestionsAdapter().d;
        cursor.moveToPosition(position);
        // Column 1 holds the suggestion text
        String query = cursor.getString(1);
        MainActivity.startSearch(this.activity, query);
    }

    /**
     * Intentionally empty.
     */
    @Override
    public final void b() {
    }
}
