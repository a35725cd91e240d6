/*
 * Shows a list of Model_Athletes in RecyclerView rows built from the c_athletes layout, with view
 * count, sport, code, country and full name plus a profile picture loaded by Glide. Tapping a row
 * starts athletesDetails with the athlete's fields as string extras and a shared-element
 * transition on the profile image under the name "athlete". The list is held by reference, so
 * changing it needs the usual adapter notify calls.
 */
package com.meldeno.fragment.athletes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldeno.R;

import java.util.List;

public class AdapterAthletes extends RecyclerView.Adapter<AdapterAthletes.MyViewHolder> {
    public Context context;

    public AlertDialog alertDialog;
    public List<Model_Athletes> itemList;

    /**
     * A new click listener is set on every bind and captures this position's model, so a recycled
     * row always opens the athlete it now shows.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Model_Athletes model = itemList.get(position);
        holder.tvView.setText(model.getCust_viewcount());
        holder.tvGame.setText(model.getSportcat_title());
        holder.tvCode.setText(model.getCust_seincode());
        holder.tvCounty.setText(model.getCountry_title());
        // Concatenation turns a null part into the text "null", for example first name "Ana" with
        // a null surname shows "Ana null".
        holder.tvName.setText(model.getCust_fname() + " " + model.getCust_surname());
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, athletesDetails.class);
                intent.putExtra("name",model.getCust_fname() + " " + model.getCust_surname());
                intent.putExtra("cate",model.getSportcat_title());
                // Address extra is built as "address, city state country", for example parts A, B,
                // C, D give "A, B C D".
                intent.putExtra("address",model.getCust_address()+", "+model.getCity_title()+" "+model.getState_title()+" "+model.getCountry_title());
                intent.putExtra("telephone",model.getCust_phone());
                intent.putExtra("code",model.getCust_seincode());
                intent.putExtra("like",model.getCust_viewcount());
                intent.putExtra("image",model.getCust_image());
                // Casts context to Activity, so the adapter must be built with an Activity context
                // or this throws ClassCastException. The receiving screen needs the same
                // transition name.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, holder.imgProfile, "athlete");
                context.startActivity(intent, options.toBundle());
            }
        });
        // If loading fails, Glide shows the dummy profile drawable instead.
        Glide.with(context).load(model.getCust_image()).error(R.drawable.ic_profile_dummy).into(holder.imgProfile);
    }

    public AdapterAthletes(Context context, List<Model_Athletes> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout id as the only view type, so every row uses the same holder.
        return R.layout.c_athletes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_athletes, parent, false);
        return new AdapterAthletes.MyViewHolder(v);
    }

    /**
     * Looks up each row view once per holder, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGame,tvView,tvCode,tvName,tvCounty;
        public ImageView imgProfile;
        public RelativeLayout MenuLay;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvGame = itemView.findViewById(R.id.tvGame);
            tvView = itemView.findViewById(R.id.tvView);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvName = itemView.findViewById(R.id.tvName);
            tvCounty = itemView.findViewById(R.id.tvCounty);
            imgProfile = itemView.findViewById(R.id.imgProfile);
            MenuLay = itemView.findViewById(R.id.MenuLay);
        }
    }
}
