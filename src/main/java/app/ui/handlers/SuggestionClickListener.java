package app.ui.handlers;

import android.database.Cursor;

import androidx.appcompat.widget.SearchView;

import com.cydaria.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionClickListener implements SearchView.OnSuggestionListener {
    public final MainActivity activity;

    public SuggestionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        SearchView searchView = this.activity.searchView;
        Intrinsics.checkNotNull(searchView);
        // The cursor is the one built by SearchQueryListener, where column 1 is "suggestion".
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        cursor.moveToPosition(position);
        // Column 1 holds the suggestion text
        String query = cursor.getString(1);
        MainActivity.startSearch(this.activity, query);
        // The search is started here, so the view's own handling is skipped.
        return true;
    }

    /**
     * Intentionally empty: selection keeps the view's own handling.
     */
    @Override
    public final boolean onSuggestionSelect(int position) {
        return false;
    }
}
