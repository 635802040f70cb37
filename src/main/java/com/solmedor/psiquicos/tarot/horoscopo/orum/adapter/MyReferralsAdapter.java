/*
 * Fills a RecyclerView from one of two referral lists, chosen once by the isReferralPoints flag
 * passed to the constructor. When the flag is true, rows come from the ReferralRedeemModel list
 * and show a user name and an earning. When it is false, rows come from the
 * ReferralRewardTrackingModel list and show an amount, a name and a purchase time.
 * onBindViewHolder, getItemCount and the inner ViewHolder all read the same flag, so the visible
 * card, the fields written and the row count always refer to one list.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralRedeemModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralRewardTrackingModel;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyReferralsAdapter extends RecyclerView.Adapter<MyReferralsAdapter.ViewHolder> {

    private Context            context;
    private List<ReferralRedeemModel> redeemModelList;
    private boolean            isReferralPoints;
    /**
     * Created in the constructor with an English locale. The month/day/year, 12-hour pattern
     * therefore prints its AM/PM marker in English whatever the device language is.
     */
    SimpleDateFormat inputDateFormat = null;
    private List<ReferralRewardTrackingModel> referralRedeemModelList;

    public MyReferralsAdapter(Context context, List<ReferralRedeemModel> redeemModelList,
                              List<ReferralRewardTrackingModel> referralRedeemModelList, boolean isReferralPoints) {
        this.context = context;
        this.redeemModelList = redeemModelList;
        this.isReferralPoints = isReferralPoints;
        this.referralRedeemModelList = referralRedeemModelList;
        inputDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_referral_earning_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Only the list that matches the flag is read in each branch; the other list is not
        // touched while binding.
        if (isReferralPoints) {
            holder.referralUserNameTv.setText(redeemModelList.get(position).getUser_name());
            holder.referralEarningTv.setText("Earned "+redeemModelList.get(position).getReferral_earning());
        } else {
            // The amount gets its plus sign by string concatenation, so a value of 5 shows as "+5"
            // with no number formatting.
            holder.transactionAmountTv.setText("+"+referralRedeemModelList.get(position).getAmount());
            holder.userNameTv.setText("Referral - "+referralRedeemModelList.get(position).getUserName());
            holder.transactionTimeTv.setText("Purchase - "+inputDateFormat.format(referralRedeemModelList.get(position).getTimestamp()));
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder reads for the current flag, so
        // bound positions stay inside that list.
        return isReferralPoints ? redeemModelList.size() : referralRedeemModelList.size();
    }

    /**
     * This is an inner, non-static class so that its constructor can read the adapter's
     * isReferralPoints. It shows the card for points rows or the constraint layout for reward rows
     * and hides the other one. That is done once per holder, which holds because the shown code
     * never changes the flag after construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView referralPointsLayout;
        private ConstraintLayout referralRewardsLayout;
        private TextView userNameTv, transactionAmountTv, transactionTimeTv, referralUserNameTv, referralEarningTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            referralRewardsLayout = itemView.findViewById(R.id.referralRewardsLayout);
            referralPointsLayout = itemView.findViewById(R.id.referralPointsLayout);

            if (isReferralPoints) {
                referralPointsLayout.setVisibility(View.VISIBLE);
                referralRewardsLayout.setVisibility(View.GONE);
            } else {
                referralPointsLayout.setVisibility(View.GONE);
                referralRewardsLayout.setVisibility(View.VISIBLE);
            }
            // All five text views are looked up whatever the flag is. onBindViewHolder then writes
            // only the group that belongs to the layout made visible above.
            userNameTv = itemView.findViewById(R.id.transactionNameTv);
            transactionAmountTv = itemView.findViewById(R.id.transactionAmountTv);
            transactionTimeTv = itemView.findViewById(R.id.transactionTimeTv);
            referralEarningTv = itemView.findViewById(R.id.referralEarningTv);
            referralUserNameTv = itemView.findViewById(R.id.referralUserNameTv);
        }
    }
}
