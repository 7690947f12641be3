/*
 * On each layout change of the watched view, resizes the search suggestions dropdown to the
 * display width minus an equal margin on each side. It also anchors the dropdown to the search
 * text field.
 */
package app.ui.handlers;

import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.cydaria.MainActivity;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

/** Fits the search suggestions dropdown to the screen width. */
public final class SearchDropdownLayoutListener implements View.OnLayoutChangeListener {

    public final View anchor;
    public final AutoCompleteTextView searchText;
    public final MainActivity activity;

    public SearchDropdownLayoutListener(View anchor, AutoCompleteTextView searchText, MainActivity activity) {
        this.anchor = anchor;
        this.searchText = searchText;
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                     int oldTop, int oldRight, int oldBottom) {
        MainActivity.SharedLock sharedLock = MainActivity.sharedLock;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        int[] i = new int[2];
        anchor.getLocationOnScreen(i);
        // The left margin is the anchor's screen x plus the dropdown's horizontal offset.
        int offset = i[0] + searchText.getDropDownHorizontalOffset();

        Rect rect = new Rect();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRectSize(rect);
        int width = rect.width();
        // Subtracting the margin twice leaves the same gap on the right. E.g. a 1080 px display
        // with the anchor at x 40 and offset 0 gives a width of 1000. A margin over half the
        // display width makes the value negative.
        searchText.setDropDownWidth(width - offset * 2);
        searchText.setDropDownAnchor(R.id.search_src_text);
    }
}
