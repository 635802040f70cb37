/*
 * Lists either transactions or agent withdrawals in a RecyclerView, and picks the mode by whether
 * the withdrawals list passed in is null. With no withdrawals list, each TransactionModel row
 * shows a chat label or an order id, a time, and a signed amount whose formula depends on whether
 * Common.currentUser is an agent. With a withdrawals list, each row shows a month label, a time, a
 * negative amount and bank/account text, and the ViewHolder makes the account-info view visible
 * for that mode.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TransactionModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.WithdrawalsModel;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PurchaseHistoryAdapter.ViewHolder> {

    private Context                   context;
    private List<TransactionModel>    transactionList;
    private List<WithdrawalsModel> withdrawalsModelList;
    /**
     * formatter prints a full month/day/year 12-hour timestamp, and month_date prints only the
     * full month name; both use the device's default locale.
     */
    private SimpleDateFormat          formatter, month_date;

    public PurchaseHistoryAdapter(Context context, List<TransactionModel> transactionList,
                                  List<WithdrawalsModel> withdrawalsModelList) {
        this.context = context;
        this.transactionList = transactionList;
        this.withdrawalsModelList = withdrawalsModelList;

        formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.getDefault());
        month_date = new SimpleDateFormat("MMMM", Locale.getDefault());

    }


    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_purchase_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull PurchaseHistoryAdapter.ViewHolder holder, int position) {
        // A null withdrawals list selects transaction mode. getItemCount uses the same test, so
        // the list being bound and the row count match.
        if (withdrawalsModelList == null) {
            TransactionModel model = transactionList.get(position);
            // Spending rows are labelled "Chat - " plus the agent's name; all other rows show
            // their order id.
            holder.transactionNameTv.setText(model.getSpending() ? "Chat - " + model.getAgentName() : model.getOrderId());
            holder.transactionTimeTv.setText(formatter.format(model.getTimestamp()));
            if (model.getSpending()) {

                if(Common.currentUser.getType().equals("agent")){
                    // for the customers, the calculation will be: 1 minute * agent price
                    // For agent: 1 minute * credits per minute * 40%
                    if(model.getSeconds()!=  0L){
                        // Seconds become fractional minutes, which are multiplied by the agent
                        // price parsed from its string; a price string that is not a number makes
                        // Double.parseDouble throw. Example: 90 seconds at price "5" gives 1.5 × 5
                        // = 7.5, and 7.5 / 100 × 40 is shown as "+3.0".
                        double minutesUsed = model.getSeconds() / 60.0;
                        double amount = minutesUsed* Double.parseDouble(model.getAgentPrice());
                        // %.1f uses the default locale, so the decimal separator follows the
                        // device language.
                        holder.transactionAmountTv.setText(String.format("+%.1f", (amount/100)*40));
                        holder.transactionAmountTv.setTextColor(context.getColor(R.color.greenTextColor));
                    }else{
                        holder.transactionAmountTv.setText("N/A");
                        holder.transactionAmountTv.setTextColor(context.getColor(R.color.greenTextColor));
                    }

                }else{
                    if(model.getSeconds()!=  0L){
                        // This is the same minutes-times-price value as in the agent branch, shown
                        // in full with a minus sign: 90 seconds at price "5" shows "-7.5".
                        double minutesUsed = model.getSeconds() / 60.0;
                        double amount = minutesUsed* Double.parseDouble(model.getAgentPrice());
                        holder.transactionAmountTv.setText(String.format("-%.1f", amount));
                        holder.transactionAmountTv.setTextColor(context.getColor(R.color.greenTextColor));
                    }else{
                        holder.transactionAmountTv.setText("N/A");
                        holder.transactionAmountTv.setTextColor(context.getColor(R.color.greenTextColor));
                    }
                    // This runs after either inner branch, so customer spending rows end up in
                    // redColor2 whatever color was set just above.
                    holder.transactionAmountTv.setTextColor(context.getColor(R.color.redColor2));
                }

            } else {
                // Rows that are not spending show the credits value as stored, with no sign or
                // formatting added.
                holder.transactionAmountTv.setText(model.getCredits());
                holder.transactionAmountTv.setTextColor(context.getColor(R.color.greenTextColor));
            }

        }else{

            WithdrawalsModel model = withdrawalsModelList.get(position);
            // The label joins the payment_text string with the full month name of the withdrawal
            // timestamp, which toDate() converts before formatting.
            holder.transactionNameTv.setText(context.getString(R.string.payment_text)+" - "+month_date.format(model.getTimestamp().toDate()));
            holder.transactionTimeTv.setText(formatter.format(model.getTimestamp().toDate()));
            // The wallet value is printed with two decimals after a minus sign; for example, 12.5
            // shows as "-12.50".
            holder.transactionAmountTv.setText("-"+String.format("%.2f", model.getAgentWallet()));
            holder.transactionAccountInfoTv.setText(model.getBank() + " -- " + model.getAccount());
            holder.transactionAmountTv.setTextColor(context.getColor(R.color.redColor2));
        }

    }

    @Override
    public int getItemCount() {
        // Withdrawals take priority. In transaction mode, a null transaction list gives zero rows
        // instead of being dereferenced.
        return withdrawalsModelList!=null? withdrawalsModelList.size() : transactionList==null?0 : transactionList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position returns its own view type. RecyclerView reuses holders only within a view
        // type, so a holder created for one position is not handed to a different position.
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView transactionNameTv, transactionAmountTv, transactionTimeTv, transactionAccountInfoTv, transactionTypeTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            transactionNameTv = itemView.findViewById(R.id.transactionNameTv);
            transactionAmountTv = itemView.findViewById(R.id.transactionAmountTv);
            transactionTimeTv = itemView.findViewById(R.id.transactionTimeTv);
            transactionAccountInfoTv = itemView.findViewById(R.id.transactionAccountInfoTv);
            // The account-info view is made visible only in withdrawals mode; otherwise it keeps
            // the visibility set in the layout.
            if(withdrawalsModelList!=null){
                transactionAccountInfoTv.setVisibility(View.VISIBLE);
            }
        }
    }
}
