/*
 * Lists Model_Myclub clubs in a RecyclerView, using the same c_club card as AdapterClub. Binding
 * fills in the organisation name, a "SINE Code: " label, the cust_id and the image. A tap on the
 * menu area passes the seincode, the cust_id and the clubmember_array string to the myclubHome
 * listener. It then copies the club's five header image values into appClass's static H1–H5
 * fields, where they stay for the whole app until the next tap overwrites them.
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
import com.meldeno.Other_class.appClass;
import com.meldeno.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AdapterMyClub extends RecyclerView.Adapter<AdapterMyClub.MyViewHolder> {

    public Context context;
    public AlertDialog alertDialog;
    /**
     * Must be non-null before any menu area is tapped; it receives three strings for each tap.
     */
    public myclubHome myClubListener;

    public List<Model_Myclub> itemList;

    public AdapterMyClub(Context _context, List<Model_Myclub> _itemList, myclubHome _myClubListener) {
        this.context = _context;
        this.itemList = _itemList;
        this.myClubListener = _myClubListener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same constant for every position, so there is one view type; onCreateViewHolder inflates
        // c_club regardless of viewType.
        return R.layout.c_client;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.c_club, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Model_Myclub item = itemList.get(position);


        holder.tvTitle.setText(item.getCust_orgname());
        holder.tvSein.setText("SINE Code: " + item.getCust_seincode());
        holder.tvAdd.setText(item.getCust_id());
        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go seincode, cust_id, clubmember_array; all three are Strings, so the
                // listener's parameter order has to match this exactly.
                myClubListener.showOptionMenu(item.getCust_seincode(),item.getCust_id(), item.getClubmember_array());
                // These statics are written only after showOptionMenu returns, so anything the
                // listener reads from H1–H5 during that call still holds the previous tap's
                // values.
                appClass.H1 = item.cust_header_image1;
                appClass.H2 = item.cust_header_image2;
                appClass.H3 = item.cust_header_image3;
                appClass.H4 = item.cust_header_image4;
                appClass.H5 = item.cust_header_image5;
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
         * Same lookup as AdapterClub's holder, because both adapters inflate c_club.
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
