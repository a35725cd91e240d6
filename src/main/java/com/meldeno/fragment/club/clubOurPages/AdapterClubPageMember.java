/*
 * Binds a list of Model_CM member records into RecyclerView rows of the c_club layout, each
 * showing a full name, a code, position and location text, and a profile image. The constructor
 * keeps the list it is given, and the owning fragment later fills that same list and calls
 * notifyDataSetChanged to show the rows. MyViewHolder looks up each row's views once, when the row
 * is inflated, and onBindViewHolder fills them in for every position.
 */
package com.meldeno.fragment.club.clubOurPages;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldeno.R;
import com.meldeno.fragment.club.clubHome;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterClubPageMember extends RecyclerView.Adapter<AdapterClubPageMember.MyViewHolder> {

    public Context context;
    public clubHome clubHome;
    public AlertDialog alertDialog;
    public List<Model_CM> itemList;

    public AdapterClubPageMember(Context context, List<Model_CM> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.clubHome = clubHome;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all rows share one recycling pool;
        // onCreateViewHolder ignores viewType and always inflates c_club.
        return R.layout.c_client;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_club, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Visibility is set again on every bind because holders are reused from other positions.
        holder.tvAdd.setVisibility(View.VISIBLE);
        final Model_CM item = itemList.get(position);

        // First name and surname are joined by a single space, so "Ana" and "Ruiz" give "Ana
        // Ruiz".
        holder.tvTitle.setText(item.getCust_fname() + " " + item.getCust_surname());
        holder.tvSein.setText(item.getCust_seincode());
        // Produces two lines of text: the position title on the first, then "city, state" on the
        // second.
        holder.tvAdd.setText(item.getPosition_title() + "\n" + item.getCity_title() + ", " + item.getState_title());

        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Glide loads the image URL in the background into the circular view and shows
        // ic_profile_dummy if loading fails.
        Glide.with(context).load(item.getCust_image()).error(R.drawable.ic_profile_dummy).into(holder.imgProfile);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvSein, tvAdd;
        public CircleImageView imgProfile;
        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSein = view.findViewById(R.id.tvSein);
            tvAdd = view.findViewById(R.id.tvAdd);
            imgProfile = view.findViewById(R.id.imgProfile);
            MenuLay = view.findViewById(R.id.MenuLay);
        }
    }
}
