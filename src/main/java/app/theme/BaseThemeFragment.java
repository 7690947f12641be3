/*
 * Hilt base fragment that lazily builds its dependency component and wraps its context in Hilt's
 * wrapper. On attach it checks that a re-attach comes from the same Activity, creates the wrapped
 * context through ensureInjected, and runs inject once, guarded by the injected flag. getContext
 * and onGetLayoutInflater both hand out the wrapped context, and generatedComponent creates the
 * FragmentComponentManager on first use.
 */
package app.theme;

import app.constants.CoroutineUtils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.EntryPointAccessors;
import androidx.fragment.app.Fragment;

import com.cydaria.gui.mediabrowser.tabs.themes.ThemeFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import java.util.Set;

import dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint;

public abstract class BaseThemeFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper hiltContext;

    public boolean contextChecked;

    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();

    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        boolean z = true;
        super.onAttach(activity);
        Context context = this.hiltContext;
        if (context != null) {
            Context context2 = context;
            // Unwraps ContextWrapper layers until an Activity or a plain Context is reached, so
            // the stored context's Activity can be compared with the one now attaching.
            while ((context2 instanceof ContextWrapper) && !(context2 instanceof Activity)) {
                context2 = ((ContextWrapper) context2).getBaseContext();
            }
            if (context2 != activity) {
                z = false;
            }
        }
        // On the first attach hiltContext is null and z stays true; the check fails only when a
        // stored context's Activity differs from this one.
        CoroutineUtils.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureInjected();
        // The flag makes injection run only once, even when onAttach runs again or both overloads
        // fire.
        if (!this.injected) {
            this.injected = true;
            Navigator navigator = (Navigator) generatedComponent();
            ThemeFragment fragment = (ThemeFragment) this;
            navigator.inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureInjected();
        if (!this.injected) {
            this.injected = true;
            Navigator navigator = (Navigator) generatedComponent();
            ThemeFragment fragment = (ThemeFragment) this;
            navigator.inject();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater P = super.onGetLayoutInflater(savedInstanceState);
        return P.cloneInContext(FragmentComponentManager.createContextWrapper(P, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: componentManager is volatile, so other threads see the finished
        // manager, and the lock lets only one thread create it.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Returns null while detached, unless the flag read in ensureInjected set contextChecked.
        if (super.getContext() == null && !this.contextChecked) {
            return null;
        }
        ensureInjected();
        return this.hiltContext;
    }

    public final void ensureInjected() {
        if (this.hiltContext == null) {
            this.hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            Set<Boolean> b = EntryPointAccessors.fromApplication(super.getContext(), FragmentGetContextFixEntryPoint.class).getDisableFragmentGetContextFix();
            CoroutineUtils.checkState(b.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
            // Defaults to true when no flag is bound; more than one binding has already failed the
            // check above.
            this.contextChecked = !b.isEmpty() ? b.iterator().next().booleanValue() : true;
        }
    }
}
