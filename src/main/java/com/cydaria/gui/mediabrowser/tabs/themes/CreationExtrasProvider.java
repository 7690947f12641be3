/*
 * Supplies the hosting activity's default CreationExtras as a Kotlin Function0 for ThemeFragment's
 * ViewModelLazy. invoke calls requireActivity, so it throws IllegalStateException if the lazy
 * value is first read while the fragment is not attached.
 */
package com.cydaria.gui.mediabrowser.tabs.themes;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public CreationExtrasProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        CreationExtras defaultViewModelCreationExtras = fragment.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "requireActivity().defaultViewModelCreationExtras"
        );
        return defaultViewModelCreationExtras;
    }
}
