package tags;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the tag views of a TagLayout: how many there are and the view of each position.
 */
public abstract class TagAdapter<T> {
    /**
     * T is whatever backs the tags; getCount and getView must agree with it.
     */
    public final T items;

    public TagAdapter(T items) {
        this.items = items;
    }

    public abstract int getCount();

    public abstract View getView(int position, ViewGroup container);
}
