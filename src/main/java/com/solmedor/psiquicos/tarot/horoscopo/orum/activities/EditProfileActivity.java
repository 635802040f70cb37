/*
 * Lets the signed-in user pick a new profile picture from the device and save it to their account.
 * Picking goes through a system chooser, and onActivityResult stores the chosen Uri and previews
 * it. Save chains three async steps: upload the file to Firebase Storage under profile_images with
 * a random UUID name, fetch its download URL, and write that URL to the img field of users/{id} in
 * Firestore. Common.currentUser and its Paper copy under "user_info" change only after that write
 * succeeds. Any failed step shows its message and restores the save button.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class EditProfileActivity extends AppCompatActivity {
    private ImageView editBtn;
    private AppCompatImageView backBtn;
    private CircleImageView profileImage;
    /**
     * Set only by onActivityResult; while it is null, the save button does nothing.
     */
    private Uri imageUri;
    /**
     * Ties the chooser request to its result in onActivityResult.
     */
    private static final int IMAGE_REQ_CODE= 1001;
    private Button saveBtn;
    StorageReference storageReference;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        getSupportActionBar().hide();

        // Paper must be initialised before Paper.book() writes the user on save.
        Paper.init(this);
        storageReference = FirebaseStorage.getInstance().getReference();

        backBtn = findViewById(R.id.backBtn);
        progressBar = findViewById(R.id.progressBar);
        profileImage = findViewById(R.id.profileImageView);
        saveBtn = findViewById(R.id.saveBtn);
        editBtn = findViewById(R.id.editImageView);

        // Shows the stored picture, with the placeholder until it loads.
        if(Common.currentUser != null) {
            Glide.with(this)
                    .load(Common.currentUser.getImg())
                    .placeholder(R.drawable.profile_icon)
                    .into(profileImage);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageFromPhone();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text is blanked while the progress bar shows, and each failure path
                // below sets it back.
                if(imageUri != null){
                    saveBtn.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    // A fresh UUID on each save means every upload becomes a new object rather
                    // than overwriting an earlier one.
                    String uuid = UUID.randomUUID().toString();
                    StorageReference reference = storageReference.child("profile_images/"+uuid);
                    reference.putFile(imageUri)
                            .addOnSuccessListener(taskSnapshot -> {
                                // The download URL is requested only after the upload succeeds,
                                // because the object must exist first.
                                reference.getDownloadUrl().addOnSuccessListener(uri -> {
                                    String imgUrl = uri.toString();

                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("img", imgUrl);

                                    FirebaseFirestore.getInstance().collection("users")
                                            .document(Common.currentUser.getId())
                                            .update(map)
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    // Failures are handled by the listener below, so
                                                    // only success is acted on here.
                                                    if(task.isSuccessful())
                                                    {
                                                        // The local user and its Paper copy change only
                                                        // after Firestore accepted the URL, which keeps them
                                                        // in step with the server.
                                                        Common.currentUser.setImg(imgUrl);

                                                        Paper.book().write("user_info", Common.currentUser);

                                                        showSnackBar("Profile picture updated", false);
                                                        saveBtn.setText(getString(R.string.save));
                                                        progressBar.setVisibility(View.GONE);
                                                    }
                                                }
                                            })
                                            .addOnFailureListener(new OnFailureListener() {
                                                @Override
                                                public void onFailure(@NonNull Exception e) {
                                                    showSnackBar(e.getMessage(), true);
                                                    saveBtn.setText(getString(R.string.save));
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            });
                                }).addOnFailureListener(e -> {
                                    showSnackBar(e.getMessage(), true);
                                    saveBtn.setText(getString(R.string.save));
                                    progressBar.setVisibility(View.GONE);
                                });
                            })
                            .addOnFailureListener(e -> {
                                showSnackBar(e.getMessage(), true);
                                saveBtn.setText(getString(R.string.save));
                                progressBar.setVisibility(View.GONE);
                            })
                            .addOnProgressListener(snapshot -> {
                            });
                }
            }
        });

    }

    private void chooseImageFromPhone(){
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select Profile Picture"), IMAGE_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the chooser gives a non-OK result or no data, which leaves the previous
        // choice untouched.
        if(requestCode == IMAGE_REQ_CODE && resultCode == RESULT_OK && data != null && data.getData() != null)
        {
            // Stored before decoding, so a later save uploads this file even if the preview below
            // fails.
            imageUri = data.getData();
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.show();
            try {
                // Decodes the full image through the content resolver on the calling thread before
                // handing the bitmap to Glide.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                Glide.with(this)
                        .load(bitmap)
                        .listener(new RequestListener<Drawable>() {
                            // Both callbacks dismiss the dialog, and returning false lets Glide go
                            // on with its normal handling of the result.
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                dialog.dismiss();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                dialog.dismiss();
                                return false;
                            }
                        })
                        .into(profileImage);
            } catch (IOException e) {
                // If the Uri cannot be read, the dialog closes and the old preview stays.
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * A null message shows as the text "null". Errors get a red tint and everything else green.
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

    @Override
    protected void onStart() {
        // Requests dark status-bar icons for a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        super.onStart();
    }

    /**
     * Its View parameter fits a layout click-handler signature; it acts like the back button.
     */
    public void goToBack(View view) {
        onBackPressed();
    }
}
