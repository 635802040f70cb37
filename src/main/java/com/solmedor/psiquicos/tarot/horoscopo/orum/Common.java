/*
 * Gathers string constants used as keys and node names, plus mutable static state for the
 * signed-in user, current call, wallet and selected agent, and a few helpers. The static fields
 * are shared by every caller of this class. currentUser must be set before updateToken, which
 * otherwise does nothing. The helpers are independent of each other: updateToken writes a token
 * record to the database, showNotification posts a high-priority notification, createTicketNumber
 * builds an ID string, isServiceRunning scans running services, and filterDataByLanguage selects
 * users by their language fields.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.database.FirebaseDatabase;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TokenModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Common {

    public static final String SINGLE_CHAT_REF = "single_chat";
    public static final String ARCHIVE_CHAT_REF = "chat_archive";
    public static final String ONLINE_STATUS = "onlineStatus";

    public static final String DEVICES_REF = "devices";
    public static final String LOGIN_STATUS_REF = "login_status";
    public static final String MINUTES_STATUS = "minutes_status";
    public static final String USER_ONLINE_REF = "Users";
    public static final String REFRESH_REF = "refresh";
    public static final String USER_REF = "users";
    public static final String WALLET_REF = "wallet";

    public static final String CHAT_REF = "Chat";
    public static final String CHAT_REGISTER_REF = "chatRegister";
    public static final String SUPPORT_CHAT_REF = "support_chat";
    public static final String LATEST_CHATS_REF = "latest_chats";
    public static final String LATEST_ARCHIVE_CHATS_REF = "latest_archive_chats";

    public static final String CALLING_REF = "calling_request";
    public static final String REMOTE_CALLING_INVITATION_RESPONSE = "user_calling_response";

    public static final String TICKET_REF = "supportTicket";

    public static final String CALLING_REQUEST_STATUS_REF = "calling_request_status";

    public static final String BASE_URL = "https://functions.example/";

    /**
     * Shared across the app. updateToken reads its ID, and while it is null the token write is
     * skipped.
     */
    public static OrumUser currentUser;
    public static String currentChannelName;
    public static String currentAgoraToken;
    public static double currentMinutes;
    public static String currentCallType="text";
    public static double freeMinutes;
    public static LatestChatMessage LatestChatMessage;
    public static Socket socketHandler;


    public static final String TOKEN_REF = "token";
    public static final String FREE_TRANS_LIST = "freetransactions";
    public static final String TRANS_LIST = "transactions";
    public static final String RATING_REF = "ratings";
    public static final String TRANSACTION_HISTORY_REF = "transaction_history";
    public static final String NOTI_TITLE = "title";
    public static final String NOTI_CONTENT = "content";
    public static final String USER_INFO = "user_info";
    public static final String TRANSACTION_REF = "transactions";
    public static boolean IS_UNREAD_MESSAGE = false;
    public static final String NODE_CHAT_START = "node_chat_started";
    public static final String MINUTES_END_REF = "minutes_end";
    public static boolean SINGLE_DEVICE_LOGIN = false;

    public static final String CATEGORIES_REF = "agent_categories";
    public static final String AGENT_ACCOUNT_INFO_REF = "agent_withdrawals_account_info";
    public static final String AGENT_TRANSCATIONS = "agent_transactions";
    public static final String AGENTS_PAYOUT_REF = "agents_payout";
    public static final String AGENT_REF = "agents";
    public static String SUPPORT_INDICATOR_MESSAGE_REF = "support_indicator_message";
    public static double refundMinutes;
    public static final String REPORTS_REF = "reports";
    public static final String PENDING_RATING = "pendingRating";
    public static final String ACCOUNT_TYPES_REF = "accountTypes";
    public static final String CARD_INFO_REF = "card_info";
    public static final String WIRE_COUNTRIES_REF = "enabled_wire_countries";

    public static final String BANKS_REF = "banks";
    public static final String DOCUMENT_TYPES_REF = "documentTypes";
    public static boolean CALL_STATUS;
    public static boolean isActivityOpen;


    public static final String REFERRAL_CODE_REF = "referral_code";
    public static final String REFERRAL_REWARD_TRACKING = "referral_reward_tracking";
    public static final String REFERRAL_REDEEM_REF = "referral_redeem";


    public static final String REVIEW_TIME_SHOWN_TIMESTAMP = "review_timestamp";
    public static final String REFUND_MINUTES_REF = "refund_minutes";

    public static final String DUMMY_IMAGE_URL = "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/imp%20images%2Fprofile_picture_none.png?alt=media&token=YOUR_STORAGE_TOKEN";

    public static RefundModel refundModel;
    public static WalletInfo currentWallet;
    public static OrumUser selectedAgent;
    public static final String NETWORK_STATUS = "network";


    /**
     * Stores the token wrapped in a TokenModel at token/<user id>, replacing any earlier value
     * there. A failure is shown to the user as a short toast with the error message, and success
     * has no visible effect.
     */
    public static void updateToken(Context context, String token){
        if (Common.currentUser != null) {
            TokenModel tokenModel = new TokenModel(token);
            FirebaseDatabase.getInstance().getReference(Common.TOKEN_REF).child(Common.currentUser.getId()).setValue(tokenModel).addOnCompleteListener(task -> {

            }).addOnFailureListener(e -> Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show());
        }
    }
    public static void showNotification(Context context, int id, String title, String body,
                                        Intent intent) {
        // The request code id ties the pending intent to this notification. With
        // FLAG_UPDATE_CURRENT, a later call with the same id and a matching intent keeps the
        // pending intent but takes the new extras. A null intent leaves the notification without a
        // tap action.
        PendingIntent pendingIntent = null;
        if (intent != null)
            pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String NOTIFICATION_CHANNEL_ID = "orum_notification_channel_id";
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Channels exist only from API 26. Creating a channel with an existing ID on later calls
        // does not reset its importance or other settings the user changed, so running this block
        // on every call does not override them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Orum";
            String channelDescription = "Orum";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Before API 26 the channel ID is ignored, and PRIORITY_MAX below decides how prominently
        // the notification appears.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        Notification notification = builder.build();
        // Posting with the same id replaces a notification still shown from an earlier call.
        notificationManager.notify(id, notification);
    }

    /**
     * Concatenates the current epoch milliseconds with the absolute value of a random int, without
     * a separator, so lengths vary; for example, 12345 and 678 give "12345678". Two calls in the
     * same millisecond differ only through the random part.
     */
    public static String createTicketNumber() {
        String userRandomNumber = "" + System.currentTimeMillis() + Math.abs(new Random().nextInt());
        return userRandomNumber;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean serviceRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 50 running services are examined, so a service beyond that limit is
        // reported as not running. Since API 26 the system returns only the caller's own services
        // here.
        List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(50);
        Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningServiceInfo runningServiceInfo = i.next();
            // The loop keeps scanning after a match. The result is true if any examined service
            // has exactly this fully qualified class name.
            if (runningServiceInfo.service.getClassName().equals(serviceName)) {
                serviceRunning = true;
            }
        }
        return serviceRunning;
    }

    /**
     * Returns a new list in input order and leaves the input unchanged. A user with a non-null
     * spoken language is matched the same way in both branches, whatever the flags: it must
     * contain "english" or "spanish".
     */
    public static List<OrumUser> filterDataByLanguage(List<OrumUser> orumUsers, boolean eng, boolean spanish) {
        List<OrumUser> languageFilteredList = new ArrayList<>();
        for (OrumUser orumUser : orumUsers) {
            if (eng && spanish) {
if (orumUser.getSpoken_language() != null) {
    if (orumUser.getSpoken_language().contains("english") || orumUser.getSpoken_language().contains("spanish")) {
        languageFilteredList.add(orumUser);
    }


} else {
    // Reached only when spoken language is null. The agent language is lowercased and must equal
    // "english" or "spanish" exactly, so "English" matches but "english " does not.
    if (orumUser.getAgent_language().toLowerCase().equals("english") || orumUser.getAgent_language().toLowerCase().equals("spanish"))
        languageFilteredList.add(orumUser);
}
            } else {
                if (orumUser.getSpoken_language() != null) {
                    if (orumUser.getSpoken_language().contains("english") || orumUser.getSpoken_language().contains("spanish")) {
                        languageFilteredList.add(orumUser);
                    }

                } else {
                    // With at most one flag set, this fallback compares against "english" when eng
                    // is true and "spanish" otherwise. For example, eng false and spanish false
                    // still keeps users whose agent language is spanish, while eng true and
                    // spanish false keeps english ones.
                    if (orumUser.getAgent_language().toLowerCase().equals(eng ? "english" : "spanish"))
                        languageFilteredList.add(orumUser);
                }
            }
        }
        return languageFilteredList;
    }

}
