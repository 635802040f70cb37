/*
 * Shows RatingModel reviews as rows with a user name, a comment, a rating and a month/year, and
 * reports row taps to an IOnRecyclerClickListener with the tag "rating". When seeAllReviews is
 * false, each row is resized to a fraction of the screen width. That width is measured in
 * onCreateViewHolder, which RecyclerView always calls before binding a holder.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    private Context            context;
    private List<RatingModel>  ratingModelList;
    private boolean seeAllReviews = false;
    /**
     * Holds the pixel width of the default display. It is refreshed each time a holder is created
     * and read by onBindViewHolder.
     */
    private int screenWidth = 0;
    SimpleDateFormat formatter;
    private IOnRecyclerClickListener listener;

    public ReviewAdapter(Context context, List<RatingModel> ratingModelList, boolean seeAllReviews,
                         IOnRecyclerClickListener listener) {
        this.context = context;
        this.ratingModelList = ratingModelList;
        // No locale is given, so the full month name follows the device's default locale.
        formatter = new SimpleDateFormat("MMMM yyyy");
        this.seeAllReviews = seeAllReviews;
        this.listener =listener;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        screenWidth = getScreenWidth(parent.getContext());
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_review_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        if (!seeAllReviews) {
            // Each row takes the screen width divided by 1.2, truncated to an int; a 1080-pixel
            // screen gives 900.
            int width =(int)( screenWidth/1.2);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.height = layoutParams.height;
            layoutParams.width = width;
            holder.itemView.setLayoutParams(layoutParams);
        }

        // Rows with an empty or null user name clear all four fields, so no recycled
        // text remains.
        if (!TextUtils.isEmpty(ratingModelList.get(position).getUserName())) {
            holder.userNameTv.setText(Constants.getCapsSentences(ratingModelList.get(position).getUserName()));
            holder.commentTv.setText(ratingModelList.get(position).getComment());
            // The rating is shown as a float string, so a rating of 4 appears as "4.0".
            holder.ratingBar.setText(ratingModelList.get(position).getRatingValue().floatValue()+"");
            // The timestamp is read as epoch milliseconds and shown only as a month and year.
            holder.timeStampTv.setText(formatter.format(new Date(ratingModelList.get(position).getTimeStamp().longValue())));
        } else {
            holder.userNameTv.setText("");
            holder.commentTv.setText("");
            holder.ratingBar.setText("");
            holder.timeStampTv.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, together with the fixed tag
                // "rating".
                listener.onClick(v, position, "rating");
            }
        });

    }
    /**
     * Reads the width from the window manager's default display through DisplayMetrics, using the
     * parent view's Context handed in by onCreateViewHolder.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
    @Override
    public int getItemCount() {
        return ratingModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView userNameTv, ratingBar, timeStampTv,
                commentTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            userNameTv = itemView.findViewById(R.id.userNameTv);
            commentTv = itemView.findViewById(R.id.commentTv);
            // Long comments are cut to three lines with an ellipsis at the end. This is set once
            // per holder and stays in effect across binds.
            commentTv.setMaxLines(3);
            commentTv.setEllipsize(TextUtils.TruncateAt.END);
            ratingBar = itemView.findViewById(R.id.ratingTv);
            timeStampTv = itemView.findViewById(R.id.timeStampTv);
        }
    }
}
