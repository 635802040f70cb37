/*
 * Runs the advisor's home screen: it lists the signed-in account's latest chats from Firestore,
 * newest first, beside a side drawer with wallet balance, a price dialog, sharing, a contact
 * e-mail, sign-out and an online switch. onCreate restores the cached user from Paper storage,
 * wires the views and loads the first page. When a user is present it also uploads the push token
 * and attaches a Realtime Database refresh listener. Each page appends to the shared
 * latestChatMessages list and reports through the IOnLatestMessagesListener callbacks, which
 * create ChatAdapter on the first non-empty result and afterwards only notify it. Online state is
 * written to the Realtime Database, Paper and Firestore together, and onDestroy detaches the
 * refresh listener and clears the shared Common session fields.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.messaging.FirebaseMessaging;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ChatAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLatestMessagesListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.LatestChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements both listener interfaces itself: the listener field is set to this activity, so load
 * results come back to the handlers below, and ChatAdapter receives this activity as its row click
 * listener.
 */
public class AgentChatList extends AppCompatActivity implements IOnLatestMessagesListener, IOnRecyclerClickListener {

    private RecyclerView recyclerView;
    DrawerLayout drawer;
    private CircleImageView agentImage;
    private TextView agentName, agentEmail;
    /**
     * Points at this activity once onCreate assigns it; loadLatestChat reports every result
     * through it, so it must be set before the first load.
     */
    private IOnLatestMessagesListener listener;
    private ProgressBar progressBar;
    private ImageView drawerBtn;
    private SwitchCompat onlineOfflineSwitch;
    private View walletView, shareView;
    private TextView currentAmountTv;
    private View contactUsView, updatePriceView;
    private View agent_top_view;
    ChatAdapter adapter;
    /**
     * Request code for the immediate Play update flow; onActivityResult matches it and closes the
     * screen when the flow returns anything but RESULT_OK.
     */
    private static final int APP_UPDATE_REQ_CODE = 23009;
    /**
     * Request code for the overlay-permission settings screen opened by
     * checkDrawOverlayPermission.
     */
    private static final int REQUEST_CODE = 1003;
    private TextView signOut;

    /**
     * Set when the user starts dragging the list and cleared just before a next-page query is
     * sent, so each further page request needs a fresh drag.
     */
    private boolean isScrolling = false;
    /**
     * Stops paging once a short page arrives; refreshChat and onResume reset it before reloading
     * from the first page.
     */
    private boolean isLastItemReached = false;
    public int count = 0;
    /**
     * The same list object is passed to ChatAdapter when it is created and to every success
     * callback, so loads, clears and appends all act on one list.
     */
    public List<LatestChatMessage> latestChatMessages = new ArrayList<>();
    /**
     * Last document of the most recent page, used as the startAfter cursor for the next page.
     */
    private DocumentSnapshot lastVisible;
    /**
     * Kept so onDestroy can detach the listener that refreshChat registered.
     */
    private ValueEventListener refreshListener;

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale newLocale = new Locale(Constants.APP_LANGUAGE);
        newBase.getResources().getConfiguration().setLocale(newLocale);
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //white status bar
        Window window = getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.whiteColor));

        setContentView(R.layout.activity_agent_chat_list);

        // Paper must be initialised before any book() read; the stored online-switch state below
        // also comes from it.
        Paper.init(this);
        // onDestroy clears Common.currentUser, so a screen recreated after rotation reads it back.
        if (Common.currentUser == null)
            Common.currentUser = Paper.book().read("user_info");

        // Every listener wired below uses the view fields that initView fills, so it has to run
        // first.
        initView();

        updatePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static price dialog of AgentProfileFragment with this activity as
                // context.
                AgentProfileFragment.showPriceDialog(AgentChatList.this, null);
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //code to share app
                ShareCompat.IntentBuilder.from(AgentChatList.this)
                        .setType("text/plain")
                        .setChooserTitle("Share URL")
                        .setText("https://play.google.com/store/apps/details?id=com.solmedor.psiquicos.tarot.horoscopo.orum&hl=en")
                        .startChooser();
            }
        });


        walletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWalletInfo();
            }
        });

        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a bare mailto: URI limits the chooser to e-mail apps; the
                // recipient goes in EXTRA_EMAIL and the subject is left empty.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                startActivity(Intent.createChooser(intent, "Send Email Using..."));
            }
        });

        // Without a cached user the drawer header keeps its layout defaults.
        if (Common.currentUser != null) {
            Glide.with(AgentChatList.this)
                    .load(Common.currentUser.getImg())
                    .placeholder(R.drawable.blank_img)
                    .into(agentImage);

            agentName.setText(Common.currentUser.getName());
            agentEmail.setText(Common.currentUser.getEmail());
        }

        // Must be assigned before loadLatestChat runs further down, since its callbacks go through
        // this field.
        listener = AgentChatList.this;

        drawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each drawer tap also refetches the wallet, so the balance shown when the drawer
                // opens is current.
                getWalletInfo();
                toggleDrawer();
            }
        });

        // Check agent status on start
        boolean status = Paper.book().read("onlineStatus", false);
        // The switch is set from the stored value before its change listener exists, so this call
        // writes nothing back; checkAgentOnlineStatus then rewrites the server's own value to
        // every store.
        onlineOfflineSwitch.setChecked(status);

        // checkAgentOnlineStatus reads the user's id, so it runs only with a cached user.
        if (Common.currentUser != null)
            checkAgentOnlineStatus();

        onlineOfflineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists the choice locally; setOnlineOfflineStatus writes the same key again
                // together with both databases.
                Paper.book().write("onlineStatus", b);

                if (b) {
                    setOnlineOfflineStatus(true);
                } else {
                    setOnlineOfflineStatus(false);
                }
            }
        });

        // First page: every chat stamped before this moment, with isRefresh false.
        loadLatestChat(System.currentTimeMillis(), false);

        // Token upload and the refresh listener are both keyed on the user's id, so they run only
        // with a cached user.
        if (Common.currentUser != null) {
            updateToken();
            refreshChat();
        }

        setupForceUpdate();


        // When permission is missing, checkDrawOverlayPermission has already opened the settings
        // page; the red snackbar states why.
        if (!checkDrawOverlayPermission()) {
            showSnackBar("Appear on top permission required", true);
        }
    }

    /**
     * Reads Users/<id> once and writes its isOnline flag back through setOnlineOfflineStatus, so a
     * null or non-true flag becomes false in every store; a missing user node changes nothing, and
     * a cancelled read is ignored.
     */
    private void checkAgentOnlineStatus() {
        FirebaseDatabase.getInstance().getReference("Users").child(Common.currentUser.getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            Boolean status = snapshot.child("isOnline").getValue(Boolean.class);
                            if (Boolean.TRUE.equals(status))
                                setOnlineOfflineStatus(true);
                            else
                                setOnlineOfflineStatus(false);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * update to get notification
     */
    public void updateToken() {
        // Fetches the current messaging token and passes it to Common.updateToken; a failed task
        // returns with no retry.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }

                Common.updateToken(AgentChatList.this, task.getResult());
            }
        });
    }


    /**
     * setup force update
     */
    private void setupForceUpdate() {
        // Asks Play for update info and starts the full-screen flow only when an update is
        // available and the immediate type is allowed; the outcome arrives in onActivityResult
        // under APP_UPDATE_REQ_CODE.
        AppUpdateManager manager = AppUpdateManagerFactory.create(this);
        manager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    manager.startUpdateFlowForResult(
                            appUpdateInfo, AppUpdateType.IMMEDIATE, AgentChatList.this, APP_UPDATE_REQ_CODE
                    );
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * check draw over other apps permission
     */
    public boolean checkDrawOverlayPermission() {
        // Returns true when drawing over other apps is already granted; otherwise it opens the
        // system settings page for this package and returns false at once, without waiting for the
        // user's choice.
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);

            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == APP_UPDATE_REQ_CODE) {

            // The toast shows for any result of the update flow, including a cancel.
            Toast.makeText(getApplicationContext(), "Start Downloading...", Toast.LENGTH_SHORT).show();

            // A non-OK result from the immediate update flow closes this screen.
            if (resultCode != RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE){
            Settings.canDrawOverlays(this);
        }
    }

    /**
     * Reads wallet/<user id> into the shared Common.currentWallet and shows the balance in the
     * drawer; when the document does not exist toObject yields null, and the previous text stays.
     */
    private void getWalletInfo() {
        FirebaseFirestore.getInstance().collection("wallet").document(Common.currentUser.getId())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        Common.currentWallet = documentSnapshot.toObject(WalletInfo.class);

                        if (Common.currentWallet != null) {
                            // Rounds to cents: Math.round(x * 100.0) gives a long and dividing by
                            // 100f gives a float, so 12.346 becomes 1235 and then 12.35, printed
                            // as $12.35, while 5.0 prints as $5.0.
                            currentAmountTv.setText(new StringBuilder("$").append(Math.round(Common.currentWallet.getWallet() * 100.0) / 100f));
                        }
                    }
                });
    }

    /**
     * Opens the drawer when it is hidden and closes it when visible; isDrawerVisible also counts a
     * partly open drawer, so a tap mid-slide closes it. The button stays enabled either way.
     */
    private void toggleDrawer() {
        if (drawer.isDrawerVisible(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            drawerBtn.setEnabled(true);
        } else {
            drawerBtn.setEnabled(true);
            drawer.openDrawer(Gravity.START);
        }
    }

    /**
     * Listens on refresh/<user id> for as long as the screen lives; each stamp under 15 seconds
     * old clears the list and reloads the first page. For example, a stamp 4000 ms old gives 4 and
     * reloads, one 20000 ms old gives 20 and is ignored, as is the old stamp delivered when the
     * listener first attaches.
     */
    private void refreshChat() {
        refreshListener = FirebaseDatabase.getInstance().getReference("refresh").child(Common.currentUser.getId())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            // The Realtime Database returns whole numbers as Long, which this cast
                            // unboxes; a stored value of another type would make the cast throw.
                            long time = (long) snapshot.getValue();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");

                            // Seconds elapsed since the refresh stamp: a stamp from the last
                            // 15 s reloads the list from its first page.
                            long time1 = (System.currentTimeMillis() - time) / 1000;

                            if (time1 < 15) {
                                isLastItemReached = false;
                                latestChatMessages.clear();
                                loadLatestChat(System.currentTimeMillis(), true);
                                // Logs only the seconds field of the stamp, formatted in the
                                // default locale.
                                Log.d("seconds", simpleDateFormat.format(new Date(time)) + "");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    private void initView() {
        drawerBtn = findViewById(R.id.agentDrawerBtn);
        recyclerView = findViewById(R.id.latestChatRecyclerView);
        // Declares that item changes never resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        drawer = findViewById(R.id.drawerLayout);
        agent_top_view = findViewById(R.id.agent_top_view);
        progressBar = findViewById(R.id.progressBar);
        agentImage = findViewById(R.id.userProfileImage);
        agentName = findViewById(R.id.agentNameTv);
        agentEmail = findViewById(R.id.agentEmailTv);
        currentAmountTv = findViewById(R.id.currentAmountTv);
        walletView = findViewById(R.id.walletView);
        contactUsView = findViewById(R.id.contactView);
        updatePriceView = findViewById(R.id.updatePriceView);
        shareView = findViewById(R.id.shareImage);
        onlineOfflineSwitch = findViewById(R.id.onlineOfflineSwitch);
        shareView = findViewById(R.id.shareView);
    }

    /**
     * Loads chats with timestamp strictly below timeStamp, newest first: at most 10 for the first
     * page, then 15 per page from the scroll listener. Results are appended to latestChatMessages,
     * so each call adds to whatever the list already holds.
     */
    public void loadLatestChat(long timeStamp, boolean isRefresh) {
        // A range filter and ordering on timestamp combined with an equality filter on userId or
        // agentId; Firestore needs a composite index for this combination.
        Query query = FirebaseFirestore.getInstance().collection("latest_chats")
                .whereLessThan("timestamp", timeStamp)
                .orderBy("timestamp", Query.Direction.DESCENDING);

        // Accounts of type "user" see chats in which they are the client; any other type is
        // matched on agentId.
        if (Common.currentUser.getType().equals("user"))
            query = query.whereEqualTo("userId", Common.currentUser.getId());
        else
            query = query.whereEqualTo("agentId", Common.currentUser.getId());

        query.limit(10)
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    // An empty first page goes to the failure callback, which still hides the
                    // spinner and reveals the list and header.
                    if (!queryDocumentSnapshots.isEmpty()) {
                        List<DocumentSnapshot> list = queryDocumentSnapshots.getDocuments();
                        for (DocumentSnapshot snapshot : list) {
                            LatestChatMessage latestChatMessage = snapshot.toObject(LatestChatMessage.class);
                            // The document id becomes the item key, the value getIndexOfMessage
                            // matches on.
                            latestChatMessage.setKey(snapshot.getId());
                            latestChatMessages.add(latestChatMessage);
                        }
                        listener.onLoadLatestMessageSuccess(latestChatMessages);

                        // Stores the last document of this page as the cursor for the scroll
                        // listener.
                        if (queryDocumentSnapshots.size() > 0)
                            lastVisible = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size() - 1);

                        // loads the next page once the list is dragged to its end
                        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);

                                // Only a drag by the user arms paging; flings or programmatic
                                // scrolls alone never set the flag.
                                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                    isScrolling = true;
                                }
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);

                                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int firstVisibleItem = manager.findFirstVisibleItemPosition();
                                int visibleItemCount = manager.getChildCount();
                                int totalItemCount = manager.getItemCount();

                                // The end counts as reached when the first visible position plus
                                // the visible child count equals the item count, for example first
                                // 8 with 7 children out of 15 items; paging also needs a prior
                                // drag and isLastItemReached still false.
                                if (isScrolling && (firstVisibleItem + visibleItemCount == totalItemCount) && !isLastItemReached) {
                                    isScrolling = false;

                                    // The next page repeats the first page's filters, continues
                                    // after lastVisible and asks for up to 15 documents.
                                    FirebaseFirestore.getInstance().collection("latest_chats")
                                            .whereEqualTo(Common.currentUser.getType().equals("user") ? "userId" : "agentId", Common.currentUser.getId())
                                            .whereLessThan("timestamp", timeStamp)
                                            .orderBy("timestamp", Query.Direction.DESCENDING)
                                            .startAfter(lastVisible)
                                            .limit(15)
                                            .get()
                                            .addOnCompleteListener(task -> {
                                                // A failed task is ignored; isScrolling is already
                                                // cleared, so the next drag to the end retries.
                                                if (task.isSuccessful()) {
                                                    for (DocumentSnapshot snapshot1 : task.getResult()) {
                                                        LatestChatMessage latestChatMessage = snapshot1.toObject(LatestChatMessage.class);
                                                        latestChatMessage.setKey(snapshot1.getId());
                                                        latestChatMessages.add(latestChatMessage);
                                                    }
                                                    listener.onLoadLatestMessageSuccess(latestChatMessages);

                                                    if (task.getResult().size() > 0)
                                                        lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);
                                                    // A page of fewer than 10 documents ends paging
                                                    // until a refresh reloads the list. For example, 9
                                                    // results sets the flag.
                                                    if (task.getResult().size() < 10) {
                                                        isLastItemReached = true;
                                                    }
                                                }
                                            });
                                }
                            }
                        };
                        recyclerView.addOnScrollListener(onScrollListener);
                    } else
                        listener.onLoadLatestMessageFailure("Failed to load messages!");
                })
                .addOnFailureListener(exception -> listener.onLoadLatestMessageFailure(exception.getMessage()));
    }

    /**
     * Linear search of latestChatMessages by key, returning the first matching index or -1 when no
     * item matches; key must not be null, since equals is called on it.
     */
    private int getIndexOfMessage(String key, LatestChatMessage model) {
        for (int i = 0; i < latestChatMessages.size(); i++) {
            if (key.equals(latestChatMessages.get(i).getKey()))
                return i;
        }
        return -1;
    }

    /**
     * Hides the spinner and reveals the list, header and switch, then builds ChatAdapter on the
     * first non-empty result; every later call only notifies the adapter of changes.
     */
    @Override
    public void onLoadLatestMessageSuccess(List<LatestChatMessage> latestMessages) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        agent_top_view.setVisibility(View.VISIBLE);
        onlineOfflineSwitch.setVisibility(View.VISIBLE);

        if (adapter == null && latestMessages.size() > 0) {
            // Built with the application context and this activity as the row click listener.
            adapter = new ChatAdapter(latestMessages, getApplicationContext(), this);
            recyclerView.setAdapter(adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only ends the loading state; the message text is not shown anywhere.
     */
    @Override
    public void onLoadLatestMessageFailure(String message) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        agent_top_view.setVisibility(View.VISIBLE);
        onlineOfflineSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        // The light status bar flag turns status icons dark, so they show on the white bar set in
        // onCreate.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onStart();
    }

    /**
     * Writes "", the value that marks the advisor free.
     */
    private void setBusyStatus() {
        FirebaseDatabase.getInstance().getReference("single_chat").child(Common.currentUser.getId())
                .setValue("");
    }

    /**
     * Writes isOnline to Users/<id> in the Realtime Database, to the onlineStatus key in Paper,
     * and to the users/<id> document in Firestore, and schedules lastOnlineTime to be stamped by
     * the server when the connection drops. Without a cached user it does nothing.
     */
    static void setOnlineOfflineStatus(boolean isOnline) {
        if (Common.currentUser != null) {

            DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Users")
                    .child(Common.currentUser.getId());

            reference.child("isOnline").setValue(isOnline);
            Paper.book().write("onlineStatus", isOnline);
            // The server fills in the moment of disconnection.
            reference.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);

            Map<String, Object> update = new HashMap<>();
            update.put("isOnline", isOnline);
            // A Firestore update fails rather than creating users/<id> when that document does not
            // exist.
            FirebaseFirestore.getInstance().collection("users").document(Common.currentUser.getId())
                    .update(update);
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same refresh/<id> reference refreshChat attached to; both statements read
        // Common.currentUser's id.
        FirebaseDatabase.getInstance().getReference("refresh").child(Common.currentUser.getId()).removeEventListener(refreshListener);
        FirebaseDatabase.getInstance().getReference("Users").child(Common.currentUser.getId())
                .child("lastOnlineTime")
                .onDisconnect()
                .setValue(ServerValue.TIMESTAMP);
        // Clears the shared Common fields; other screens read null until they are set again.
        Common.currentUser = null;
        Common.LatestChatMessage = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only after the first load has built the adapter, so the initial load comes from
        // onCreate alone. The reload starts again from the first page, as a refresh does.
        if (adapter != null) {
            isLastItemReached = false;
            latestChatMessages.clear();
            // Notifying right after the clear empties the screen until the reload's callback
            // arrives.
            adapter.notifyDataSetChanged();
            loadLatestChat(System.currentTimeMillis(), false);
        }
    }

    /**
     * Takes a View, as a layout click handler does; signs out of Firebase, deletes the cached
     * user, marks the account offline and restarts at LoginActivity. setOnlineOfflineStatus still
     * reaches the account after the Paper delete because it reads Common.currentUser, which
     * onDestroy clears only later.
     */
    public void SignOut(View view) {
        Paper.init(this);

        FirebaseAuth.getInstance().signOut();
        Paper.book().delete("user_info");

        // set agent status offline
        setOnlineOfflineStatus(false);

        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back cannot
        // return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }

    public void showSnackBar(String message, boolean isError) {
        // The "" + prefix turns a null message into the text "null" instead of passing null.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "" + message, Snackbar.LENGTH_LONG);
        if (isError) {
            snackbar.setBackgroundTint(getResources().getColor(R.color.redColor));
        } else {
            snackbar.setBackgroundTint(getResources().getColor(R.color.greenColor));
        }
        snackbar.show();
    }

    @Override
    public void onClick(View Layout, int pos, String usertype) {
        if (usertype.equals("agent")) {
            FirebaseDatabase.getInstance().getReference("single_chat").child(Common.currentUser.getId())
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // One read, one start: ChatActivity opens the tapped chat whatever the
                            // node holds ("" while the advisor is free).
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
        }
    }
}
