/*
 * Attaches one shared click listener to a RecyclerView's child views as they attach, and stores
 * itself as the view's tag under item_click_support. A child only gets the click listener if
 * listener was already set when that child attached, so children already on screen before then
 * need to reattach.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.freemusic.R;

public final class RecyclerItemClickSupport {
    public final RecyclerView.OnChildAttachStateChangeListener attachListener;
    public final ControlClickListener clickListener;
    /**
     * Null until assigned; while it is null, newly attached children get no click listener.
     */
    public ItemClickListener listener;
    public final RecyclerView recyclerView;

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    public RecyclerItemClickSupport(RecyclerView recyclerView2) {
        this.recyclerView = recyclerView2;
        this.clickListener = new ControlClickListener(this, 1);
        this.attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public final void onChildViewDetachedFromWindow(View view) {
            }

            @Override
            public final void onChildViewAttachedToWindow(View view) {
                RecyclerItemClickSupport recyclerItemClickSupport = RecyclerItemClickSupport.this;
                if (recyclerItemClickSupport.listener != null) {
                    view.setOnClickListener(recyclerItemClickSupport.clickListener);
                }
            }
        };
        recyclerView2.setTag(R.id.item_click_support, this);
        recyclerView2.addOnChildAttachStateChangeListener(this.attachListener);
    }
}
