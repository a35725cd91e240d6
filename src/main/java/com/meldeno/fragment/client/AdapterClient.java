/*
 * Binds a list of Model_Client records to rows inflated from c_client. Each row shows the name,
 * the labelled SINE code and the address, and loads the profile image through Glide. On each bind,
 * onBindViewHolder reads the record at that position, resets the contact icons and disables those
 * whose values are empty. It then attaches fresh click listeners that capture that record. Tapping
 * the row area opens ClientDetails with the record's fields as extras, and the icons open a
 * browser, the dialer or a WhatsApp share. The list is the caller's own reference, read live by
 * each bind and by getItemCount, so callers add to it and then call notifyDataSetChanged.
 */
package com.meldeno.fragment.client;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldeno.R;
import com.meldeno.activity.ClientDetails;

import java.util.List;

public class AdapterClient extends RecyclerView.Adapter<AdapterClient.MyViewHolder> {

    /**
     * Used to start every activity and show every toast from the click listeners, and as the owner
     * of the Glide request.
     */
    public Context context;
    /**
     * Held by reference, not copied, so the owner's later additions show up once it notifies the
     * adapter.
     */
    public List<Model_Client> ListArray;
    public AlertDialog alertDialog;

    /**
     * Looks up each child view once, when a row is inflated, so binding only sets content and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgProfile, imgFb, imgWeb, imgPhone, imgMessage, imgMap;
        public TextView tvTitle, tvSein, tvAdd;
        public RelativeLayout MenuLay;


        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvSein = view.findViewById(R.id.tvSein);
            tvAdd = view.findViewById(R.id.tvAdd);
            imgProfile = view.findViewById(R.id.imgProfile);
            imgPhone = view.findViewById(R.id.imgPhone);
            imgMessage = view.findViewById(R.id.imgMessage);
            imgMap = view.findViewById(R.id.imgMap);
            imgWeb = view.findViewById(R.id.imgWeb);
            imgFb = view.findViewById(R.id.imgFb);
            MenuLay = view.findViewById(R.id.MenuLay);
        }
    }


    public AdapterClient(Context context, List<Model_Client> ListArray) {
        this.context = context;
        this.ListArray = ListArray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, while the parent is still
        // given so the layout's params apply. viewType is ignored because there is only one row
        // layout.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_client, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listeners below close over this record, so a click acts on the record bound at that
        // time. Rebinding the holder to another position replaces them all.
        final Model_Client client = ListArray.get(position);
        holder.tvTitle.setText(client.getCust_orgname());
        holder.tvSein.setText("SINE Code: " + client.getCust_seincode());
        holder.tvAdd.setText(client.getCust_address());

        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies nine fields into string extras keyed name, url, mail, web, phone,
                // address, fb, wa and sein, so ClientDetails receives values rather than the model
                // object.
                Intent intent = new Intent(context, ClientDetails.class);
                intent.putExtra("name", client.getCust_orgname());
                intent.putExtra("url", client.getCust_image());
                intent.putExtra("mail", client.getCust_email());
                intent.putExtra("web", client.getCust_website());
                intent.putExtra("phone", client.getCust_phone());
                intent.putExtra("address", client.getCust_address());
                intent.putExtra("fb", client.getCust_facebook());
                intent.putExtra("wa", client.getCust_whatsapp());
                intent.putExtra("sein", client.getCust_seincode());
                context.startActivity(intent);

            }
        });
        // Loads cust_image into the avatar, and when the load fails the dummy profile drawable is
        // shown in its place.
        Glide.with(context).load(client.getCust_image()).error(R.drawable.ic_profile_dummy)
                .into(holder.imgProfile);  /////Glide Image Load


        // Only an empty string disables the icon, and a null value throws here instead. A disabled
        // view delivers no clicks, so its listener below stays silent. A recycled holder may come
        // with icons disabled for an earlier row, so each starts enabled.
        holder.imgPhone.setEnabled(true);
        holder.imgMessage.setEnabled(true);
        holder.imgWeb.setEnabled(true);
        holder.imgFb.setEnabled(true);
        if (client.getCust_phone().equalsIgnoreCase("")) {
            holder.imgPhone.setEnabled(false);

        }

        if (client.getCust_whatsapp().equalsIgnoreCase("")) {
            holder.imgMessage.setEnabled(false);
        }

        if (client.getCust_website().equalsIgnoreCase("")) {
            holder.imgWeb.setEnabled(false);
        }

        if (client.getCust_facebook().equalsIgnoreCase("")) {

            holder.imgFb.setEnabled(false);
        }

        holder.imgFb.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // The stored value is used as the URI as is. If no installed app can view it, the
                // ActivityNotFoundException becomes a short toast instead of a crash.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(client.getCust_facebook()));

                try {
                    context.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "URL not found", Toast.LENGTH_SHORT).show();
                }

            }

        });


        holder.imgWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as the Facebook icon, with cust_website as the URI.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(client.getCust_website()));

                try {
                    context.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "URL not found", Toast.LENGTH_SHORT).show();
                }
            }
        });


        holder.imgPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials cust_phone. ACTION_DIAL only opens the dialer with
                // the number filled in. A SecurityException is caught and shown as a long toast.
                Uri u2 = Uri.parse("tel:" + client.getCust_phone());
                Intent i2 = new Intent(Intent.ACTION_DIAL, u2);


                try {
                    context.startActivity(i2);
                } catch (SecurityException s) {


                    Toast.makeText(context, s.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri u2 = Uri.parse("tel:" + client.getCust_login_phone());
                Intent i2 = new Intent(Intent.ACTION_DIAL, u2);


                try {
                    context.startActivity(i2);
                } catch (SecurityException s) {


                    Toast.makeText(context, s.getMessage(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });


        // Replaces the dial listener set just above
        holder.imgMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Restricting the intent to this package sends the share only to WhatsApp. When
                // that package is absent, startActivity throws ActivityNotFoundException and a
                // long toast is shown.
                sendIntent.setPackage("com.whatsapp");
                // Sends a fixed greeting with no recipient; cust_whatsapp only decides whether the
                // icon is enabled.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hello");
                sendIntent.setType("text/plain");
                try {
                    context.startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "it may be you dont have whats app", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the size live from the shared list, so the count matches after the owner appends
        // and notifies.
        return ListArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row layout id as the single view type, so every position shares one holder
        // pool.
        return R.layout.c_client;
    }
}
