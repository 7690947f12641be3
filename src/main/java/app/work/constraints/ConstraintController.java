/*
 * Keeps the ids of work specs that match a subclass rule and reports them through a callback.
 * Reports are made whenever the tracked value changes or the set of specs is replaced.
 * replaceTrackedWorkSpecs rebuilds the id list and then reports, and a stores each new value and
 * reports. notifyCallback is the single reporting path.
 */
package app.work.constraints;

import b2.p_2;

import java.util.ArrayList;

import s1.j_2;

public abstract class ConstraintController<T> implements x1.a_2<T> {
    /**
     * Interface for handling [WorkSpec]s which have had their constraints met.
     */
    public interface OnConstraintsChangedListener {
    }

    public z1.d_2<T> tracker;
    /**
     * Filled only by replaceTrackedWorkSpecs, with the a field of each matching spec. While it is
     * empty, notifyCallback does nothing.
     */
    public final ArrayList workSpecIds;
    /**
     * Must be an x1.d_2 whenever it is set, because notifyCallback casts it; null means no reports
     * are made.
     */
    public ConstraintController.OnConstraintsChangedListener callback;
    /**
     * Holds the last value given to a; null until a is first called.
     */
    public T value;

    public ConstraintController(z1.d_2<T> tracker) {
        this.tracker = tracker;
        this.workSpecIds = new ArrayList();
    }

    @Override
    public final void a(T newValue) {
        this.value = newValue;
        notifyCallback(this.callback, this.value);
    }

    public abstract boolean matchesWorkSpec(p_2 workSpec);

    public abstract boolean isConstraintMet(T value);

    public final void notifyCallback(OnConstraintsChangedListener callback, T t) {
        if (!workSpecIds.isEmpty() && callback != null) {
            // A non-null value that fails isConstraintMet sends delegate.f only the ids for which
            // listener.a returns true. A null value, or one that passes isConstraintMet, sends the
            // whole id list to delegate.b.
            if (t != null && !isConstraintMet(t)) {
                ArrayList workSpecIds = this.workSpecIds;
                x1.d_2 listener = (x1.d_2) callback;
                Object obj = listener.c;
                // Both branches hold listener.c as the lock while they call the delegate.
                synchronized (obj) {
                    ArrayList<String> list = new ArrayList<String>();
                    for (String id : ((ArrayList<String>) workSpecIds)) {
                        if (listener.a(id)) {
                            j_2 logger = j_2.c();
                            String tag = x1.d_2.d;
                            String.format("Constraints met for %s", id);
                            logger.a();
                            list.add(id);
                        }
                    }
                    x1.c_2 delegate = ((x1.d_2) listener).a;
                    if (delegate != null) {
                        delegate.f(list);
                    }
                }
            } else {
                ArrayList workSpecIds = this.workSpecIds;
                x1.d_2 listener = (x1.d_2) callback;
                Object obj = listener.c;
                synchronized (obj) {
                    x1.c_2 delegate = ((x1.d_2) listener).a;
                    if (delegate != null) {
                        delegate.b(workSpecIds);
                    }
                }
            }
            return;
        }
    }

    public final void replaceTrackedWorkSpecs(Iterable<p_2> workSpecs) {
        // The ids are cleared first, so specs from an earlier call that are not passed in again
        // are dropped.
        workSpecIds.clear();
        for (p_2 workSpec : workSpecs) {
            if (matchesWorkSpec(workSpec)) {
                workSpecIds.add(workSpec.a);
            }
        }
        if (workSpecIds.isEmpty()) {
            tracker.b(this);
        } else {
            z1.d_2<T> tracker = this.tracker;
            synchronized (tracker.c) {
                // The current value is pushed only when add returns true. The first entry, which
                // makes the size 1, also reads tracker.a() into tracker.e and calls tracker.d()
                // before that push.
                if (tracker.d.add(this)) {
                    if (tracker.d.size() == 1) {
                        tracker.e = tracker.a();
                        j_2 logger = j_2.c();
                        String tag = z1.d_2.f;
                        String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.e);
                        logger.a();
                        tracker.d();
                    }
                    a(tracker.e);
                }
            }
        }
        notifyCallback(this.callback, this.value);
    }
}
