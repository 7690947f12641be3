/*
 * Renders an array of artist names as tags. Each position inflates tag_layout, shows its name and
 * gets an ArtistSearchClickListener built from the whole array and that position.
 */
package com.cydaria;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.freemusic.R;

import app.ui.handlers.ArtistSearchClickListener;

import tags.TagAdapter;

public final class YouTubeArtistsActivity$ArtistTagAdapter extends TagAdapter<String[]> {
   public final String[] artists;
   public final LayoutInflater inflater;
   public final YouTubeArtistsActivity activity;

   public YouTubeArtistsActivity$ArtistTagAdapter(String[] artists, LayoutInflater inflater, YouTubeArtistsActivity activity) {
      super(artists);
      this.artists = artists;
      this.inflater = inflater;
      this.activity = activity;
   }

   @Override
   public final int getCount() {
      return this.artists.length;
   }

   @Override
   public final View getView(int position, ViewGroup container) {
      // attachToRoot is false, so the view comes back unattached and the tag layout adds it
      // itself.
      View view = this.inflater.inflate(R.layout.tag_layout, container, false);
      TextView tagView = (TextView) view.findViewById(R.id.tagTextView);
      tagView.setText(this.items[position]);
      String[] artistNames = this.artists;
      YouTubeArtistsActivity hostActivity = this.activity;
      // The listener receives the whole array and the index rather than the single name.
      ArtistSearchClickListener clickListener = new ArtistSearchClickListener(artistNames, position, hostActivity);
      tagView.setOnClickListener(clickListener);
      return view;
   }

}
