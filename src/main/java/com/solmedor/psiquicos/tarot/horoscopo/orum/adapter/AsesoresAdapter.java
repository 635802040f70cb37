/*
 * Binds a list of OrumUser agents to cards showing photo, name, average rating, categories, a
 * status colour and the price per minute. Taps on a card or its chat button go through the view
 * holder to one IOnRecyclerClickListener, with the adapter position and an action tag of "profile"
 * or "chat". updateList replaces the list with a copy, while updateData keeps the caller's list.
 * getItemCount treats a null list as empty.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AsesoresAdapter extends RecyclerView.Adapter<AsesoresAdapter.ItemViewHolder> {

    /**
     * Read on every bind; replaced by a copy in updateList or by the caller's own list in
     * updateData.
     */
    List<OrumUser> orumUsers;
    Context context;
    /**
     * Created from the first parent's context and reused for every later row.
     */
    private LayoutInflater layoutInflater;

    private IOnRecyclerClickListener listener;

    public AsesoresAdapter(List<OrumUser> orumUsers, Context context, IOnRecyclerClickListener listener) {
        this.orumUsers = orumUsers;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int viewType) {
        if(layoutInflater == null)
            layoutInflater = LayoutInflater.from(parent.getContext());

        View view = layoutInflater.inflate(R.layout.single_asesores_layout,parent,false);
        return new ItemViewHolder(view,listener);
    }
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder,int position) {
        Glide.with(context).load(orumUsers.get(position).getImg()).into(holder.agentImageView);
        holder.agentNameTv.setText(orumUsers.get(position).getName());
        // The stored rating is a total, so it is divided by the number of ratings before
        // formatRating rounds it to one decimal.
        String formattedRating = formatRating(orumUsers.get(position).getRating()/orumUsers.get(position).getNumberOfRating());

        holder.ratingTv.setText(formattedRating);
        holder.ratingTv.setText(formattedRating);
        holder.agentCategoriesTv.setText(Constants.getCapsSentences(orumUsers.get(position).getCategories())+" | "+Constants.getCapsSentences(orumUsers.get(position).getCategory()));
        // Green when online and red otherwise; the busy check that follows runs afterwards and
        // overrides either colour with grey.
        if(orumUsers.get(position).isOnline()){
            holder.onlineStatusImage.setColorFilter(context.getResources().getColor(R.color.darkGreenColor));
        }
        else{
            holder.onlineStatusImage.setColorFilter(context.getResources().getColor(R.color.redColor));
        }
        if(orumUsers.get(position).isBusy()){
            holder.onlineStatusImage.setColorFilter(context.getResources().getColor(R.color.grayColor));
        }

        String p = orumUsers.get(position).getPrice();

        // Aquí se formatea el valor según corresponda
        double value = Double.parseDouble(p);
        String formattedPrice;

        // One decimal place in the default locale, so "2" is shown as "2.0 $/min", and the
        // separator can be a comma in locales that use one.
        formattedPrice = String.format("%.1f $/min", value);


        // Asigna el valor formateado al TextView
        holder.agentPriceTv.setText(formattedPrice);

    }
    @Override
    public int getItemCount() {
        return orumUsers == null?0:orumUsers.size();}
    /**
     * Copies the elements into a fresh list, so later changes to the caller's list do not reach
     * the adapter; then redraws every row.
     */
    public void updateList(List<OrumUser> orumUsers) {
        this.orumUsers = new ArrayList<>();
        this.orumUsers.addAll(orumUsers);
        notifyDataSetChanged();
    }
    /**
     * Rounds half up to one decimal before formatting: 4.25 becomes 42.5, rounds to 43 and gives
     * "4.3". Both branches produce the same format, and String.format uses the default locale's
     * decimal separator.
     */
    public static String formatRating(double rating) {
        double roundedRating = Math.round(rating * 10.0) / 10.0; // Redondea a un decimal
        if (roundedRating == (int) roundedRating) {
            return String.format("%.1f", roundedRating);
        } else {
            return String.format("%.1f", roundedRating);
        }
    }
    /**
     * Shows the given list (kept, not copied) and redraws.
     */
    public void updateData(List<OrumUser> orumUsers) {
        this.orumUsers = orumUsers;
        notifyDataSetChanged();
    }
    /**
     * Holds one card's views and sends both the card tap and the chat-button tap to the same
     * listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView agentNameTv, agentPriceTv, agentCategoriesTv ,ratingTv;
        RoundedImageView agentImageView;
        CircleImageView onlineStatusImage;
        AppCompatImageView chatBtn;
        private IOnRecyclerClickListener onClick;

        public ItemViewHolder(@NonNull View itemView, IOnRecyclerClickListener onClick) {
            super(itemView);

            agentNameTv = itemView.findViewById(R.id.agentNameTv);
            ratingTv = itemView.findViewById(R.id.ratingTv);
            agentPriceTv = itemView.findViewById(R.id.agentPriceTv);
            agentCategoriesTv = itemView.findViewById(R.id.agentCategoryTv);
            onlineStatusImage = itemView.findViewById(R.id.onlineStatusImage);
            chatBtn = itemView.findViewById(R.id.chatBtn);
            // Agents get no chat button; the check runs once when the holder is created, so it
            // uses whoever is the current user at that moment.
            if(Common.currentUser != null) {

                if (Common.currentUser.getType().equals("agent")) {
                    chatBtn.setVisibility(View.GONE);
                }

            }
            agentImageView = itemView.findViewById(R.id.agentImageView);
            this.onClick = onClick;
            itemView.setOnClickListener(this);
            chatBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The chat button is recognised by its id, and any other click, which is on the card
            // itself, is reported as "profile". getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) while a row is being removed.
            if(view.getId() == R.id.chatBtn){
                onClick.onClick(view,getAdapterPosition(),"chat");
            }
            else {
                onClick.onClick(view,getAdapterPosition(),"profile");
            }
        }
    }

    /**
     * Binds only the image, name and status colour, using onlineColor for online agents.
     */
    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        Glide.with(context).load(orumUsers.get(position).getImg()).into(viewHolder.agentImageView);
        viewHolder.agentNameTv.setText(orumUsers.get(position).getName());
        if( orumUsers.get(position).isOnline()){
            viewHolder.onlineStatusImage.setColorFilter(context.getResources().getColor(R.color.onlineColor));
        }
        else{
            viewHolder.onlineStatusImage.setColorFilter(context.getResources().getColor(R.color.redColor));

        }
    }
}
