/*
 * Inflates the platform's simple_list_item_1 for each cell and binds only the item's title into
 * its text1 view. No code in the adapter reacts to taps.
 */
package com.meldeno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldeno.model.Model_Menu;

import java.util.List;

/**
 * Home's menu grid: one cell per Model_Menu showing its title. The list is held by reference, so
 * items the owner adds show after notifyDataSetChanged.
 */
public class AdapterHomeMenu extends RecyclerView.Adapter<AdapterHomeMenu.MyViewHolder> {
    public Context context;
    public List<Model_Menu> itemList;
    public String mode;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public MyViewHolder(View view) {
            super(view);
            // android.R.id.text1 is the single TextView inside simple_list_item_1, the layout
            // inflated in onCreateViewHolder.
            tvTitle = view.findViewById(android.R.id.text1);
        }
    }

    public AdapterHomeMenu(Context context, List<Model_Menu> itemList, String mode) {
        this.context = context;
        this.itemList = itemList;
        this.mode = mode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvTitle.setText(itemList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
