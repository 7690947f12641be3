/*
 * Shows the list of themes in a RecyclerView. onCreateView inflates the list layout, picks a
 * linear or grid layout from columnCount, and attaches a ThemeAdapter tied to the view lifecycle.
 * The adapter is fed from the themes LiveData of the activity-scoped ThemeViewModel. Observing
 * with the view lifecycle owner stops updates once the view is destroyed, and onDestroyView also
 * clears the cache map.
 */
package com.cydaria.gui.mediabrowser.tabs.themes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ForwardingCallback;

import app.theme.BaseThemeFragment;

import app.theme.ThemeAdapter;

import io.freemusic.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.LinkedHashMap;

public final class ThemeFragment extends BaseThemeFragment {

    public LinkedHashMap cache;
    /**
     * The two providers resolve store and factory from the activity, not the fragment, so the
     * ViewModel survives the fragment being recreated.
     */
    public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ThemeViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this), new CreationExtrasProvider(this));
    /**
     * Read only in onCreateView, so a change takes effect when the view is next created. A value
     * of 1 or less gives a single-column linear list.
     */
    public int columnCount;

    public ThemeFragment() {
        super();
        this.cache = new LinkedHashMap();
        this.columnCount = 2;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_theme_list, group, false);
        // If the inflated root is not a RecyclerView, no layout manager, adapter or observer is
        // set and the view is returned unchanged.
        if (inflate instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) inflate;
            int spanCount = columnCount;
            LinearLayoutManager layoutManager;
            if (spanCount <= 1) {
                layoutManager = new LinearLayoutManager(recyclerView.getContext());
            } else {
                // GridLayoutManager extends LinearLayoutManager, which lets one variable hold
                // either kind. For example, the default columnCount of 2 gives a two-column grid.
                layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
            }
            recyclerView.setLayoutManager(layoutManager);
            LifecycleOwner viewLifecycleOwner = this.getViewLifecycleOwner();
            Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
            // The adapter receives the view lifecycle's coroutine scope, which is cancelled when
            // the view is destroyed rather than when the fragment is.
            ThemeAdapter themeAdapter = new ThemeAdapter(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner));
            recyclerView.setAdapter(themeAdapter);
            ((ThemeViewModel) viewModel.getValue()).themes.observe(this.getViewLifecycleOwner(), new ForwardingCallback(themeAdapter));
        }
        return inflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        cache.clear();
    }

    public static final int STABLE = 0;
}
