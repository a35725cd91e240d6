/*
 * Lists the shared appClass.rows_item entries with a search box that filters them by name.
 * onCreate installs a MyExceptionHandler for uncaught exceptions, shows the full list and sets the
 * search hint from the title extra. addTextListener then rebuilds the adapter on each text change,
 * keeping only the rows whose lower-cased name contains the lower-cased query. The activity is
 * passed to Adapter_ListItem both as the context and as a third argument.
 */
package com.meldeno.activity;

import helper.string.builder.outline.LabelHelper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldeno.Other_class.MyExceptionHandler;
import com.meldeno.Other_class.appClass;
import com.meldeno.R;
import com.meldeno.adapter.Adapter_ListItem;

import java.util.ArrayList;

public class Select_Record extends AppCompatActivity {
    public EditText search;
    public ListView ListView_Re;
    public Adapter_ListItem adapter_listItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__record);
        // This replaces the process-wide default handler, so it covers every thread, not just this
        // screen, until something else replaces it.
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(Select_Record.this));
        ListView_Re = findViewById(R.id.List_SelectRecord);
        search = findViewById(R.id.EdidtSearchText);
        search.setVisibility(View.VISIBLE);
        adapter_listItem = new Adapter_ListItem(Select_Record.this, appClass.rows_item, Select_Record.this);
        ListView_Re.setAdapter(adapter_listItem);
        if (getIntent() != null) {
            // The word Select is removed from the title, so a title of "Select City" contributes "
            // City" to the hint, followed by "....".
            search.setHint(LabelHelper.label("Search ").append(getIntent().getStringExtra("title").replace("Select","")).append("....").toString());
        }
        addTextListener();

    }

    public void addTextListener() {

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Matching is a case-insensitive substring test. An empty query matches every row,
                // which restores the full list.
                String filterString = charSequence.toString().toLowerCase();

                ArrayList filteredList = new ArrayList<>();

                for (int i = 0; i < appClass.rows_item.size(); i++) {

                    final String text = appClass.rows_item.get(i).getName().toLowerCase();
                    if (text.contains(filterString)) {

                        filteredList.add(appClass.rows_item.get(i));
                    }
                }

                // Each keystroke sets a new adapter over a new list instead of filtering in place.
                // appClass.rows_item itself is only read here and never changed.
                adapter_listItem = new Adapter_ListItem(Select_Record.this, filteredList, Select_Record.this);
                ListView_Re.setAdapter(adapter_listItem);    // setting the adapter to the listView

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

}
