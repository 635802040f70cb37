/*
 * Lets the signed-in user write a support inquiry and submit it as a new ticket document in the
 * Firestore "supportTicket" collection. onViewCreated binds the views and keeps the send button
 * disabled and greyed while the inquiry field is empty. On click it builds a TicketModel from
 * Common.currentUser and the typed text. After the write completes, a query by ticket number
 * checks that the ticket exists. On a match the form is dismissed and SupportChatActivity opens
 * with the ticket's key and document id; otherwise the button, spinner and label are restored and
 * a toast is shown.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.SupportChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.TicketModel;

public class CreateTicketFragment extends Fragment {

    private ImageView backBtn;
    private EditText inqueryEt;
    private Button sendBtn;
    private ProgressBar progressBar;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Pan mode is set on the host activity's window, not just this fragment, so the focused
        // inquiry field is kept above the keyboard by shifting the window instead of resizing it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fragment_create_ticket, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        backBtn = view.findViewById(R.id.backBtn);
        inqueryEt = view.findViewById(R.id.inqueryEt);
        sendBtn = view.findViewById(R.id.sendBtn);
        progressBar = view.findViewById(R.id.progressBar);
    
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The button starts disabled with the grey tint so an empty inquiry cannot be sent; the
        // text watcher below turns it back on once text is entered.
        sendBtn.setEnabled(false);
        sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextColor)));
        sendBtn.setTextColor(Color.parseColor("#E5E5E5"));

        inqueryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any character, spaces included, counts as content; clearing the field returns to
                // the same disabled styling used at start.
                if (charSequence.length()>0){
                    sendBtn.setEnabled(true);
                    sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.purpleColor)));
                    sendBtn.setTextColor(getResources().getColor(R.color.whiteColor));
                }
                else {
                    sendBtn.setEnabled(false);
                    sendBtn.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.buttonTextColor)));
                    sendBtn.setTextColor(Color.parseColor("#E5E5E5"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button and blanking its label while the spinner shows stops a
                // second tap from creating a duplicate ticket during the asynchronous write; each
                // failure path below undoes these three changes.
                sendBtn.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                sendBtn.setText("");

                // The key joins the user id, a millisecond clock reading and the literal admin,
                // e.g. id u7 at 12345 gives "u7,12345,admin", and is passed to the chat as
                // ticketKey. The timestamp set below reads the clock separately, so it can differ
                // slightly.
                String s = Common.currentUser.getId()+","+System.currentTimeMillis()+",admin";
                TicketModel obj = new TicketModel();
                obj.setTicketNo(Common.createTicketNumber());
                obj.setTicketStatus(0);
                obj.setTimestamp(System.currentTimeMillis());
                obj.setKey(s);
                obj.setUserId(Common.currentUser.getId());
                obj.setQuery(inqueryEt.getText().toString());

                DocumentReference ticketRef = FirebaseFirestore.getInstance().collection("supportTicket").document();
                ticketRef.set(obj).addOnCompleteListener(task->{
                            if (task.isComplete()){
                                // The write is confirmed by querying on the ticket number, not the
                                // document id; any matching document counts as success.
                                FirebaseFirestore.getInstance().collection("supportTicket")
                                        .whereEqualTo("ticketNo", obj.getTicketNo()).get().addOnSuccessListener(documentSnapshots -> {
                                            if (documentSnapshots.getDocuments().size()>0){
                                                sendBtn.setEnabled(false);
                                                // Dismisses this form through the host activity's
                                                // back handling, then opens the chat with the key
                                                // and the generated document id.
                                                requireActivity().onBackPressed();
                                                Intent i = new Intent(getContext(), SupportChatActivity.class);
                                                i.putExtra("ticketKey", s);
                                                i.putExtra("ticketDocId", ticketRef.getId());
                                                startActivity(i);
                                            }
                                            else {
                                                // No document matched the ticket number, so the idle
                                                // button state is restored and the user can retry.
                                                sendBtn.setEnabled(true);
                                                progressBar.setVisibility(View.GONE);
                                                sendBtn.setText("Send");
                                                Toast.makeText(getContext(), "Ticket not created", Toast.LENGTH_SHORT).show();
                                            }
                                        })
                                        .addOnFailureListener(e -> {
                                            sendBtn.setEnabled(true);
                                            progressBar.setVisibility(View.GONE);
                                            sendBtn.setText("Send");
                                            // Concatenating with an empty string turns a null
                                            // message into the text null instead of passing null
                                            // to makeText.
                                            Toast.makeText(getContext(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                                        });
                            }
                            else if(task.isCanceled()){
                                // A cancelled write restores the idle state, like the other
                                // failure paths.
                                sendBtn.setEnabled(true);
                                progressBar.setVisibility(View.GONE);
                                sendBtn.setText("Send");
                                Toast.makeText(getContext(), "cancel", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addOnFailureListener(e->{
                            // The write itself failed, so the form is re-enabled and the Firestore
                            // error text is shown.
                            sendBtn.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            sendBtn.setText("Send");
                            Toast.makeText(getContext(), ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                        });

            }
        });
    }
}
