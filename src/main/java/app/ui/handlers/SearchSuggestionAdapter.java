/*
 * Cursor adapter that fills each suggestion row from a cursor with type and suggestion columns.
 * The type picks the row icon, tinted gray, and the suggestion text is shown. Tapping the text
 * goes to a ClickDispatcher in mode 0. Tapping the put-in-search-box button goes to
 * ActionClickListener kind 0, which writes the text into the activity's search view and submits
 * it.
 */
package app.ui.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import com.cydaria.MainActivity;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for the search-suggestion dropdown. Picks the icon by the {@code type} column
 * ("hot", "history", else search) and wires the suggestion text and the put-in-search-box button.
 */
public final class SearchSuggestionAdapter extends CursorAdapter {

    public final MainActivity activity;

    public SearchSuggestionAdapter(MainActivity activity, MatrixCursor cursor) {
        // The false argument turns off auto-requery for the given cursor.
        super(activity, cursor, false);
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        TextView itemSuggest = view.findViewById(R.id.suggest);
        ImageView historyIcon = view.findViewById(R.id.history_indicator);
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor has no type column.
        // A null type falls through to the search icon.
        String sTitle = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        if (Intrinsics.areEqual(sTitle, "hot")) {
            historyIcon.setImageResource(R.drawable.ic_whatshot_white_18dp);
        } else if (Intrinsics.areEqual(sTitle, "history")) {
            historyIcon.setImageResource(R.drawable.ic_history_black_18dp);
        } else {
            historyIcon.setImageResource(R.drawable.ic_search_white_18dp);
        }
        // The same gray tint is applied whichever icon was chosen.
        historyIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray));

        View btnReplace = (ImageView) view.findViewById(R.id.put_in_search_box);
        // Throws the same way if the suggestion column is missing.
        String rString = cursor.getString(cursor.getColumnIndexOrThrow("suggestion"));
        itemSuggest.setText(rString);
        MainActivity activity = this.activity;
        itemSuggest.setOnClickListener(new ClickDispatcher(activity, itemSuggest, 0));
        MainActivity activity1 = this.activity;
        // ActionClickListener reads the TextView's text at click time, so it uses whatever text
        // the row shows then.
        btnReplace.setOnClickListener(new ActionClickListener(activity1, itemSuggest, 0));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Rows are inflated without attaching to the parent; the list view attaches them itself.
        View inflate = LayoutInflater.from(context).inflate(
                R.layout.search_suggestion_list_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(context)\n          \u2026list_item, parent, false)");
        return inflate;
    }
}
