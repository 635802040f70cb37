/*
 * Settles a finished session in Firestore and uses the Paper local store, which the constructor
 * initializes. The eight-argument addMoneyInFirestore puts three writes into one WriteBatch: a
 * debit of the user's wallet, a credit to the agent's wallet, and a new agent_transactions record.
 * All three commit together or not at all. It reads Common.currentWallet and Common.currentUser,
 * so both must be set before it is called. The cached "transactions" entry is deleted only after a
 * successful commit.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.content.Context;
import android.util.Log;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.Trans;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.List;

public class MyDatabase {
    private List<Trans> transList;

    public MyDatabase(Context context) {
        Paper.init(context);
    }

    public void addUpdateMinutes(String agentName, boolean b, String uid, String name, String userName, double price, double mWattsMinute, int mins, int secs) {

    }

    public void removeFreeMinutes(String uid, double price, double mWattsMinute, int mins, int secs){

    }

    public void addMoneyInFirestore(String uid, String agentId, String agentName, double price, double mWattsMinute, int mins, int secs) {

        // Nothing is written unless both mins and secs are at least 1, so a call with 2 minutes
        // and 0 seconds does nothing.
        if (mins>=1 && secs>=1) {
            Log.d("Minutes", "Database Call");
            WriteBatch batch = FirebaseFirestore.getInstance().batch();
            DocumentReference walletRef = FirebaseFirestore.getInstance().collection("wallet").document(uid);
            HashMap<String, Object> update = new HashMap<>();
            // mWattsMinute is stored as "seconds" below, and dividing by 60 turns it into minutes,
            // e.g. 150 becomes 2.5.
            double totalmoneyToMinMation = mWattsMinute / 60.0;

            // Charge at least one whole minute
            int useiomint = round(totalmoneyToMinMation);
            if(useiomint==0){
                useiomint=1;
            }
            // This is the amount taken from the user's minutes field: 2.5 rounds to 3, and with
            // price 2 that gives 3 * 2 * 60 = 360.
            double totalSeconds = (double) useiomint * price *60;
            Log.d("Minutes", useiomint+"totalSeconds :"+totalSeconds);

            // When the cached balance cannot cover the charge, the field is set to 0 instead of
            // going negative. The check uses the locally held wallet, not the server value.
            if (Common.currentWallet.getMinutes() <= totalSeconds) {
                update.put("minutes", 0);
            } else {
                update.put("minutes", FieldValue.increment(-1 * totalSeconds));
            }

            batch.update(walletRef,update);

            DocumentReference walletAgentRef = FirebaseFirestore.getInstance().collection("wallet").document(agentId);

            HashMap<String, Object> agentWalletUpdate = new HashMap<>();

            // Agent receives 40% of the session price
            double walletCredit= totalmoneyToMinMation * price/100.0 * 40;

            agentWalletUpdate.put("wallet", FieldValue.increment(walletCredit));
            // The agent's minutes grow by the raw seconds value, not by a minute count.
            agentWalletUpdate.put("minutes", FieldValue.increment(mWattsMinute));

            batch.update(walletAgentRef, agentWalletUpdate);

            // document() with no id creates a new id, so each session adds a new record. set()
            // creates it, while the update() calls above fail the whole batch if either wallet
            // document is missing.
            DocumentReference agentTransaction = FirebaseFirestore.getInstance().collection("agent_transactions").document();
            HashMap<String, Object> transaction = new HashMap<>();
            transaction.put("userId", uid);
            transaction.put("agentName", agentName);
            transaction.put("userName", Common.currentUser.getName());
            transaction.put("agentId", agentId);
            transaction.put("agentPrice", price);
            transaction.put("seconds", mWattsMinute);
            transaction.put("timestamp", System.currentTimeMillis());
            batch.set(agentTransaction, transaction);

            Log.d("agent", ""+mWattsMinute);

            batch.commit()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()){
                            Paper.book().delete("transactions");


                        }
                    })
                    .addOnFailureListener(e -> Log.d("Error", e.getMessage()));
        }
    }

    public void addMoneyInFirestore(String uid, String agentId, String agentName,String userName, double price, double mWattsMinute, int mins, int secs) {

    }
    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, and 2.4 gives 2.
     */
    private int round(double value){
        double abs = Math.abs(value);
        int decimal = (int)abs;
        double point = abs - decimal;
        int toReturn = 0;

        if(!(point < 0.5)){
            if(value<0){
                toReturn = decimal + 1;
                toReturn = -1 * toReturn;
            }else{
                toReturn = decimal+1;
            }
        }else{
            if(value<0){
                toReturn = -1 * decimal;
            }else{
                toReturn = decimal;
            }
        }

        return toReturn;
    }
}
