/*
 * Lists countries for phone login, mixing section headers and country rows in one list. Each
 * CountryModel's isSection flag picks the view type, and the type decides which views of the
 * shared layout are shown. Tapping a country sends its ISO code, name, dialling code and flag to
 * PhoneLoginActivity.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.PhoneLoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.CountryModel;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {


    /**
     * getItemCount reads its size directly, so it has to be non-null; updateList replaces it with
     * a copy.
     */
    private ArrayList<CountryModel> countryList;

    Context context;

    /**
     * View types from getItemViewType; both inflate the same layout and differ only in which views
     * onBindViewHolder shows.
     */
    public static final int SECTION_VIEW = 0;

    public static final int CONTENT_VIEW = 1;


    public CountryListAdapter(Context context,ArrayList<CountryModel> contacts) {
        this.context = context;
        this.countryList = contacts;
    }


    @Override
    public int getItemCount() {
        return countryList.size();
    }
    public void updateList(List<CountryModel> countryList) {
        this.countryList = new ArrayList<>();
        this.countryList .addAll(countryList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        TextView headerTv ;
        AppCompatTextView tvCountry;

        View speratorView;

        public ViewHolder(@NonNull View view) {
            super(view);
            headerTv = view.findViewById(R.id.headerTv);
            tvCountry = view.findViewById(R.id.tvCountry);
            speratorView = view.findViewById(R.id.seperatorView);

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.spinner_country_code, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final CountryModel contact = countryList.get(position);

        // RecyclerView pools holders by view type, so a header holder is only ever rebound as a
        // header and the GONE settings in each branch are not undone by the other.
        if (getItemViewType(position) == SECTION_VIEW) {
            // Header text comes from the public name field, not from getCountryName.
            holder.headerTv.setText(countryList.get(position).name);
            holder.tvCountry.setVisibility(View.GONE);
            // The tag records the row kind on the view itself, as "header" or "country".
            holder.itemView.setTag("header");

            holder.speratorView.setVisibility(View.INVISIBLE);
        }
        else {

            holder.speratorView.setVisibility(View.VISIBLE);
            holder.itemView.setTag("country");
            holder.headerTv.setVisibility(View.GONE);
            // The line is the flag, two spaces, the name, two spaces, and the phone code in
            // brackets.
            holder.tvCountry.setText(contact.getCountryFlag()+"  "+contact.getCountryName()+"  ("+contact.getPhoneCode()+")");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PhoneLoginActivity.class);
                    // PhoneLoginActivity has to read these same keys, including "countryIOS" for
                    // the ISO code.
                    intent.putExtra("countryIOS", countryList.get(position).getIso());
                    intent.putExtra("countryName", countryList.get(position).getCountryName());
                    intent.putExtra("countryCode", countryList.get(position).getPhoneCode());
                    intent.putExtra("countryFlag", countryList.get(position).getCountryFlag());
                    // CLEAR_TOP finishes every activity above an existing PhoneLoginActivity, and
                    // SINGLE_TOP hands these extras to that instance's onNewIntent, so it keeps
                    // the extras LoginActivity gave it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // isSection is read as a public field of the model.
        if(countryList.get(position).isSection)
            return SECTION_VIEW;
        else return CONTENT_VIEW;
    }
}
