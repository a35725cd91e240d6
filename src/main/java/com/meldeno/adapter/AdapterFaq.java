/*
 * onCreateViewHolder inflates a c_faq row and MyViewHolder looks up its four views once.
 * onBindViewHolder fills that row for each position and decides per FAQ whether the row opens a
 * document. getItemCount reads the list's size on every call, so the count follows the owner's
 * list.
 */
package com.meldeno.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldeno.R;
import com.meldeno.activity.PDF_Activity;
import com.meldeno.model.Model_Faq;

import java.util.ArrayList;

/**
 * FAQ rows: question and answer. A FAQ with a document URL opens it in PDF_Activity when tapped.
 * The list is held by reference, so the owner's later additions show after a notify call.
 */
public class AdapterFaq extends RecyclerView.Adapter<AdapterFaq.MyViewHolder> {
    public Context context;
    public ArrayList<Model_Faq> itemList;

    /**
     * Caches the row's child views so binding does not search the view tree again for each
     * recycled row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuestion, tvAnswer, tvDocument;
        public LinearLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            MenuLay = view.findViewById(R.id.MenuLay);
            tvQuestion = view.findViewById(R.id.tvQuestion);
            tvAnswer = view.findViewById(R.id.tvAnswer);
            tvDocument = view.findViewById(R.id.tvDocument);
        }
    }

    public AdapterFaq(Context context, ArrayList<Model_Faq> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_faq, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Model_Faq faq = itemList.get(position);
        holder.tvQuestion.setText(faq.getFaq_question());
        holder.tvAnswer.setText(faq.getFaq_answer());

        // A URL made only of spaces counts as none: "  " trims to "" and takes the else branch.
        final String url = faq.getFaq_url();
        if (url != null && !url.trim().equals("")) {
            holder.tvDocument.setVisibility(View.VISIBLE);
            // The listener captures this FAQ's url in a final local, and each bind sets a new
            // listener, so a recycled row opens the document of the FAQ it now shows.
            holder.MenuLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PDF_Activity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            });
        } else {
            // Recycled rows lose the document link of the FAQ they showed before.
            holder.tvDocument.setVisibility(View.GONE);
            // setOnClickListener makes the view clickable even when given null, so clickable is
            // turned off after it; reversing these two lines would leave the row clickable.
            holder.MenuLay.setOnClickListener(null);
            holder.MenuLay.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
