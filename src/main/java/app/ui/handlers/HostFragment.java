/*
 * Container fragment that shows one child fragment, of the class held in fragmentClass, inside the
 * hosted_fragment view. onCreateView creates the first child by reflection. Later, replaceIfNeeded
 * swaps the child for a new instance when its class differs from fragmentClass, after first
 * letting nested HostFragments do the same. The class needs an accessible no-argument constructor,
 * since newInstance is used.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.freemusic.R;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HostFragment<T extends Fragment> extends Fragment {

    public static final Companion companion = new Companion();
    /**
     * Volatile, so a write from any thread is visible to the next check. When it is null,
     * onCreateView adds no child.
     */
    public volatile Class<T> fragmentClass;
    /**
     * Emptied whenever the fragment's view is destroyed.
     */
    public LinkedHashMap cache = new LinkedHashMap();

    /**
     * True only when there is at least one child and the first child's class is not exactly
     * fragmentClass; a subclass counts as different. With no children it returns false.
     */
    public final boolean needsReplacement() {
        return !getChildFragmentManager().getFragments().isEmpty()
                && !Intrinsics.areEqual(getChildFragmentManager().getFragments().get(0).getClass(), this.fragmentClass);
    }

    public final boolean replaceIfNeeded() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        // Nested hosts are checked first. If any of them reports a replacement, this host leaves
        // its own child alone for this call.
        if (Companion.anyNeedsReplacement(childFragmentManager)) {
            return true;
        }
        // Only a host whose user-visible hint is set replaces its child.
        if (!getUserVisibleHint() || !needsReplacement()) {
            return false;
        }
        try {
            Class<T> clazz = this.fragmentClass;
            Intrinsics.checkNotNull(clazz);
            // A failed instantiation is logged, and true is still returned.
            setHostedFragment(clazz.newInstance());
        } catch (Exception exc) {
            Log.e("FMPLAYER", "Handled Exception ", exc);
        }
        return true;
    }

    /**
     * Returns false after logging if building or committing the transaction throws, e.g. a commit
     * after the state has been saved.
     */
    public final boolean setHostedFragment(Fragment fragment) {
        boolean replaced;
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // A null fragment throws inside the try, so it is logged and reported as false.
            Intrinsics.checkNotNull(fragment);
            transaction.replace(R.id.hosted_fragment, fragment, null);
            transaction.commit();
            replaced = true;
        } catch (Exception exc) {
            Log.e("FMPLAYER", "Handled Exception ", exc);
            replaced = false;
        }
        return replaced;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View viewInflate = layoutInflater.inflate(R.layout.host_fragment, viewGroup, false);
        // The child is created as soon as the view is inflated. Instantiation failures are logged,
        // and the empty container is returned.
        if (this.fragmentClass != null) {
            try {
                Class<T> clazz = this.fragmentClass;
                Intrinsics.checkNotNull(clazz);
                setHostedFragment(clazz.newInstance());
            } catch (IllegalAccessException e5) {
                Log.e("FMPLAYER", "Handled Exception ", e5);
            } catch (java.lang.InstantiationException e6) {
                Log.e("FMPLAYER", "Handled Exception ", e6);
            }
        }
        return viewInflate;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.cache.clear();
    }

    public static final class Companion {

        /**
         * Visits each child of the given manager and calls replaceIfNeeded on every added
         * HostFragment, stopping at the first one that reports true. Because that call recurses,
         * whole trees of nested hosts are covered.
         */
        public static final boolean anyNeedsReplacement(FragmentManager fragmentManager) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null && fragment.isAdded() && (fragment instanceof HostFragment)
                        && ((HostFragment) fragment).replaceIfNeeded()) {
                    return true;
                }
            }
            return false;
        }
    }
}
