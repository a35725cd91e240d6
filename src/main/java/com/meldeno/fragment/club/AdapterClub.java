/*
 * Shows clubs in a RecyclerView, one c_club card for each Model_club in the list passed to the
 * constructor. onCreateViewHolder inflates the card, and MyViewHolder looks up its child views
 * once. onBindViewHolder then fills in the row's organisation name, a "SINE Code: " label, the
 * cust_id and the profile image. Tapping a card's menu area hands that club's seincode to the
 * clubHome listener, which decides what happens next.
 */
package com.meldeno.fragment.club;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldeno.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterClub extends RecyclerView.Adapter<AdapterClub.MyViewHolder> {

    public Context context;
    public AlertDialog alertDialog;
    /**
     * Receives menu taps from every card; it must be non-null by the time a menu area is tapped,
     * since the click calls it directly.
     */
    public clubHome homeListener;

    /**
     * Kept by reference, not copied, so the caller and the adapter share one list; changes made by
     * the caller appear on screen only after a notify call on this adapter.
     */
    public List<Model_club> itemList;

    public AdapterClub(Context _context, List<Model_club> _itemList, clubHome _homeListener) {
        this.context = _context;
        this.itemList = _itemList;
        this.homeListener = _homeListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same value, so all rows share one recycled-holder pool;
        // onCreateViewHolder ignores viewType and always inflates c_club.
        return R.layout.c_client;
    }

    @Override
    public AdapterClub.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.c_club, parent, false);
        return new AdapterClub.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterClub.MyViewHolder holder, int position) {

        Model_club item = itemList.get(position);


        holder.tvTitle.setText(item.getCust_orgname());
        holder.tvSein.setText("SINE Code: " + item.getCust_seincode());
        // tvAdd receives the club's cust_id.
        holder.tvAdd.setText(item.getCust_id());
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each bind replaces the previous listener, so a recycled card always reports the
                // seincode of the club it currently shows.
                homeListener.showOptionMenu(item.getCust_seincode());
            }
        });


        // -------- Image -----------------//
        Glide.with(context)
                .load(item.getCust_image())
                .error(R.drawable.ic_profile_dummy)
                .into(holder.imgProfile);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvSein, tvAdd;

        public CircleImageView imgProfile;
        public RelativeLayout MenuLay;


        /**
         * Resolves each child view once per holder, so binding a recycled row does not repeat
         * findViewById.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSein = itemView.findViewById(R.id.tvSein);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            MenuLay = itemView.findViewById(R.id.MenuLay);


        }

    }

}
