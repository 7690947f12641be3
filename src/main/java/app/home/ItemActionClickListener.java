/*
 * Forwards a click to the owning TrackListAdapter's itemActionListener as onPagerItemClick. It
 * passes the group and item indices fixed when the listener was built, with nothing recomputed at
 * click time, so those indices must still be valid when the click arrives.
 */
package app.home;

import android.view.View;

public final class ItemActionClickListener implements View.OnClickListener {
    public final TrackListAdapter owner;
    public final int groupIndex;
    public final int itemIndex;

    public ItemActionClickListener(TrackListAdapter owner, int group, int index) {
        this.owner = owner;
        this.groupIndex = group;
        this.itemIndex = index;
    }

    @Override
    public final void onClick(View view) {
        TrackListAdapter owner = this.owner;
        int group = groupIndex;
        int index = itemIndex;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
        owner.itemActionListener.onPagerItemClick(group, index);
    }
}
