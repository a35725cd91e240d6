// Stand-in for the smarteist autoimageslider library's SliderViewAdapter, which no registry serves:
// makes and binds one ViewHolder per page of a SliderView; notifyDataSetChanged() rebuilds the pages.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    private Runnable dataSetObserver;

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    public void notifyDataSetChanged() {
        if (dataSetObserver != null) {
            dataSetObserver.run();
        }
    }

    void setDataSetObserver(Runnable observer) {
        dataSetObserver = observer;
    }

    View createPage(ViewGroup parent, int position) {
        VH holder = onCreateViewHolder(parent);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
