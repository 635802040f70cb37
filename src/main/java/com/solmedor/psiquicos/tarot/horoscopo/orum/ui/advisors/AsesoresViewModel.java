/*
 * Loads up to ten agent users from the Firestore users collection whose updatedAt is earlier than
 * a given time, newest first, keeps those whose agent language matches the app language, and
 * publishes the growing list through LiveData. The view model registers itself as its own load
 * listener, so query callbacks flow back into onLoadAgentSuccess and onLoadAgentFailure, which
 * write to the two LiveData fields. The first call to getListMutableLiveData starts the initial
 * load using the current time.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.advisors;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLoadAgentsListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class AsesoresViewModel extends ViewModel implements IOnLoadAgentsListener {

    /**
     * Created lazily in its getter; the success callback writes to it, so it must exist before any
     * load result arrives.
     */
    private MutableLiveData<List<OrumUser>> listMutableLiveData;
    private MutableLiveData<String> errorMessage;

    /**
     * Number of agents appended so far across all loads, used as the insert position into
     * orumUsers.
     */
    public int count = 0;

    public List<OrumUser> orumUsers = new ArrayList<>();
    private IOnLoadAgentsListener listener;

    public AsesoresViewModel() {
        this.listener = this;
    }

    /**
     * Created lazily; onLoadAgentFailure writes to it, so this getter must have run before a
     * failure is delivered.
     */
    public MutableLiveData<String> getErrorMessage() {
        if(errorMessage == null){
            errorMessage = new MutableLiveData<>();
        }
        return errorMessage;
    }

    public MutableLiveData<List<OrumUser>> getListMutableLiveData() {
        if (listMutableLiveData == null) {
            listMutableLiveData = new MutableLiveData<>();
            loadProducts(System.currentTimeMillis());
        }
        return listMutableLiveData;
    }

    /**
     * Results accumulate in orumUsers across calls, so passing an older timeStamp appends the next
     * older batch instead of replacing the list.
     */
    public void loadProducts(long timeStamp) {
        FirebaseFirestore.getInstance().collection("users")
                .whereEqualTo( "type", "agent")
                .whereLessThan( "updatedAt", timeStamp)
                .orderBy("updatedAt", Query.Direction.DESCENDING)
                .limit(10).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        if (!queryDocumentSnapshots.isEmpty()) {
                            for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                                OrumUser orumUser = documentSnapshot.toObject(OrumUser.class);
                                // Documents with no agent language are skipped entirely.
                                if (orumUser.getAgent_language() != null) {
                                    String language = orumUser.getAgent_language();
                                    // Only the en and es app languages keep any agent: en keeps
                                    // agents whose language is english, es keeps spanish, and any
                                    // other app language adds nothing from the batch.
                                    if (Constants.APP_LANGUAGE.equals("en")) {
                                        if(language.equals("english")){
                                            orumUser.setOnline(false);
                                            count++;
                                            // Index count-1 is the end of the list while count
                                            // matches its size, so this appends; after three adds
                                            // the fourth agent makes count 4 and lands at index 3.
                                            orumUsers.add((count-1),orumUser);
                                        }
                                    }
                                    else if (Constants.APP_LANGUAGE.equals("es")) {
                                        if(language.equals("spanish")){
                                            orumUser.setOnline(false);
                                            count++;
                                            orumUsers.add((count-1),orumUser);
                                        }
                                    }
                                }

                            }
                            // Reported as success even when the language filter kept nothing from
                            // this batch.
                            listener.onLoadAgentSuccess(orumUsers);
                        } else {
                            // An empty query result goes to the error LiveData rather than
                            // producing an empty list.
                            listener.onLoadAgentFailure("Failed to load agents!");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                      listener.onLoadAgentFailure(e.getMessage());
                    }
                });
    }

    @Override
    public void onLoadAgentSuccess(List<OrumUser> agents) {
        // Publishes the accumulated orumUsers list, which is the same object passed in as agents.
        listMutableLiveData.setValue(orumUsers);
    }

    @Override
    public void onLoadAgentFailure(String message) {
        errorMessage.setValue(message);
    }

}
