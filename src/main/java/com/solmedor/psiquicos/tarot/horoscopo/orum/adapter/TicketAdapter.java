/*
 * Lists support tickets with a number, a query, a date and a solved or pending badge, and opens
 * SupportChatActivity for the tapped ticket. Binding and the click handler both read the same
 * ticket list by position. The click passes the ticket's key, document id and status as intent
 * extras.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.SupportChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TicketModel;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

    private Context           context;
    private List<TicketModel> ticketModelList;
    private SimpleDateFormat format;

    public TicketAdapter(Context context, List<TicketModel> ticketModelList) {
        this.context = context;
        this.ticketModelList = ticketModelList;
        // Uses day/month/year order in the default locale, with no time part.
        format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    }


    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_ticket_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull TicketAdapter.ViewHolder holder,  int position) {
        holder.ticketNoTv.setText("Ticket# " + ticketModelList.get(position).getTicketNo());
        holder.queryTv.setText(ticketModelList.get(position).getQuery());
        holder.timeStampTv.setText(format.format(ticketModelList.get(position).getTimestamp()));

        // set status
        int status = ticketModelList.get(position).getTicketStatus();
        // Only status 1 counts as solved; any other value, including 0 or an unknown code, shows
        // the gray pending badge.
        if (status == 1) {
            holder.statusTv.setText(context.getString(R.string.solved));
            holder.statusTv.setBackgroundColor(context.getColor(R.color.greenTextColor));
        } else {
            holder.statusTv.setBackgroundColor(context.getColor(R.color.grayColor3));
            holder.statusTv.setText(context.getString(R.string.pending));
        }

        // The listener is replaced on every bind, and it looks up the ticket by the bound position
        // when the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's own context starts the activity and no new-task flag is added, so
                // that context needs to be an Activity.
                Intent intent = new Intent(context, SupportChatActivity.class);
                intent.putExtra("ticketKey", ticketModelList.get(position).getKey());
                intent.putExtra("ticketDocId", ticketModelList.get(position).getId());
                // The status is sent along, so the chat screen receives the same int used for the
                // badge here.
                intent.putExtra("status", ticketModelList.get(position).getTicketStatus());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView ticketNoTv, queryTv, statusTv, timeStampTv;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            ticketNoTv = itemView.findViewById(R.id.ticketNoTv);
            queryTv = itemView.findViewById(R.id.ticketQueryTv);
            statusTv = itemView.findViewById(R.id.statusTv);
            timeStampTv = itemView.findViewById(R.id.timeStampTv);
        }

    }
}
