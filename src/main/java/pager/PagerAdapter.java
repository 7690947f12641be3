/*
 * Abstract page source for a pager. Subclasses must supply the count, create and destroy pages,
 * and match views to page objects. The update hooks default to doing nothing, getPageTitle
 * defaults to null, and each instance owns its own DataSetObservable.
 */
package pager;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable observable = new DataSetObservable();

    public void notifyDataSetChanged() {
    }

    public void setPrimaryItem(Object obj) {
    }

    public void notifyDataSetInvalidated() {
    }

    public void startUpdate(ViewGroup viewGroup) {
    }

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup viewGroup, int i);

    public abstract boolean isViewFromObject(View view, Object obj);

    public abstract void destroyItem(ViewGroup viewGroup, Object obj);

    public CharSequence getPageTitle(int i) {
        return null;
    }

    public void onViewsChanged() {
    }
}
