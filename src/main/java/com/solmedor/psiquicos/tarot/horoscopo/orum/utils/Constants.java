package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.material.snackbar.Snackbar;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.referral.ReferralModel;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide settings and flags shared between screens, and small UI helpers.
 */
public class Constants {

    /** Language code of the UI ("en"/"es"); MainApplication and the login paths set it. */
    public static String APP_LANGUAGE = Locale.getDefault().getLanguage();
    /** Referral code opened through the deep link, applied at signup. */
    public static ReferralModel referral_code;
    public static Uri DEEP_LINK;
    /** Set by MyFCMService before it asks MainActivity to show the wallet-updated dialog. */
    public static String notificationMinType;
    public static int notificationWalletMin;
    /** PhoneLoginActivity changes the linked phone number instead of signing in. */
    public static boolean update_phone_number;
    /** AgentChatFragment lists archived chats instead of the latest ones. */
    public static boolean IS_FROM_PROFILE;
    /** ChatFragment reloads its list on resume (set after a chat is archived). */
    public static boolean RELOAD_LATEST_CHAT;

    public static void showSnackBar(Activity activity, String message, boolean isError) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "" + message, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(activity.getResources().getColor(isError ? R.color.redColor : R.color.greenColor));
        snackbar.show();
    }

    /** Capitalises the first letter of every word: "john doe" gives "John Doe". */
    public static String getCapsSentences(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /** Whole days elapsed since the given epoch-millisecond time, as text ("0", "31"...). */
    public static String getTimeAgo(long timestamp) {
        return String.valueOf(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - timestamp));
    }

    /** Explains why the permissions are needed; the listener gets the button pressed. */
    public static void warningPermissionDialog(Context context, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Permission required")
                .setMessage("These permissions are needed for this feature. Please allow them to continue.")
                .setPositiveButton("Ok", listener)
                .setNegativeButton("Cancel", listener)
                .setCancelable(false)
                .show();
    }

    /** Opens this app's page in the system settings, where denied permissions can be granted. */
    public static void appSettingOpen(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
