/*
 * Handles two button taps in the file tab, chosen by kind. Kind 0 sends the fragment back to its
 * base folder. Any other kind opens WebActivity on a search page whose query is the fragment's
 * current filter text.
 */
package app.filebrowser;

import android.view.View;

import com.cydaria.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FileBrowserClickListener implements View.OnClickListener {
    /**
     * 0 selects base-folder navigation. Every other value selects the web search branch.
     */
    public final int kind;
    public final FileTabFragment fragment;

    public FileBrowserClickListener(FileTabFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                FileTabFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.navigateTo(fragment.getBaseFolder());
                break;
            }
            default: {
                FileTabFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The filter is appended to the query string as it stands.
                WebActivity.Companion.open(fragment.requireContext(), "https://www.youtube.com/results?search_query=" + fragment.getFilter());
                break;
            }
        }
    }
}
