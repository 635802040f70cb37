/*
 * Binds BannerModel items to banner pages and turns taps into IOnRecyclerClickListener calls
 * tagged "bannerChat" or "bannerClick". A banner of type "custom" is a full image loaded with
 * Picasso, and it hides the agent views and the chat button. Any other type shows a placeholder
 * background, the agent's photo loaded with Glide, the name, and a subtitle chosen by whether the
 * type is "mostRated". Whether the chat button appears also depends on the shared
 * Common.currentUser.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.banner.BannerModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewHolder> {

    private List<BannerModel> bannerList;
    private Context context;
    private IOnRecyclerClickListener listener;

    public ViewPagerAdapter(Context context, List<BannerModel> bannerList, IOnRecyclerClickListener listener) {
        this.bannerList = bannerList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_container_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
        BannerModel bannerModel = bannerList.get(position);

        // Only the exact string "custom" selects the image-only layout; every other type uses the
        // agent layout.
        if(bannerModel.getType().equals("custom")){
            Picasso.get().load(bannerModel.getImageUrl()).into(holder.bannerImage, new Callback() {
                @Override
                public void onSuccess() {}

                @Override
                public void onError(Exception e) {
                    // Load failures are only logged under the "error" tag; no error image is set
                    // here.
                    Log.d("error", e.getMessage());
                }
            });
            holder.bannerTitleTv.setVisibility(View.GONE);
            holder.bannerSubTitleTv.setVisibility(View.GONE);
            holder.bannerSubTitle2Tv.setVisibility(View.GONE);
            holder.agentImageView.setVisibility(View.GONE);
            holder.agentName.setVisibility(View.GONE);
            holder.chatBtn.setVisibility(View.GONE);
        }else{
            // The background is reset to the bundled placeholder, so a custom image from a
            // recycled holder is not left showing.
            holder.bannerImage.setImageResource(R.drawable.banner_placeholder_image);
            Glide.with(context).load(bannerModel.getImageUrl()).into(holder.agentImageView);
            holder.agentName.setText(bannerModel.getName());
            holder.bannerTitleTv.setVisibility(View.VISIBLE);
            holder.bannerSubTitleTv.setVisibility(View.VISIBLE);
            // Types other than "mostRated" get the new_expert text; bannerSubTitle2Tv is hidden in
            // both cases.
            if(bannerModel.getType().equals("mostRated")) {
                holder.bannerSubTitleTv.setText(bannerModel.getName() + " "+context.getString(R.string.most_rate_export));
                holder.bannerSubTitle2Tv.setVisibility(View.GONE);
            }else{
                holder.bannerSubTitleTv.setText(bannerModel.getName()+" "+context.getString(R.string.new_expert));
                holder.bannerSubTitle2Tv.setVisibility(View.GONE);
            }
            holder.agentImageView.setVisibility(View.VISIBLE);
            holder.agentName.setVisibility(View.VISIBLE);
            // The chat button is shown only when someone is signed in and that user's type is
            // "user".
            if(Common.currentUser!=null && Common.currentUser.getType().equals("user"))
                holder.chatBtn.setVisibility(View.VISIBLE);
        }
        // The chat listener is attached for every banner, including custom ones where the button
        // is hidden, and reports the bound position.
        holder.chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, position, "bannerChat");
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the whole item are ignored for custom banners; other banners report
                // "bannerClick" with their position.
                if(!bannerModel.getType().equals("custom"))
                  listener.onClick(v, position, "bannerClick");
            }
        });
    }

    @Override
    public int getItemCount() {
        return bannerList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so all banners share one view type and holders are recycled
        // between custom and agent banners. This is why onBindViewHolder sets the views'
        // visibility again on each bind.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; RecyclerView uses getItemId only when stable ids are enabled.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView bannerImage;
        private TextView agentName, bannerTitleTv, bannerSubTitleTv, agentPrice, bannerSubTitle2Tv;
        private CircleImageView agentImageView;
        private AppCompatButton chatBtn;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.bannerImage);
            agentImageView = itemView.findViewById(R.id.agentImageView);
            agentName = itemView.findViewById(R.id.agentNameTv);
            bannerTitleTv = itemView.findViewById(R.id.bannerTitleTv);
            bannerSubTitleTv = itemView.findViewById(R.id.bannerSubTitleTv);
            bannerSubTitle2Tv = itemView.findViewById(R.id.bannerSubTitle2Tv);
            chatBtn = itemView.findViewById(R.id.chatBtn);
        }
    }
}
