package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.TopBannerLayoutBinding;

/**
 * Shows a banner (top_banner_layout: text and a close button) as a snackbar that stays until closed, above the bottom bar.
 */
public class BannerManager {

    public static void showCustomSnackbar(Activity activity, View rootView, String text) {
        Snackbar snackbar = Snackbar.make(rootView, "", Snackbar.LENGTH_INDEFINITE);
        ViewGroup snackbarLayout = (ViewGroup) snackbar.getView();
        snackbarLayout.setPadding(0, 0, 0, 0);
        // The default message view makes way for the banner.
        snackbarLayout.getChildAt(0).setVisibility(View.GONE);
        TopBannerLayoutBinding banner = TopBannerLayoutBinding.inflate(activity.getLayoutInflater(), snackbarLayout, false);
        banner.bannerText.setText(text);
        banner.closeBtn.setOnClickListener(v -> snackbar.dismiss());
        snackbarLayout.addView(banner.getRoot());
        // Shown above the bottom bar, which stays in reach.
        snackbar.setAnchorView(activity.findViewById(R.id.nav_view));
        snackbar.show();
    }
}
