/*
 * Lets the signed-in user write a report about one agent and saves it as a new document in the
 * Firestore "reports" collection. The agent's name and id come in as intent extras. A text watcher
 * enables Send only when the field has text. The sending flag keeps Send off while the write runs.
 * On success the screen thanks the user and closes; on failure it restores the button and shows
 * the error so the same text can be sent again.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities.report;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Helper.LocalHelper;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ReportModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.Locale;

public class AgentReportActivity extends AppCompatActivity {

    private ImageView backBtn;
    private EditText inqueryEt;
    private Button sendBtn;
    private ProgressBar progressBar;

    /**
     * Read from the launching intent in onCreate and written into the report as they are, so
     * either is null if its extra was not supplied.
     */
    private String agentName,agentId;
    /**
     * Set on the Send tap and cleared only by the failure listener; while it is true the text
     * watcher keeps Send disabled even as the user keeps typing.
     */
    private boolean sending = false;

    /**
     * Fixes the app language before any layout is inflated: the locale is set on the incoming
     * configuration, applied as an override, and super receives the context that
     * LocalHelper.onAttach returns for the same language code.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        newBase.getResources().getConfiguration().setLocale(new Locale(Constants.APP_LANGUAGE));
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
        super.attachBaseContext(LocalHelper.onAttach(newBase, Constants.APP_LANGUAGE));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_report);

        getSupportActionBar().hide();
        // ADJUST_PAN moves the window up so the focused field stays above the keyboard, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if(getIntent() != null) {
            agentName = getIntent().getStringExtra("agentName");
            agentId = getIntent().getStringExtra("agentId");
        }

        backBtn = findViewById(R.id.backBtn);
        inqueryEt = findViewById(R.id.inqueryEt);
        sendBtn = findViewById(R.id.sendBtn);
        progressBar = findViewById(R.id.progressBar);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Send starts disabled with the grey tint and light text; the watcher reuses exactly this
        // styling whenever the field becomes empty.
        sendBtn.setEnabled(false);
        sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextColor)));
        sendBtn.setTextColor(Color.parseColor("#E5E5E5"));


        inqueryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text enables Send while no write is running, including text that
                // is only spaces. Clearing the field disables it again.
                if(charSequence.length() > 0 && !sending){
                    sendBtn.setEnabled(true);
                    sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.purpleColor)));
                    sendBtn.setTextColor(getResources().getColor(R.color.whiteColor));
                }
                else{
                    sendBtn.setEnabled(false);
                    sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextColor)));
                    sendBtn.setTextColor(Color.parseColor("#E5E5E5"));                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before anything else so that edits made during the write cannot
                // re-enable the button through the watcher.
                sending = true;
                sendBtn.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                sendBtn.setText("");

                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                // document() with no argument gives a reference with a generated id, so that id
                // can be stored inside the report before the write.
                DocumentReference documentReference = firestore.collection("reports").document();
                // The report holds the new id, the ids and names of the current user and the
                // agent, the raw field text and the device clock in milliseconds;
                // Common.currentUser has to be non-null here.
                documentReference.set(new ReportModel(documentReference.getId(), Common.currentUser.getId(), agentId, Common.currentUser.getName(),
                        agentName, inqueryEt.getText().toString(), System.currentTimeMillis())).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Only a successful task shows the thanks and closes the screen; errors
                        // are handled by the separate failure listener below.
                        if(task.isSuccessful()){

                            Toast.makeText(AgentReportActivity.this, "Thanks, You're report has been submitted ", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Undoes the in-flight state so the same text can be sent again; the label
                        // is put back because the click handler cleared it to make room for the
                        // progress bar.
                        sending = false;
                        sendBtn.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        sendBtn.setText("Send");

                        Toast.makeText(AgentReportActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });
    }
}
