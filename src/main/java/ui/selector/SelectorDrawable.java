/*
 * Draws exactly one child chosen by matching the view's current state against a state set stored
 * for each child, falling back to a wildcard entry when nothing matches. The per-child state sets
 * live in SelectorState and are shared by drawables created from the same constant state until
 * mutate gives this drawable its own copies.
 */
package ui.selector;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

@SuppressLint("RestrictedAPI")
public class SelectorDrawable extends ContainerDrawable {

    public boolean mutated;

    public SelectorState state;

    public SelectorDrawable() {
        super();
    }

    public SelectorDrawable(SelectorState orig, Resources res) {
        super();
        // Copies the given state for this drawable, then selects the child that matches the
        // current state so the drawable is correct before any state change arrives.
        setConstantState(new SelectorState(orig, this, res));
        onStateChange(getState());
    }

    @Override
    public final void applyTheme(Resources.Theme t) {
        super.applyTheme(t);
        // Theming can change the children, so the matching child is chosen again afterwards.
        onStateChange(getState());
    }

    @Override
    public void setConstantState(ContainerState state) {
        // The current child index is resolved again against the new state, and the previous
        // drawable is cleared so that no old child stays referenced.
        containerState = state;
        int index = currentIndex;
        if (index >= 0) {
            Drawable drawable = state.getChild(index);
            currentDrawable = drawable;
            if (drawable != null) {
                prepareDrawable(drawable);
            }
        }
        previousDrawable = null;
        // Keeps a typed reference so the state-set lookups can use SelectorState directly.
        if (state instanceof SelectorState) {
            this.state = (SelectorState) state;
        }
    }

    @Override
    public ContainerState createState() {
        return cloneState();
    }

    public SelectorState cloneState() {
        return new SelectorState(state, this, null);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    public Drawable mutate() {
        // Runs only once; the base drawable and the state sets are both made private so later
        // edits do not affect other drawables that share the constant state.
        if (!mutated) {
            super.mutate();
            state.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // Example: the state {pressed} matches no entry, so the wildcard entry's index is used;
        // with no wildcard entry either, idx stays -1. The result is true if either the base class
        // or the child selection reported a change.
        boolean changed = super.onStateChange(stateSet);
        int idx = state.indexOfStateSet(stateSet);
        if (idx < 0) {
            idx = state.indexOfStateSet(StateSet.WILD_CARD);
        }
        return selectChild(idx) || changed;
    }

    public static class SelectorState extends ContainerState {

        public int[][] stateSets;

        public SelectorState(SelectorState orig, SelectorDrawable owner, Resources res) {
            super(orig, owner, res);

            if (orig != null) {
                // The state-set array is shared by reference with orig; it is copied only when
                // mutate runs.
                this.stateSets = orig.stateSets;
            } else {
                // A fresh state gets one empty slot per child array entry, and every slot starts
                // as null.
                this.stateSets = new int[children.length][];
            }
        }

        @Override
        public void mutate() {
            // Copies each row as well as the outer array, keeping null rows null, so no inner
            // array stays shared.
            int[][] stateSets = new int[this.stateSets.length][];
            for (int i = stateSets.length - 1; i >= 0; i--) {
                stateSets[i] = this.stateSets[i] != null ? this.stateSets[i].clone() : null;
            }

            this.stateSets = stateSets;
        }

        public final int indexOfStateSet(int[] stateSet) {
            final int[][] stateSets = this.stateSets;
            // Only the first childCount entries are checked and the first match wins, so the order
            // of entries sets the priority between overlapping state sets.
            final int N = this.childCount;
            for (int i = 0; i < N; i++) {
                if (StateSet.stateSetMatches(stateSets[i], stateSet)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public Drawable newDrawable() {
            // Each call builds a new drawable that starts by sharing this state's state sets.
            return new SelectorDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new SelectorDrawable(this, res);
        }
    }
}
