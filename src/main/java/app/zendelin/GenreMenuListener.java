/*
 * Click handler for a genre row's "more" button. It opens a popup menu anchored to the tapped
 * view, filled from the genre tab menu resource. Menu picks go to a DialogButtonClickListener that
 * holds this row's adapter and genre.
 */
package app.zendelin;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.dispatch.DialogButtonClickListener;
import app.model2.PlaylistInfo;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;

public final class GenreMenuListener implements View.OnClickListener {
    public final ZendeLinAdapter adapter;

    public final PlaylistInfo genre;

    public GenreMenuListener(
            ZendeLinAdapter adapter,
            PlaylistInfo playlistInfo
         ) {
        this.adapter = adapter;
        genre = playlistInfo;
    }

    @Override
    public final void onClick(View view) {
        ZendeLinAdapter adapter = this.adapter;

        PlaylistInfo genre = this.genre;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(genre, "$genre");
        // Get the context and create a PopupMenu
        Context context = adapter.context;
        // adapter.context is set only in onCreateViewHolder, so this throws NullPointerException
        // if no holder has been created yet.
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNull(view);
        // 8388613 is Gravity.END, which aligns the popup with the anchor's end edge.
        PopupMenu popupMenu = new PopupMenu(context, view, 8388613);
        // Inflate the menu resource
        popupMenu.getMenuInflater().inflate(R.menu.menu_genre_tab, popupMenu.getMenu());
        // Set click listener for menu items
        DialogButtonClickListener dialogButtonClickListener = new DialogButtonClickListener(adapter, genre, 2);
        popupMenu.setOnMenuItemClickListener(dialogButtonClickListener);
        // Show the PopupMenu
        popupMenu.show();
    }
}
