/*
 * Supplies the hosting activity's default ViewModelProvider.Factory as a Kotlin Function0 for
 * ThemeFragment's ViewModelLazy, so ThemeViewModel is built by the activity's factory. invoke
 * calls requireActivity, so it throws IllegalStateException if the fragment is not attached when
 * the lazy value is first read.
 */
package com.cydaria.gui.mediabrowser.tabs.themes;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public ViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, "requireActivity().defaultViewModelProviderFactory"
        );
        return defaultViewModelProviderFactory;
    }
}
