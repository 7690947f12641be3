/*
 * Shows a folder path as a row of tappable breadcrumb segments. setPaths copies the new segments
 * into the shared paths list and redraws every row. onBindViewHolder gives each label a
 * BreadcrumbClickListener that holds the same live list and the row's position. On a tap, that
 * listener joins the segments up to that position into one path and hands it to clickListener.
 */
package app.filebrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.freemusic.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BreadcrumbAdapter extends RecyclerView.Adapter<BreadcrumbAdapter.BreadcrumbViewHolder> {

    /**
     * Segments in display order. The same ArrayList instance is shared with each
     * BreadcrumbClickListener. setPaths changes it in place instead of replacing it, so a tap
     * joins whatever the list holds at that moment.
     */
    public final ArrayList<String> paths = new ArrayList<>();
    /**
     * Optional. It is read at bind time to decide whether to attach a listener, and read again
     * when a tap happens.
     */
    public OnPathClickListener clickListener;

    public interface OnPathClickListener {
        void onPathClick(String str);
    }

    public final class BreadcrumbViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public BreadcrumbViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.text);
            Intrinsics.checkNotNullExpressionValue(findViewById, "v.findViewById(R.id.text)");
            this.label = (TextView) findViewById;
        }
    }

    @Override
    public BreadcrumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View result = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_list_view_simple_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(result, "v");
        return new BreadcrumbViewHolder(result);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(BreadcrumbViewHolder viewHolder, int position) {
        BreadcrumbViewHolder holder = viewHolder;
        Intrinsics.checkNotNullParameter(holder, "viewHolder");
        ArrayList<String> list = this.paths;
        holder.label.setText(list.get(position));
        // Labels get a tap listener only if clickListener is set when the row is bound. Setting it
        // later takes effect only on the next bind.
        if (this.clickListener != null && list.size() > position) {
            holder.label.setOnClickListener(new BreadcrumbClickListener(this, list, position));
        }
    }

    /**
     * Copies the caller's elements, so later changes to the caller's list do not show until
     * setPaths is called again. An empty list shows no breadcrumbs.
     */
    public final void setPaths(List<String> currentFolderPathForListView) {
        Intrinsics.checkNotNullParameter(currentFolderPathForListView, "currentFolderPathForListView");
        this.paths.clear();
        this.paths.addAll(currentFolderPathForListView);
        notifyDataSetChanged();
    }
}
