package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;
import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.google.gson.Gson;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.MessageAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityChatBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ApiResponse;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.CallingInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatEndModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.ChatMessage;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.NotificationModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RatingModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.powercontrol.record_view.AudioRecordView;

import io.paperdb.Paper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    /**
     * These values are static, so they outlive this activity and are reset explicitly when a chat
     * ends.
     */
    public static String agentId;
    public static double timeSpent = 0.0;
    public static double freeTimeSpent = 0.0;
    public static double paidTimeSpent = 0.0;

    private String agentImage;
    private boolean agentIsOnline;
    private String agentName;
    private String agentToken;

    private ActivityChatBinding binding;

    private MessageAdapter mMessageAdapter;

    private ApiService socketApiService;
    private IFCMService ifcmService;

    boolean isUser;

    /**
     * A null timer means no timed session is running. sendMessage and both finish listeners test
     * this.
     */
    private CountDownTimer timer = null;

    private boolean IS_FINISH_CHAT = false;



    private boolean AGENT_FINISH_CHAT = false;

    private int userMessageCount;
    private int agentMessageCount = 0;

    String newKey = "";

    private ChatMessage repliedMessage = null;
    AlertDialog chatEndDialog = null;
    private ApiResponse chatStarted = null;

    // An empty value under "single_chat" means the other side has ended the chat.
    private void setUpChatFinishListener() {
        // Both roles listen on the node keyed by the agent's id.
        if (Common.currentUser.getType().equals("agent")) {
            FirebaseDatabase.getInstance().getReference("single_chat").child(Common.currentUser.getId()).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    String fromId = "";
                    if (snapshot.exists() && snapshot.getValue().equals("")) {
                        timeSpent = 0d;
                        Common.currentMinutes = 0;
                        showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.user_chat_end));

                    } else {
                        fromId = snapshot.getValue() != null ? snapshot.getValue().toString() : fromId;

                        // On the agent side, a non-empty value is a user id. The end dialog shows
                        // when that id differs from the current chat's user, or when no timer is
                        // running.
                        if (Common.LatestChatMessage != null && (!fromId.equals(Common.LatestChatMessage.getUserId())||timer==null)) {

                            showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.user_chat_end));


                        }

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        } else {

            FirebaseDatabase.getInstance().getReference("single_chat").child(agentId).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The user side reacts only while a timer runs. showEndAlertDialog nulls the
                    // timer, so a repeated empty value does not reopen the dialog.
                    if (snapshot.exists() && snapshot.getValue().equals("") && timer != null) {
						if (Common.selectedAgent != null) {
							Common.selectedAgent.setBusy(false);
							Common.selectedAgent.setOnline(true);

						}
						// AGENT_FINISH_CHAT is set before the status update and the dialog, so
						// later code sees the agent ended the chat.
						AGENT_FINISH_CHAT = true;
                        updateAgentBusyStatus();
                       showEndAlertDialog(getString(R.string.chat_end_text), getString(R.string.agent_chat_end));

                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        }
    }

    /**
     * Both roles mark the agent online and not busy. The agent writes its own document, and the
     * user writes the chatting agent's document.
     */
    private void updateAgentBusyStatus() {
        if (Common.currentUser != null && Common.currentUser.getType().equals("agent")) {
			Map<String, Object> map = new HashMap<>();
			map.put("isOnline", true);
			map.put("isBusy", false);
			FirebaseFirestore.getInstance().collection("users").document(Common.currentUser.getId()).update(map);

		} else {
			if (Common.selectedAgent != null) {
				Common.selectedAgent.setBusy(false);
				Common.selectedAgent.setOnline(true);

			}

			// The Firestore write is skipped when agentId is null or empty.
			if (!TextUtils.isEmpty(agentId)) {
				Map<String, Object> map = new HashMap<>();
				map.put("isOnline", true);
				map.put("isBusy", false);
				FirebaseFirestore.getInstance().collection("users").document(agentId).update(map);
			}


		}
	}


	AudioRecordView audioRecordView = null;

	public void  sendMessage() {

		String message = binding.messageEt.getText().toString();
		if (!TextUtils.isEmpty(message)) {
			// A user's first message, sent before the chat is started and with no timer, opens the
			// start dialog instead of sending. The send button stays disabled here.
			if (chatStarted == null && timer == null && Common.currentUser.getType().equals("user")) {
				binding.sendBtn.setEnabled(false);

				showAlertDialog("text");

			} else {
				binding.sendBtn.setEnabled(false);
				sendMessageData(message, "text", "", "");
			}
		}
	}

	private void sendMessageData(String message, String msgType, String videoUrl, String imgUrl) {

		List<String> list = new ArrayList<>();
		boolean isUser = Common.currentUser.getType().equals("user");
		if (!isUser) {
			list.add(Common.currentUser.getId());
			// The agent side requires Common.LatestChatMessage to be set. Only the user side falls
			// back to the selected agent.
			list.add(Common.LatestChatMessage.getUserId());
		} else {
			if (Common.LatestChatMessage != null) {
				list.add(Common.currentUser.getId());
				list.add(Common.LatestChatMessage.getAgentId());
			} else {
				list.add(Common.currentUser.getId());
				list.add(Common.selectedAgent.getId());
			}

		}

		// Sorting makes both sides build the same key whoever sends, so ids "b7" and "a3" always
		// give "a3,b7". This key names the "Chat" node and the "node_chat_started" document.
		Collections.sort(list);
		newKey = list.get(0) + "," + list.get(1);
		ChatMessage chatMessage = new ChatMessage(message, Common.currentUser.getId(), msgType, imgUrl);
		chatMessage.setVideoThumbnail(videoUrl);

		if (isUser) {
			chatMessage.setAgentId(agentId);
			chatMessage.setUserId(Common.currentUser.getId());
		} else {
			chatMessage.setAgentId(Common.currentUser.getId());
			chatMessage.setUserId(agentId);
		}

		if (repliedMessage != null) {


			// In a reply, "message" holds the quoted text and "repliedMessage" holds the new text.
			// Quoting a reply quotes its reply text, not the text it answered.
			chatMessage.setMessage(repliedMessage.getRepliedMessage() == null ? repliedMessage.getMessage() : repliedMessage.getRepliedMessage());
			chatMessage.setKind(repliedMessage.getKind());
			// The image of the quoted message is kept unless the reply itself is a video.
			chatMessage.setImageUrl(msgType.equals("video") ? imgUrl : repliedMessage.getImageUrl());
			chatMessage.setRepliedTo(repliedMessage.getRepliedTo());
			// This reads the editor text before it is cleared below. Moving the clear above this
			// line would store an empty reply.
			chatMessage.setRepliedMessage(binding.messageEt.getText().toString());
			chatMessage.setReplayKind(msgType);
			chatMessage.setRepliedMessageId(repliedMessage.getId());
			hideReplyLayout();
			repliedMessage = null;


		}
		binding.messageEt.getText().clear();
		DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Chat").child(newKey);
		String key = reference.push().getKey();


		// The ticket number is used only if push() yields no key.
		String docKey = key != null ? key : Common.createTicketNumber();

		// The timestamp and the per-side message counter are written only after the message write
		// succeeds. The Firestore update fails if the "node_chat_started" document does not exist.
		reference.child(docKey).setValue(chatMessage).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				if (task.isSuccessful()) {
					Map<String, Object> map = new HashMap<>();
					map.put("timestamp", System.currentTimeMillis());
					reference.child(docKey).updateChildren(map);

					if (isUser) {
						FirebaseFirestore.getInstance().collection("node_chat_started").document(newKey).update("user_message_count", FieldValue.increment(1L));

					} else {
						FirebaseFirestore.getInstance().collection("node_chat_started").document(newKey).update("agent_message_count", FieldValue.increment(1L));
					}

				}
			}
		});
		// The latest message is recorded and the send button re-enabled without waiting for the
		// write to finish.
		addLatestMessage(message);
		// A push notification goes out only when the agent's token is known and the agent is
		// offline.
		if (!TextUtils.isEmpty(agentToken) && !agentIsOnline) {
			sendPushNotification(message);
		}

		binding.chatRecyclerView.smoothScrollToPosition(mMessageAdapter.getItemCount());
		binding.sendBtn.setEnabled(true);

	}






	private void sendPushNotification(String message) {

		NotificationModel model = new NotificationModel(agentToken, agentName, message, new CallingInfo());
		ifcmService.sendNotification("application/json", model)
				.enqueue(new Callback() {
					@Override
					public void onResponse(Call call, Response response) {
						if (response.isSuccessful()) {
							Log.d("response", new Gson().toJson(response.body()));
						} else {
							Log.d("error", response.message());
						}
					}

					@Override
					public void onFailure(Call call, Throwable t) {
						Log.e("TAG", "onFailure: "+ t.toString());
					}
				});

	}


	private void showEndAlertDialog(String title, String message) {

		// This flag stays set until endChat(true) succeeds and removes it.
		FirebaseDatabase.getInstance().getReference("minutes_end").child(agentId).setValue(true);
		binding.chatBannerTv.setVisibility(View.GONE);
		// The timer must be cancelled and nulled here, because the listeners and sendMessage treat
		// a null timer as "no timed session".
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (Common.socketHandler != null) {
			Common.socketHandler.close();
		}
		Common.socketHandler = null;

		androidx.appcompat.app.AlertDialog dialog = new AlertDialog.Builder(this).create();
		View messageLayout = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);


		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setView(messageLayout);
		dialog.setCancelable(false);

		Button okBtn = messageLayout.findViewById(R.id.okBtn);
		ImageView closeBtn = messageLayout.findViewById(R.id.closeBtn);
		Button cancelBtn = messageLayout.findViewById(R.id.cancelBtn);
		TextView titleTv = messageLayout.findViewById(R.id.titleTv);
		TextView contentTv = messageLayout.findViewById(R.id.contentTv);
		cancelBtn.setVisibility(View.GONE);
		chatEndDialog = dialog;
		titleTv.setText(title);
		contentTv.setText(message);


		cancelBtn.setOnClickListener(v -> {
			chatEndDialog.dismiss();
		});

		closeBtn.setOnClickListener(v -> {

			chatEndDialog.dismiss();
		});


		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chatEndDialog.dismiss();
				if (isUser) {
					// When each side sent at most one message, the screen closes without a rating.
					// A rating is offered only after at least 10 paid units and a successful
					// endChat(true) response.
					if (userMessageCount <= 1 && agentMessageCount <= 1) {
						finish();
					} else if (paidTimeSpent >= 10 && chatEndModel != null && chatEndModel.getData() != null) {
						// The static counters are reset before rating, so the next chat starts
						// from zero.
						timeSpent = 0d;
					    freeTimeSpent = 0d;
                        paidTimeSpent = 0d;
						Common.currentMinutes = 0;
						showRatingDialog();
						binding.attachmentBtn.setEnabled(false);
						audioRecordView.enableRecordingButton(false);
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});
		// Showing a dialog on a finishing activity would fail, since its window is going away.
		if (!isFinishing()) {
			if (!chatEndDialog.isShowing()) {
				chatEndDialog.show();
			}

		}
	}

	/**
	 * The rating defaults to 5 when the bar is never touched.
	 */
	float rating = 5;
	RatingModel ratingModel = null;

	private void showRatingDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		View messageLayout = LayoutInflater.from(this).inflate(R.layout.rating_dialog_layout, null);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setView(messageLayout);

		Button okBtn = messageLayout.findViewById(R.id.okBtn);
		AppCompatRatingBar ratingBar = messageLayout.findViewById(R.id.ratingBar);
		ImageView closeBtn = messageLayout.findViewById(R.id.closeBtn);
		Button cancelBtn = messageLayout.findViewById(R.id.cancelBtn);
		EditText reviewEt = messageLayout.findViewById(R.id.reviewEt);
		reviewEt.setVisibility(View.GONE);

		ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> this.rating = rating);

		// Closing without rating keeps the rating pending for later.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Closing without rating stores the chat register id under "pendingRating". This
				// relies on chatEndModel data, which the caller checks before opening this dialog.
				ratingModel = new RatingModel();
				ratingModel.setChatRegisterId(chatEndModel.getData().getChat_register_id());
				ratingModel.setAgentId(agentId);
				ratingModel.setAgentName(agentName);
				ratingModel.setAgentImage(agentImage);
				Paper.book().write("pendingRating", ratingModel);
				dialog.dismiss();
				finish();

			}
		});

		cancelBtn.setOnClickListener(v -> dialog.dismiss());

		okBtn.setOnClickListener(v -> {

			// OK works in two steps. The first press swaps the rating bar for the review box, and
			// the second press submits.
			if (reviewEt.getVisibility() == (View.GONE)) {
				ratingBar.setVisibility(View.GONE);
				reviewEt.setVisibility(View.VISIBLE);
			} else {
				if (Common.currentUser != null) {

					ProgressDialog progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.please_wait));
					progressDialog.show();

					ratingModel = new RatingModel();

					// The value is read from the bar itself, not from the field the listener
					// updates.
					double ratingValue = ratingBar.getRating();

					// The agent's "rating" field is a running sum and "numberOfRating" a count.
					// Four ratings summing 18 plus a 5 become five summing 23. All three writes in
					// the batch apply together or not at all.
					WriteBatch batch = FirebaseFirestore.getInstance().batch();
					DocumentReference agentDoc = FirebaseFirestore.getInstance().collection("users").document(agentId);
					DocumentReference chatDoc = FirebaseFirestore.getInstance().collection("chatRegister").document(chatEndModel.getData().getChat_register_id());
					// The rating id is generated here so it can be stored inside the rating
					// document itself.
					String docId = FirebaseFirestore.getInstance().collection("ratings").document().getId();
					DocumentReference ratingDoc = FirebaseFirestore.getInstance().collection("ratings").document(docId);
					Map<String, Object> map = new HashMap<>();
					map.put("numberOfRating", FieldValue.increment(1L));
					map.put("rating", FieldValue.increment(ratingValue));
					batch.update(agentDoc, map);
					Map<String, Object> chatRegisterMap = new HashMap<>();
					chatRegisterMap.put("rating", ratingValue);
					batch.update(chatDoc, chatRegisterMap);
                    ratingModel.setDocId(docId);
                    ratingModel.setRatingValue(ratingValue);
					ratingModel.setAgentId(agentId);
					ratingModel.setAgentName(agentName);
					ratingModel.setAgentImage(agentImage);
					ratingModel.setUserId(Common.currentUser.getId());
					ratingModel.setUserName(Common.currentUser.getName());
					ratingModel.setUserImage(Common.currentUser.getImg());
					ratingModel.setComment("" + reviewEt.getText().toString());
					ratingModel.setTimeStamp(System.currentTimeMillis());
					batch.set(ratingDoc, ratingModel);
					// The screen closes whether the commit fails or succeeds. "pendingRating" is
					// cleared only on success, so a failed rating stays pending.
					batch.commit().addOnFailureListener(e -> {
						progressDialog.dismiss();
						showSnackBar(e.getMessage(), true);
						dialog.dismiss();
						finish();
					}).addOnSuccessListener(unused -> {
						progressDialog.dismiss();
						Paper.book().delete("pendingRating");
						dialog.dismiss();
						finish();
						Toast.makeText(getApplicationContext(), "Thanks for your feedback!", Toast.LENGTH_SHORT).show();
					});
					// The rating dialog closes at once, and only the progress dialog remains until
					// the commit settles.
					dialog.dismiss();

				}


			}

		});

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.show();

	}
	private ChatEndModel chatEndModel = null;

	/**
	 * Only the finish variant returns a ChatEndModel, and the rating flow needs it. endChat uses
	 * newKey, which stays empty until sendMessageData runs.
	 */
	private void endChat(boolean finish) {
		if (finish) {
			socketApiService.endChat(newKey, finish, isUser ? "user" : "agent").enqueue(new Callback<ChatEndModel>() {
				@Override
				public void onResponse(Call<ChatEndModel> call, Response<ChatEndModel> response) {

					if (response.isSuccessful()) {
						chatEndModel = response.body();
						FirebaseDatabase.getInstance().getReference("minutes_end").child(agentId).removeValue();
						IS_FINISH_CHAT = true;
						updateAgentBusyStatus();
					} else {
						if (response.errorBody() != null) {
							try {
								// An error body can be read only once, so it is shown directly
								// rather than read again.
								Toast.makeText(ChatActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else
							Toast.makeText(ChatActivity.this, "some thing went wrong", Toast.LENGTH_SHORT).show();
					}
					// leaveChannel runs on any HTTP response, including error codes, but not on a
					// network failure.
					leaveChannel();
					audioRecordView.enableRecordingButton(false);
					binding.attachmentBtn.setEnabled(false);
				}

				@Override
				public void onFailure(Call<ChatEndModel> call, Throwable t) {
					audioRecordView.enableRecordingButton(false);
					binding.attachmentBtn.setEnabled(false);
					Toast.makeText(ChatActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
		} else {

			socketApiService.endChat(newKey).enqueue(new Callback<ApiResponse>() {
				@Override
				public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

					if (response.isSuccessful()) {
						IS_FINISH_CHAT = true;
						updateAgentBusyStatus();
					} else {
						if (response.errorBody() != null) {
							try {
								Toast.makeText(ChatActivity.this, response.errorBody().string(), Toast.LENGTH_SHORT).show();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else
							Toast.makeText(ChatActivity.this, "some thing went wrong", Toast.LENGTH_SHORT).show();
					}
					leaveChannel();
					binding.attachmentBtn.setEnabled(false);
					audioRecordView.enableRecordingButton(false);
				}

				@Override
				public void onFailure(Call<ApiResponse> call, Throwable t) {
					Toast.makeText(ChatActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
					audioRecordView.enableRecordingButton(false);
					binding.attachmentBtn.setEnabled(false);
				}
			});
		}
	}

	/**
	 * Delete closes this dialog before archiving starts.
	 */
	private void showDeleteChatAlertDialog() {
		androidx.appcompat.app.AlertDialog dialog = new AlertDialog.Builder(this).create();
		View messageLayout = LayoutInflater.from(this).inflate(R.layout.forget_password_layout, null);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setView(messageLayout);


		Button okBtn = messageLayout.findViewById(R.id.okBtn);
		ImageView closeBtn = messageLayout.findViewById(R.id.closeBtn);
		Button cancelBtn = messageLayout.findViewById(R.id.cancelBtn);
		TextView titleTv = messageLayout.findViewById(R.id.titleTv);
		TextView contentTv = messageLayout.findViewById(R.id.contentTv);

		ImageView infoIconImage = messageLayout.findViewById(R.id.infoIconImage);
		infoIconImage.setVisibility(View.VISIBLE);

		okBtn.setText("Delete");
		okBtn.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.redColor2)));
		titleTv.setText("Delete Chat");
		contentTv.setText("Are you sure you want to delete chat?");
		cancelBtn.setOnClickListener(v -> dialog.dismiss());

		closeBtn.setOnClickListener(v -> dialog.dismiss());

        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            deleteChatDataAndMakeArchive();

        });

		dialog.setOnDismissListener(dialog1 -> {


		});
		dialog.show();

	}

}
