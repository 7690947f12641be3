/*
 * Focus listener that sets a fixed soft input mode on the dialog's window each time a view gains
 * focus. Losing focus does nothing, and a dialog without a window is skipped.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

public final class SoftInputFocusListener implements View.OnFocusChangeListener {
    public final Dialog dialog;

    public SoftInputFocusListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(5);
            }
        }
    }
}
