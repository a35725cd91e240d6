/*
 * Lists club members in a RecyclerView, one c_club_member card for each Model_ClubMember. Binding
 * fills in the name, a "SINE Code: " label, the member's position title and the image, and wires a
 * delete icon on every row. Tapping delete sends the member's clubmem_id to the clubMember
 * listener, removes the entry from itemList and redraws the list. The adapter keeps the caller's
 * list reference, so that removal also shrinks the caller's list.
 */
package com.meldeno.fragment.club;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldeno.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterClubMember extends RecyclerView.Adapter<AdapterClubMember.MyViewHolder> {

    public Context context;
    public AlertDialog alertDialog;
    /**
     * Only DeleteMember is called on it here; it gets the member id but not the list position.
     */
    public clubMember memberListener;

    /**
     * Shared with the caller by reference; the delete handler mutates it directly.
     */
    public List<Model_ClubMember> itemList;

    public AdapterClubMember(Context _context, List<Model_ClubMember> _itemList, clubMember _memberListener) {
        this.context = _context;
        this.itemList = _itemList;
        this.memberListener=_memberListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One constant for all positions, so all rows are interchangeable when recycled;
        // onCreateViewHolder always inflates c_club_member regardless.
        return R.layout.c_client;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.c_club_member, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Model_ClubMember item = itemList.get(position);


        holder.tvTitle.setText(item.getCust_name());
        holder.tvSein.setText("SINE Code: " + item.getCust_seincode());
        // tvAdd shows the member's position_title, not an id as in the club adapters.
        holder.tvAdd.setText(item.getPosition_title());
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // -------- Image -----------------//
        Glide.with(context)
                .load(item.getCust_image())
                .error(R.drawable.ic_profile_dummy)
                .into(holder.imgProfile);

        // The listener gets the member id first, then the row is removed here. The removal does
        // not wait for any result from DeleteMember.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the item captured at bind time, so it belongs to the member
                // this row was showing when it was last bound.
                memberListener.DeleteMember(item.getClubmem_id());
                itemList.remove(position);
                // notifyDataSetChanged rebinds every visible row, which also reattaches each row's
                // delete listener with that row's current position and item.
                notifyDataSetChanged();
            }
        });


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTitle, tvSein, tvAdd;
        public ImageView imgDelete;

        public CircleImageView imgProfile;
        public RelativeLayout MenuLay;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Only this holder has a delete icon; the c_club_member layout must contain imgDelete
            // or the delete wiring in onBindViewHolder fails.
            imgDelete = itemView.findViewById(R.id.imgDelete);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSein = itemView.findViewById(R.id.tvSein);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            MenuLay = itemView.findViewById(R.id.MenuLay);


        }

    }

}
