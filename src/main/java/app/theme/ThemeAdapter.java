/*
 * RecyclerView adapter that shows themes as cells with a name and a background image. Each bind
 * takes the name from a string resource or from the plain name. The background comes from a color,
 * a drawable resource or a URL, in that priority. The cell's click goes to a ClickHandler for the
 * item. items starts empty, so the adapter shows nothing until it is filled.
 */
package app.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.RecyclerView;

import chat.ClickHandler;

import com.cydaria.BaseApplication;

import app.ui.handlers.AppHolder;

import io.freemusic.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeAdapter extends RecyclerView.Adapter {
    public final LifecycleCoroutineScope lifecycleOwner;
    public final List<ThemeItem> items = new ArrayList();

    public final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView backgroundView;
        public final TextView nameView;

        public ThemeViewHolder(View view) {
            super(view);
            // Both views must exist in fragment_theme_cell; a missing id throws here, when the
            // holder is created, not at bind time.
            View findViewById = view.findViewById(R.id.name_theme);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.name_theme)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.themeBackgraund);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.themeBackgraund)");
            this.backgroundView = (ImageView) findViewById2;
        }
    }

    public ThemeAdapter(LifecycleCoroutineScope lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        final ThemeItem themeItem = this.items.get(position);
        CharSequence text;
        // nameId -1 means there is no string resource, so the plain name is used. If the main
        // activity is null, the label is set to null and shows empty.
        if (themeItem.nameId != -1) {
            Context context = BaseApplication.getMainActivity();
            text = context != null ? context.getText(themeItem.nameId) : null;
        } else {
            text = themeItem.name;
        }
        themeViewHolder.nameView.setText(text);
        Integer color = themeItem.color;
        // color is passed to setImageResource, so it must be a resource id, such as ThemeList's
        // R.color.black. A non-null color wins even when resourceId or url is also set. When all
        // three are null the image view is not touched.
        if (color != null) {
            themeViewHolder.backgroundView.setImageResource(color.intValue());
        } else if (themeItem.resourceId != null) {
            BaseApplication instance = AppHolder.getInstance();
            // Glide loads with the application context, so the request is not tied to this view's
            // lifecycle, and it shows art1 until the image loads.
            com.bumptech.glide.Glide.with(instance).load(themeItem.resourceId).placeholder(R.drawable.art1).into(themeViewHolder.backgroundView);
        } else if (themeItem.url != null) {
            BaseApplication instance2 = AppHolder.getInstance();
            com.bumptech.glide.Glide.with(instance2).load(themeItem.url).placeholder(R.drawable.art1).into(themeViewHolder.backgroundView);
        }
        // The handler receives the bound item, this adapter and the number 2.
        themeViewHolder.itemView.setOnClickListener(new ClickHandler(themeItem, this, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_theme_cell, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ThemeViewHolder(inflate);
    }
}
