/*
 * Backs a ListView with Model_List_Values rows. It reuses convertView when one is given and
 * inflates simple_list_item_1 otherwise. The row's own click listener and the list's item-click
 * listener both call select, which returns the value's ID and Name to the given activity and
 * finishes it. The caller sees those extras only if it started that activity for a result.
 */
package com.meldeno.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meldeno.model.Model_List_Values;

import java.util.List;

/**
 * Rows of a pick list showing each value's name. Picking a row answers the activity with
 * RESULT_OK and the row's "ID" and "Name", then closes it.
 */
public class Adapter_ListItem extends BaseAdapter {
    public Context context;
    public List<Model_List_Values> itemList;
    public Activity activity;

    public Adapter_ListItem(Context context, List<Model_List_Values> itemList, Activity activity) {
        this.context = context;
        this.itemList = itemList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // convertView is a row the list recycled from this adapter. It is null the first time a
        // row is needed, and only then is a new row inflated.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final Model_List_Values item = itemList.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getName());

        // A tap on the row and an item click on the list both pick the row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(item);
            }
        });
        // Only a ListView backed by this adapter gets the item-click listener. That listener is
        // set again on every getView call, but it reads the value by the clicked index i, so
        // whichever call set it last still picks the tapped row.
        if (parent instanceof ListView && ((ListView) parent).getAdapter() == this) {
            ((ListView) parent).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    select(itemList.get(i));
                }
            });
        }
        return row;
    }

    /**
     * Sets RESULT_OK with the item's ID and Name exactly as the model returns them, then finishes,
     * so the caller's onActivityResult receives them. A second pick before the activity closes
     * sets the result again.
     */
    private void select(Model_List_Values item) {
        Intent intent = new Intent();
        intent.putExtra("ID", item.getID());
        intent.putExtra("Name", item.getName());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
