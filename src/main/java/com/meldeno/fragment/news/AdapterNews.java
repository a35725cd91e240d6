/*
 * Binds a list of Model_News items to rows inflated from c_news, showing each title, an
 * HTML-rendered description and an image loaded with Glide. Tapping a row opens NewsDetails with
 * the item's title, image, date, description and content as intent extras, using a shared-element
 * transition on the image. The constructor stores the caller's list itself, so the owner fills
 * that same list and then calls notifyDataSetChanged to refresh the rows.
 */
package com.meldeno.fragment.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldeno.Model.Model_News;
import com.meldeno.R;

import java.util.List;

public class AdapterNews extends RecyclerView.Adapter<AdapterNews.MyViewHolder> {
    public List<Model_News> itemList;
    public Context context;
    public AlertDialog alertDialog;


  public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle,tvdesc;
        public ImageView imgNews;
        public RelativeLayout MenuLay;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvdesc = view.findViewById(R.id.tvdesc);

            MenuLay = view.findViewById(R.id.MenuLay);
            imgNews = view.findViewById(R.id.imgNews);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, and onCreateViewHolder ignores viewType, so all
        // rows share one holder pool and one layout.
        return R.layout.c_faq;
    }

    public AdapterNews(Context context, List<Model_News> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView while leaving the attaching to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_news, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The item is captured as final so the click listener below reads the item bound at this
        // moment, not whatever the holder shows later.
        final Model_News news = itemList.get(position);
        holder.tvTitle.setText(news.getNews_title());
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API level 24 (N),
        // hence the version check before calling it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            holder.tvdesc.setText(Html.fromHtml(news.getNews_desc(), Html.FROM_HTML_MODE_COMPACT));
        }

        holder.MenuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetails.class);
                intent.putExtra("title", news.getNews_title());
                intent.putExtra("image", news.getNews_img());
                intent.putExtra("date", news.getNews_date());
                intent.putExtra("desc", news.getNews_desc());
                intent.putExtra("content", news.getNews_content());
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation((Activity) context, holder.imgNews, "profile");
                context.startActivity(intent, options.toBundle());
            }
        });
        Glide.with(context).load(news.getNews_img()).into(holder.imgNews);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
