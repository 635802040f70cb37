/*
 * Shows category tiles a little under half the screen wide, each with a name in Spanish or English
 * and an image loaded by Glide. The screen width is measured when a holder is created and read
 * when rows are bound. A tap reports the bound position to the listener with the tag "category".
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.category.CategoryModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>{

    private List<CategoryModel> categoryModelList;

    /**
     * Width of the default display in pixels; onCreateViewHolder sets it before any bind reads it,
     * and it is 0 until then.
     */
    private int screenWidth=0;

    private IOnRecyclerClickListener listener;

    private Context context;

    public CategoryAdapter(Context context,List<CategoryModel> categoryModelList,IOnRecyclerClickListener listener) {
        this.context = context;
        this.categoryModelList = categoryModelList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        screenWidth = getScreenWidth(parent.getContext());
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_category_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Slightly under half the screen: on a 1080 px wide display, 1080 / 2.18 is about 495.4,
        // which truncates to 495 px.
        int itemWidth = (int) (screenWidth / 2.18);

// Obtener la altura original del itemView
        int itemHeight = holder.itemView.getLayoutParams().height;

// Aplicar los nuevos parámetros al itemView
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = itemHeight; // Mantener la misma altura
        layoutParams.width = itemWidth; // Usar el nuevo ancho
        holder.itemView.setLayoutParams(layoutParams);

        // "es" shows name, and any other language code shows name_en.
        holder.name.setText(Constants.APP_LANGUAGE.equals("es")?categoryModelList.get(position).getName() : categoryModelList.get(position).getName_en());

        Glide.with(context).load(categoryModelList.get(position).getImg()).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the listener receives the index
                // from that bind.
                listener.onClick(v,position,"category");
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryModelList.size();
    }

    /**
     * Measures the whole default display rather than the parent, so tile width does not depend on
     * the RecyclerView's own width.
     */
    private int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        ImageView image;

        public ViewHolder(@NonNull View view) {
            super(view);
            name = view.findViewById(R.id.categoryTitleTv);
            image = view.findViewById(R.id.categoryImage);
        }
    }
}
