/*
 * Dialog click listener whose id picks the action. Id 0 treats the target as a Context and shows a
 * bundled HTML asset in a WebView inside a new alert dialog. Any other id treats the target as a
 * delete action and runs it.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.DeleteFilesAction;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Object target;

    public DialogButtonListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        switch (id) {
            case 0: {
                // The caller must pass a Context as the target with id 0, or this cast throws
                // ClassCastException.
                Context context = (Context) this.target;
                WebView view = new WebView(context);
                view.loadUrl("file:///android_asset/LegalInformation.html");
                Window window = new AlertDialog.Builder(context).setView(view).setPositiveButton("Ok", null).show().getWindow();
                window.setLayout(-2, -2);
                return;
            }
            default: {
                DeleteFilesAction action = (DeleteFilesAction) this.target;
                action.performDelete();
                return;
            }
        }
    }
}
