/*
 * Places an outgoing call request from the signed-in user to one agent and waits for the agent's
 * answer. onCreate reads the agent from intent extras, sends a high-priority push to the agent's
 * token, and writes the request into calling_request and calling_request_status under the user's
 * id. A value listener on calling_request/{userId} finishes the activity on "accept" or "cancel"
 * and sets Common.CALL_STATUS to match. A one-second Handler tick reveals the cancel button and
 * later times the request out. Common.currentUser must be set before launch, or the activity
 * closes at once.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.CallingInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.NotificationModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.MyService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitFCMClient;
import com.skyfishjy.library.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallingActivity extends AppCompatActivity {
    private RippleBackground rippleBackground;
    private TextView agentNameTv;
    private CircleImageView agentImageView;

    /**
     * Filled from intent extras only when "agentToken" is present; otherwise all four stay null.
     */
    private String agentImage, agentName, agentToken, agentId;

    /**
     * Points at calling_request/{current user id}. It is assigned in initView, so it stays null if
     * onCreate exits early.
     */
    private DatabaseReference callingRef;
    ImageView cancelBtn;

    IFCMService ifcmService;
    /**
     * Number of one-second ticks run so far; the runnable compares it against 15 and 60.
     */
    int count=0;
    /**
     * Created when the activity is instantiated on the main thread, so posted ticks run there and
     * may touch views.
     */
    final Handler handler = new Handler();
    Runnable runnable;

    /**
     * Set after the first accept or cancel toast so that repeated listener events do not show
     * another.
     */
    private boolean isShow=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling);
        getSupportActionBar().hide();

        ifcmService= RetrofitFCMClient.getInstance().create(IFCMService.class);

        // Checked before initView, which dereferences the user's id. Returning here leaves
        // callingRef and rippleBackground null, which onDestroy relies on.
        if(Common.currentUser == null){
            Toast.makeText(this, "something went wrong, please restart app.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initView();

        if(getIntent().getStringExtra("agentToken")!=null){
            agentToken = getIntent().getStringExtra("agentToken");
            agentName = getIntent().getStringExtra("agentName");
            agentId = getIntent().getStringExtra("agentId");
            agentImage = getIntent().getStringExtra("agentImage");

            Glide.with(this)
                    .load(agentImage)
                    .placeholder(R.drawable.blank_img)
                    .into(agentImageView);
            agentNameTv.setText(agentName);
        }

        if(Common.currentUser != null){
            // Passing null makes the notification carry an empty calling status.
            sendPushNotification(null);

            addCallingRequest();

        }else{
            Toast.makeText(this, "something went wrong, please restart app.", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    /**
     * Writes the request in two places. calling_request/{userId} holds the status and agentId and
     * is the node this activity listens on, while calling_request_status/{userId} holds only the
     * status. Neither write checks for completion.
     */
    private void addCallingRequest() {
        Map<String, Object> map = new HashMap<>();
        map.put("status","calling");
        map.put("agentId", agentId);
        FirebaseDatabase.getInstance().getReference("calling_request")
                .child(Common.currentUser.getId())
                .setValue(map);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("status","calling");
        FirebaseDatabase.getInstance().getReference()
                .child("calling_request_status")
                .child(Common.currentUser.getId())
                .setValue(map2);

        // From API 26 the service must be started with startForegroundService, which expects the
        // service to call startForeground promptly.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getBaseContext(), MyService.class));
        } else {
            startService(new Intent(getBaseContext(), MyService.class));
        }
    }

    private void initView() {
        // The listener is attached here, before addCallingRequest writes the node, so the
        // "calling" status written afterwards reaches it too. The valueEventListener field is
        // declared lower down, but field initializers run before onCreate, so it is non-null here.
        callingRef = FirebaseDatabase.getInstance().getReference("calling_request").child(Common.currentUser.getId());
        callingRef.addValueEventListener(valueEventListener);

        cancelBtn   = (ImageView) findViewById(R.id.cancelBtn);
        agentNameTv = (TextView)  findViewById(R.id.agentNameTv);
        agentImageView = (CircleImageView) findViewById(R.id.agentImageView);
        rippleBackground = (RippleBackground) findViewById(R.id.rippleBackground);
        rippleBackground.startRippleAnimation();


        // Cancel marks calling_request_status as "cancel" and deletes the request node. That
        // deletion reaches the listener as a missing snapshot, which it ignores, so finishing
        // happens only in the completion below, once single_chat/{agentId} is cleared.
        cancelBtn.setOnClickListener(view -> {

            Map<String, Object> map = new HashMap<>();
            map.put("status","cancel");

            FirebaseDatabase.getInstance().getReference()
                    .child("calling_request_status")
                    .child(Common.currentUser.getId())
                    .setValue(map);

            callingRef.removeValue();

            FirebaseDatabase.getInstance().getReference("single_chat")
                    .child(agentId)
                    .setValue("")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if(task.isSuccessful()){

                                Common.CALL_STATUS=false;
                                finish();
                            } else {
                                // On failure the activity stays open and shows the exception
                                // message or a fallback text.
                                showSnackBar(task.getException() != null ? task.getException().getMessage() : "something went wrong, please try again.", true);
                            }
                        }
                    });

        });



        // Ticks once per second: the cancel button shows after 15 s, the request times out after 60 s
        runnable = () -> {
            // Trace: the first tick runs 1 s after posting with count 0, and each later tick adds
            // one. Count reaches 15 on the 15th tick and 60 on the 60th, so the 61st tick, about
            // 61 s in, takes this branch.
            if(count==60) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", "cancel");
                map.put("agentId", agentId);
                // Writing "cancel" into the watched node also lets the listener run its cancel
                // path, showing the toast and removing the node.
                callingRef.updateChildren(map);

                // The agent's document in the Firestore calling collection counts requests that
                // ended by timeout.
                FirebaseFirestore.getInstance().collection("calling")
                        .document(agentId)
                        .get()
                        .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                // A missing document is created with totalCalls 1 for this call.
                                // Later timeouts increment it.
                                if(documentSnapshot.exists()){
                                    documentSnapshot.getReference().update("totalCalls", FieldValue.increment(1));
                                }
                                else {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("totalCalls", 1);
                                    documentSnapshot.getReference()
                                            .set(map);
                                }
                            }
                        });

                // No further tick is posted in this branch, so the loop ends here.
                finish();
            }
            else {
                count++;
                if(count==15){
                    cancelBtn.setEnabled(true);
                    cancelBtn.setVisibility(View.VISIBLE);
                }
                // Re-posting itself keeps the one-second loop going until count reaches 60 or
                // onDestroy removes it.
                handler.postDelayed(runnable, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);

    }



    /**
     * Builds the payload from the caller's id and name and sends it to agentToken through the
     * Retrofit FCM interface. The call is asynchronous and its outcome is only logged, so a failed
     * push does not stop the request.
     */
    private void sendPushNotification(String callingStatus){
        CallingInfo info = new CallingInfo(Common.currentUser.getId(), Common.currentUser.getName());

        info.setCallingStatus((callingStatus == null) ? "" : callingStatus);

        NotificationModel notificationModel = new NotificationModel(
                agentToken,
                Common.currentUser.getName(),
                "Calling you...",
                info, 0, false, "high", new NotificationModel.AndroidPriority("high"));


        Log.d("pushNotificationRequest",new Gson().toJson(notificationModel));
        ifcmService.sendNotification("application/json", notificationModel)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {

                        if (response.isSuccessful()) {
                            Log.d("response",new Gson().toJson(response.body()));
                        } else {
                            Log.d("error", response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e("TAG", "onFailure: "+t.toString());
                    }
                });

    }




    /**
     * Left empty so the back button cannot close the screen. The screen ends only through cancel,
     * timeout or the agent's reply.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Prefixing "" turns a null message into the text "null" instead of throwing. A red tint marks
     * errors and green marks anything else.
     */
    public void showSnackBar(String msg, boolean isError){
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                ""+msg, Snackbar.LENGTH_LONG);

        if(isError){
            snackbar.setBackgroundTint( getResources().getColor(R.color.redColor) );
        }else{
            snackbar.setBackgroundTint( getResources().getColor(R.color.greenColor) );
        }

        snackbar.show();
    }

    private ValueEventListener valueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // After removeValue the listener fires again with no data; this check makes that event
            // a no-op.
            if(snapshot.exists()){

                // Any existing snapshot, including the "calling" one written at start, disables
                // cancel; the tick at count 15 is what enables it.
                cancelBtn.setEnabled(false);
                String status = snapshot.child("status").getValue().toString();

                if (status.equals("cancel")){
                    if(!isShow) {
                        Toast.makeText(CallingActivity.this, "Request Cancel.", Toast.LENGTH_SHORT).show();
                        isShow=true;
                    }
                    callingRef.removeValue();
                    Common.CALL_STATUS=false;
                    finish();
                }

                // Accept removes both request nodes and marks the selected agent busy once. It
                // then reports success through Common.CALL_STATUS = true.
                if (status.equals("accept")){
                    callingRef.removeValue();

                    FirebaseDatabase.getInstance().getReference()
                            .child("calling_request_status")
                            .child(Common.currentUser.getId())
                            .removeValue();

                    if(!isShow){
                        Toast.makeText(CallingActivity.this, "Request Accepted.",Toast.LENGTH_SHORT).show();

                        if(Common.selectedAgent != null){
                            Common.selectedAgent.setBusy(true);
                        }

                        isShow = true;

                    }

                    Common.CALL_STATUS=true;
                    finish();
                }


            }
        }

        // Read errors are ignored here; the timeout tick still ends the screen.
        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };

    @Override
    protected void onStart() {
        // Requests dark status-bar icons for a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onStart();
    }

    @Override
    protected void onDestroy() {

        // Stops the tick loop so the timeout cannot run after the activity is gone.
        handler.removeCallbacks(runnable);

        // rippleBackground is set in initView only after callingRef, so a non-null value means the
        // listener was attached and callingRef can be used.
        if(rippleBackground != null) {
            rippleBackground.stopRippleAnimation();
            callingRef.removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }
}
