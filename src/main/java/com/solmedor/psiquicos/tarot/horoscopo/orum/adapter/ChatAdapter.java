/*
 * Lists the latest message of each conversation with the other party's name and photo, the text,
 * the time and, for users, a reward-minutes label. A null list entry is drawn as a loading row
 * instead of a message. Whether the current user's type is "user" decides which side's name and
 * image are shown and which tag goes to the listener. A tap also stores the tapped message in
 * Common.LatestChatMessage.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<LatestChatMessage> latestChatMessages;
    Context context;

    /**
     * Row types picked by getItemViewType: a null element gets VIEW_TYPE_LOADING, and any other
     * gets VIEW_TYPE_ITEM.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private IOnRecyclerClickListener listener;
    private SimpleDateFormat formatter;
    public ChatAdapter(List<LatestChatMessage> latestChatMessages, Context context,IOnRecyclerClickListener listener) {
        this.latestChatMessages = latestChatMessages;
        this.context = context;
        this.listener = listener;
        // Uses the default locale and time zone. The pattern pairs a 12-hour hour with the AM/PM
        // marker, so 14:05 shows as "02:05 PM".
        formatter = new SimpleDateFormat("hh:mm a");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_last_chat_layout,parent,false);
            return new ItemViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout,parent,false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        }
        else if(holder instanceof LoadingViewHolder){
            showLoadingView((LoadingViewHolder) holder,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return latestChatMessages.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
    /**
     * Copies the elements into a fresh list, keeping any null loading entries, and redraws every
     * row.
     */
    public void updateList(List<LatestChatMessage> latestChatMessages) {
        this.latestChatMessages = new ArrayList<>();
        this.latestChatMessages.addAll(latestChatMessages);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return latestChatMessages == null?0:latestChatMessages.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView agentNameTv, freeMinutesTv,  messageTv, messageTimeTv;
        ImageView agentImageView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            agentNameTv = itemView.findViewById(R.id.agentNameTv);
            freeMinutesTv = itemView.findViewById(R.id.freeMinutesTv);
            messageTv = itemView.findViewById(R.id.agentEmailTv);
            agentImageView = itemView.findViewById(R.id.userProfileImage);
            messageTimeTv = itemView.findViewById(R.id.messageTimeTv);
        }
    }

    /**
     * Row used for a null entry; showLoadingView binds nothing into it.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingProgress);
        }
    }

    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        LatestChatMessage chatMessage = latestChatMessages.get(position);

        // Anyone who is not signed in, or whose type is not "user", is shown the user's side of
        // the conversation.
        boolean isUser = Common.currentUser != null && Common.currentUser.getType().equals("user");

        String sender= "";
        // Messages the current user sent are prefixed with "You. " in the preview.
        if(Common.currentUser != null && chatMessage.getSender().equals(Common.currentUser.getId())){
            sender = "You. ";

        }
        else {
            sender = "";
        }

        // The placeholder shows while Glide loads the other party's image.
        Glide.with(context).load(isUser? chatMessage.getAgentImage() : chatMessage.getUserImage())
                .placeholder(R.drawable.blank_img)
                .into(viewHolder.agentImageView);

        if(Common.currentUser != null) {

            if (Common.currentUser.getType().equals("user")) {
                // The stored minutes value is divided by 60 before it is shown beside the reward
                // label; a value of zero hides the label, and it is also hidden for anyone who is
                // not a "user".
                if (chatMessage.getMinutes() != 0) {
                    viewHolder.freeMinutesTv.setVisibility(View.VISIBLE);
                    viewHolder.freeMinutesTv.setText((chatMessage.getMinutes() / 60) + " " + context.getString(R.string.expert_rewards));
                } else {
                    viewHolder.freeMinutesTv.setVisibility(View.GONE);
                }
            }
            else{
                viewHolder.freeMinutesTv.setVisibility(View.GONE);

            }
        }
        else {
            viewHolder.freeMinutesTv.setVisibility(View.GONE);

        }

        viewHolder.agentNameTv.setText(isUser ? chatMessage.getAgentName() : chatMessage.getUserName());
        viewHolder.messageTv.setText(sender+chatMessage.getMessage());
        // DateFormat.format accepts either a Date or a Number of milliseconds, so getTimestamp has
        // to return one of those.
        viewHolder.messageTimeTv.setText(formatter.format(chatMessage.getTimestamp()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isUser is captured at bind time. Both branches store the tapped message in
                // Common.LatestChatMessage, but the agent branch calls the listener first, so a
                // listener reading that field there still sees the previous value.
                if (isUser) {

                    Common.LatestChatMessage = latestChatMessages.get(position);

                    listener.onClick(v, position, "user");

                } else {
                    listener.onClick(v, position, "agent");
                    Common.LatestChatMessage = latestChatMessages.get(position);

                }
            }
        });
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
    }

    /**
     * Each id is the row's position; RecyclerView only uses these ids when stable ids are turned
     * on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
