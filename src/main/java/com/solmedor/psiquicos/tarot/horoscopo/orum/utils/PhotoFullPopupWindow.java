/*
 * Builds a full-screen popup from the given layout and shows it at once, centred on the anchor's
 * window. The layout must hold views with ids ib_close, image (a PhotoView) and loading (a
 * ProgressBar). A non-null bitmap is shown directly; otherwise Glide loads imageUrl into the
 * PhotoView, and a request listener hides the spinner whether the load succeeds or fails. The
 * close button is the only place that dismisses it.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

/**
 * Full-screen zoomable view of a chat image (the given bitmap, else the image at imageUrl), shown
 * as soon as it is created; the close button dismisses it.
 */
public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context context, int layout, View anchor, String imageUrl, Bitmap bitmap) {
        // The layout is inflated with no parent, and the window is sized MATCH_PARENT in both
        // directions, so it covers the screen.
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable lets the popup take key events, such as back, while it is shown.
        setFocusable(true);
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.ib_close).setOnClickListener(v -> dismiss());
        PhotoView photoView = view.findViewById(R.id.image);
        ProgressBar loading = view.findViewById(R.id.loading);
        // A supplied bitmap takes priority over the URL: the spinner is hidden right away and no
        // network load starts.
        if (bitmap != null) {
            loading.setVisibility(View.GONE);
            photoView.setImageBitmap(bitmap);
        } else {
            Glide.with(context).load(imageUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The spinner is hidden on failure as well, so a broken URL does not leave it
                    // spinning over an empty view.
                    loading.setVisibility(View.GONE);
                    // Returning false in both callbacks lets Glide carry on with its own handling,
                    // putting the image or error drawable on the PhotoView target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    loading.setVisibility(View.GONE);
                    return false;
                }
            }).into(photoView);
        }
        // Because the constructor shows the window itself, callers only need to create the object.
        // The anchor supplies the window token, and Gravity.CENTER with zero offsets places the
        // full-size window over the screen.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
