/*
 * Lets the user pick one of three minute packs and buy it through the shared Play Billing client
 * kept by MainActivity. The pack buttons write selectedType, which the purchase button later
 * reads. initBillingClient must fill productList before any buy method runs, because each buy
 * method connects, queries all three products and launches the purchase flow only for the one
 * whose id matches. The file also shows or hides a payment card based on a Firestore flag
 * document, and opens a WhatsApp chat. saveTransaction stores an order once per orderId and then
 * calls updateWalletInfo, which adds minutes and spend to the user's wallet and opens the success
 * screen.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.price;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.MainActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.PaymentSuccessActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.remote.IORUMService;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own check listener for the three pack buttons, so onCheckedChanged below
 * handles every toggle of them.
 */
public class BuyMinutesFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

    // Remote Service
    private IORUMService iorumService;

    // Init Views
    private RadioGroup creditsRadioGroup;
    private AppCompatButton purchaseBtn;
    /**
     * Whenever one of these becomes checked, onCheckedChanged unchecks the other two, so at most
     * one stays selected.
     */
    private RadioButton fiftyRB, twentyRB, fiveRB;
    private LinearLayout buyMinWithWhtasapp;
    /**
     * Its visibility follows whether the Firestore flag document exists; see checkToShowDialog.
     */
    private CardView paymentDialog;

    /**
     * The billing, transaction and wallet callbacks dismiss this only while it is showing, so they
     * do nothing to it when it is not on screen.
     */
    ProgressDialog progressDialog;

    // Data Needs
    private int price = 0;
    /**
     * Stored as the desc field of a saved transaction record.
     */
    private String minutesText ="";
    /**
     * Stored as text in the price field of a saved transaction record. The wallet credit uses the
     * int price instead.
     */
    private String amount ="";

    // SubscriptionType
    private String selectedType = "50";

    // AlertDialogue
    AlertDialog.Builder builder = null;

    /**
     * Set once in initBillingClient. Every buy method queries all three products with it and then
     * picks one by id.
     */
    ImmutableList<QueryProductDetailsParams.Product> productList;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View itemView = inflater.inflate(R.layout.fragment_buy_minutes, container, false);

        // Back button is only shown when opened from the profile
        if (getArguments() != null) {
            // A missing key gives false, which leaves the back button at its layout visibility.
            boolean fromProfile = getArguments().getBoolean("fromProfile", false);

            // The button is looked up and given a click listener only when arguments exist. With
            // null arguments it keeps its layout state and has no listener.
            AppCompatImageView backBtn = itemView.findViewById(R.id.backBtn);
            if (fromProfile) {
                backBtn.setVisibility(View.VISIBLE);
            }

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands off to the activity's back handling, which pops this fragment or
                    // finishes the activity.
                    requireActivity().onBackPressed();
                }
            });
        }

        // Init View
        initView(itemView);
        // Return root View
        return itemView;
    }

    // Method to Initialize the Views
    private void initView(View view) {
        // requireActivity throws if the fragment is not attached, so initView must run while it is
        // attached, as it does from onCreateView.
        Paper.init(requireActivity());

        creditsRadioGroup = view.findViewById(R.id.creditsRadioGroup);
        buyMinWithWhtasapp = view.findViewById(R.id.buyMinWithWhtasapp);
        paymentDialog = view.findViewById(R.id.paymentDialog);
        purchaseBtn = view.findViewById(R.id.purchaseBtn);
        fiftyRB = view.findViewById(R.id.fiftyRB);
        twentyRB = view.findViewById(R.id.twentyRB);
        fiveRB = view.findViewById(R.id.fiveRB);

        // RadioButton On Checked Change Listener
        fiftyRB.setOnCheckedChangeListener(this);
        twentyRB.setOnCheckedChangeListener(this);
        fiveRB.setOnCheckedChangeListener(this);

        // UserName
        if (Common.currentUser != null) {
            // Splits at the first space. For "Ana Maria Lopez", index 3 gives firstName "Ana" and
            // lastName "Maria Lopez" after trim.
            int index = Common.currentUser.getName().indexOf(" ");
            if (index != -1) {
                firstName = Common.currentUser.getName().substring(0, index);
                lastName = Common.currentUser.getName().substring(index).trim();
                // For a name such as "Ana ", the trimmed remainder is empty, so lastName becomes a
                // single space instead.
                if (TextUtils.isEmpty(lastName)) {
                    lastName = " ";
                }
            } else {
                // A name with no space becomes the whole first name, with a one-space last name.
                firstName = Common.currentUser.getName();
                lastName = " ";
            }
        }

        // The Firestore read is asynchronous, so the card may change visibility after the view is
        // already on screen.
        checkToShowDialog();
        // Must run before any purchase click, because the buy methods build their query from
        // productList.
        initBillingClient();
        // Initialize Progress Dialog
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        // Not cancelable, so back cannot close it. Only the callbacks that check isShowing dismiss
        // it.
        progressDialog.setCancelable(false);

        // Buy Minutes Btn Click
        purchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // selectedType starts as "50", so pressing purchase without touching a button buys
               // the buy55min pack.
               if (selectedType.equals("50")) {
                   // Skips the purchase when the fragment is detached, because the billing
                   // callbacks rely on requireActivity and requireContext.
                   if (getActivity() != null) {
                       buyFiftyFiveMinutes();
                   }
               } else if (selectedType.equals("20")) {
                   if (getActivity() != null) {
                       buyTwentyMinutes();
                   }
               } else if (selectedType.equals("5")) {
                   if (getActivity() != null) {
                       buyFiveMin();
                   }
               }
            }
        });

        buyMinWithWhtasapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a chat with a fixed contact number through openWhatsApp.
                openWhatsApp("+15555550100", "Hi");
            }
        });
    }

    /**
     * Reads only whether the flag document exists, not its fields. If the read fails, no listener
     * runs and the card keeps its layout visibility.
     */
    private void checkToShowDialog() {
        FirebaseFirestore.getInstance()
                .collection("payment_dialog")
                .document("show_payment_dialog")
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        if (documentSnapshot.exists()) {
                            paymentDialog.setVisibility(View.VISIBLE);
                        } else {
                            paymentDialog.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Checks first that the WhatsApp package is installed, then opens the chat URL. If the package
     * is missing, it shows a toast instead of starting anything.
     */
    private void openWhatsApp(String phoneNumber, String msg) {
        // The message is not added to the URL
        final String url = "https://api.whatsapp.com/send?phone=" + phoneNumber;
        try {
            PackageManager pm = requireActivity().getPackageManager();
            // The returned info is ignored. The call only works as an install check: it throws
            // NameNotFoundException when the package is absent.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // ACTION_VIEW on an https URL lets the system pick the app that handles the link.
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(requireContext(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Only builds the product list; it does not connect. Each buy method calls startConnection
     * itself.
     */
    private void initBillingClient() {
        // More product can add up.
            productList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("buy5min")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("buy21min")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),

                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId("buy55min")
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
    }

    /**
     * Connects the shared client, queries all three products and launches the flow for buy5min,
     * the "5" pack. Unlike the other two buy methods, it also reacts to BILLING_UNAVAILABLE and to
     * other non-OK setup codes.
     */
    public void buyFiveMin() {

        // Built before connecting so the setup listener can capture it.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // Establish connection to billing client.
        // Check if billing client was disconnected, we force it to reconnect.
        MainActivity.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    // Billing is not available: show the debug message
                    findUiHandler().post(() -> {
                        // Setup callbacks are posted back to the main thread. requireContext
                        // throws IllegalStateException if the fragment has been detached by the
                        // time the post runs.
                        if (!((Activity) requireContext()).isFinishing()) {
                            Toast.makeText(getContext(), "" + billingResult.getDebugMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    // Query item details.
                    MainActivity.billingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            (billingResult1, productDetailsList) -> {
                                // Only the entry with id buy5min starts a flow. If the query
                                // returns no such product, the loop ends and nothing is shown.
                                for (ProductDetails productDetails : productDetailsList) {
                                    if (productDetails.getProductId().equals("buy5min")) {
                                        MainActivity.launchPurchaseFlow(requireActivity(),
                                                productDetails);
                                    }
                                }
                            });
                } else {
                    // Dismiss the progressbar
                    findUiHandler().post(() -> {
                        // Any setup code other than OK or BILLING_UNAVAILABLE only dismisses the
                        // progress dialog, with no message.
                        if (!((Activity) requireContext()).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, a later purchase click calls startConnection again, because
                // each buy method connects on every click.
                findUiHandler().post(() -> {
                    // Billing Disconnect listener
                    if (!((Activity) requireContext()).isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(requireActivity(), "On Billing Disconnect!",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    // Method to Launch Buy Twenty Minutes.
    public void buyTwentyMinutes() {
        // Same steps as buyFiveMin, but for buy21min, the "20" pack. Any setup code other than OK
        // falls through with no UI change.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // Establish connection to billing client.
        // Check if billing client was disconnected, we force it to reconnect.
        MainActivity.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    // Query item details.
                    MainActivity.billingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            (billingResult1, productDetailsList) -> {
                                for (ProductDetails productDetails : productDetailsList) {
                                    // The "20" button maps to buy21min, matching the 21 minutes
                                    // that updateWalletInfo credits for a price of 20.
                                    if (productDetails.getProductId().equals("buy21min")) {
                                        MainActivity.launchPurchaseFlow(requireActivity(),
                                                productDetails);
                                    }
                                }
                            });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                findUiHandler().post(() -> {
                    // Billing Disconnect listener
                    // Dismiss the progressbar
                    if (!((Activity) requireContext()).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(requireActivity(), "On Billing Disconnect!",
                            Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    // Method to Launch Buy Fifty Five Minutes
    public void buyFiftyFiveMinutes() {
        // Same steps as buyTwentyMinutes, selecting buy55min for the default "50" pack.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();

        // Establish connection to billing client.
        // Check if billing client was disconnected, we force it to reconnect.
        MainActivity.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready.
                    // Query item details.
                    MainActivity.billingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            (billingResult1, productDetailsList) -> {
                        for (ProductDetails productDetails : productDetailsList) {
                            // The "50" button maps to buy55min, matching the 55 minutes credited
                            // for a price of 50.
                            if (productDetails.getProductId().equals("buy55min")) {
                                MainActivity.launchPurchaseFlow(requireActivity(),
                                        productDetails);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                findUiHandler().post(() -> {
                    // Billing Disconnect listener
                    // Dismiss the progressbar
                    if (!((Activity) requireContext()).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(requireActivity(), "On Billing Disconnect!",
                            Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Stores one record per orderId. It first queries for an existing record with the same id, so
     * a repeated call shows "Item Already added" instead of writing and crediting twice. Only a
     * new, successfully written record leads to updateWalletInfo.
     */
    private void saveTransaction(String orderId) {
        // Create Map Object
        Map<String, Object> transactionMap = new HashMap<>();
        transactionMap.put("desc", minutesText);
        transactionMap.put("name", Common.currentUser.getName());
        transactionMap.put("price", amount);
        transactionMap.put("uid", Common.currentUser.getId());
        // Uses the device clock in milliseconds, not a server timestamp.
        transactionMap.put("timestamp", System.currentTimeMillis());
        transactionMap.put("orderId", orderId);

        FirebaseFirestore.getInstance()
                .collection("transactions")
                .whereEqualTo("orderId", orderId)
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    // Any matching document counts as a duplicate, whatever its other fields hold.
                    if (queryDocumentSnapshots.getDocuments().size() > 0) {
                        findUiHandler().post(() -> {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            showSnackBar("Item Already added", true);
                        });
                    } else {
                        FirebaseFirestore.getInstance()
                                .collection("transactions")
                                .document()
                                .set(transactionMap)
                                .addOnCompleteListener(task -> {
                                    // The complete listener credits the wallet only on success.
                                    // The failure listener below handles errors on the same task.
                                    if (task.isSuccessful()) {
                                        updateWalletInfo();
                                    }
                                })
                                .addOnFailureListener(e -> {
                                    findUiHandler().post(() -> {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        showSnackBar(e.getMessage(), true);
                                    });
                                });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        findUiHandler().post(() -> {
                            if (!((Activity) requireContext()).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        });
                        // This toast runs directly in the failure callback, outside the posted
                        // runnable.
                        Toast.makeText(requireActivity(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Credits minutes by price. 5 adds 5 * 60 = 300, 20 adds 21 * 60 = 1260, and 50 adds 55 * 60 =
     * 3300 to the minutes field. FieldValue.increment is applied atomically on the server.
     * Firestore update fails if the wallet document does not already exist.
     */
    private void updateWalletInfo() {
        // Wallet Added into DB
        if (price == 5) {
            // Price 5: 5 minutes
            FirebaseFirestore.getInstance()
                    .collection("wallet")
                    .document(Common.currentUser.getId())
                    .update("minutes", FieldValue.increment(5 * 60));
        } else if (price == 20) {
            // Price 20: 21 minutes
            FirebaseFirestore.getInstance()
                    .collection("wallet")
                    .document(Common.currentUser.getId())
                    .update("minutes", FieldValue.increment(21 * 60));
        } else if (price == 50) {
            // Price 50: 55 minutes
            FirebaseFirestore.getInstance()
                    .collection("wallet")
                    .document(Common.currentUser.getId())
                    .update("minutes", FieldValue.increment(55 * 60));
        }


        // Runs without waiting for the minute increment. Only this moneySpent update's result
        // decides whether the success screen opens.
        FirebaseFirestore.getInstance()
                .collection("wallet")
                .document(Common.currentUser.getId())
                .update("moneySpent", FieldValue.increment(price))
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            findUiHandler().post(() -> {
                                if (!requireActivity().isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            });
                            // Returns if the fragment is detached, because requireActivity below
                            // would throw.
                            if (getContext() == null) {
                                return;
                            }
                            Intent intent = new Intent(requireActivity(), PaymentSuccessActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the task, so back from the success
                            // screen cannot return to this fragment.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                })
                .addOnFailureListener(e -> {
                    if (!((Activity) requireContext()).isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // showSnackBar returns early by itself when the fragment has no context.
                    showSnackBar(e.getMessage(), true);
                });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // Show Snack Bar
    public void showSnackBar(String desc, boolean error) {
        if (getContext() == null) {
            return;
        }
        // Anchored to the activity's content root. Concatenating with "" turns a null message into
        // the text "null".
        Snackbar snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), "" + desc,
                Snackbar.LENGTH_LONG);
        // true gives a red background for errors; false gives green for success.
        if (error) {
            snackbar.setBackgroundTint(getResources().getColor(R.color.redColor));
        } else {
            snackbar.setBackgroundTint(getResources().getColor(R.color.greenColor));
        }
        snackbar.show();
    }

    /**
     * Builds a non-cancelable dialog. Pressing OK closes it, dismisses the progress dialog and
     * then leaves the screen through back navigation.
     */
    private void showAlertDialog(String desc) {
        builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("El pago esta pendiente");
        builder.setMessage(desc);
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                findUiHandler().post(() -> {
                    if (!((Activity) requireContext()).isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                });
                // The back call runs only while the fragment is still attached, since
                // requireActivity throws otherwise.
                if (getContext() != null) {
                    requireActivity().onBackPressed();
                }
            }
        });
        builder.show();
    }

    // Handler on the main (UI) thread.
    private Handler findUiHandler() {
        // Creates a new Handler on each call, bound to the main looper, so posted work runs on the
        // UI thread whatever thread the caller is on.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Filled in initView from the current user's name, split at the first space.
     */
    String firstName, lastName;


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only checks are handled. The setChecked(false) calls below fire this listener again with
        // false, which is ignored, so selectedType is not overwritten.
        if (b) {
            if (compoundButton.getId() == R.id.fiftyRB) {
                // These strings "50", "20" and "5" are the exact values the purchase click
                // matches.
                selectedType = "50";
                twentyRB.setChecked(false);
                fiveRB.setChecked(false);
            } else if (compoundButton.getId() == R.id.twentyRB) {
                selectedType = "20";
                fiftyRB.setChecked(false);
                fiveRB.setChecked(false);
            } else if (compoundButton.getId() == R.id.fiveRB) {
                selectedType = "5";
                fiftyRB.setChecked(false);
                twentyRB.setChecked(false);
            }
        }
    }
}
