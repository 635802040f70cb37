/*
 * Lets the current user enter or edit payout details, either a PayPal address or a bank-transfer
 * record, and stores them in Firestore in agent_withdrawals_account_info under the user's id.
 * onCreateView reads the chosen method and an optional JSON-encoded saved record from the
 * arguments, then fills the form. For bank mode it also starts a chain of Firestore lookups:
 * countries first, then banks, account types and document types for a country. Each dropdown's
 * item positions index into a parallel model list, and each pick is kept in a selected* field that
 * save validation reads. Saving calls set to write a new document when no record was passed in,
 * and otherwise calls update to replace only the bankInfo or paypalInfo map.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.withdrawals;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentWithdrawalsInfoBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.AccountTypeModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.BankInfoModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.BankModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.DocumentTypeModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.PaypalModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.WireCountryModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.withdrawals.WithdrawalInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state in fields because the Firestore callbacks and click listeners run later and must
 * share the picks, the model lists and the saved record.
 */
public class WithdrawalsInfoFragment extends Fragment {

    private FragmentWithdrawalsInfoBinding binding;
    /**
     * paymentInfoType is compared against "bank" and "paypal". The selected* fields hold display
     * names, taken either from dropdown item clicks or from the saved record, and save validation
     * checks them rather than the text boxes.
     */
    private String paymentInfoType, selectedCountry, selectedBank, selectedAccountType, selectedDocumentType;
    /**
     * Decoded from the accountInfo argument. When it is null, save creates the document with set;
     * when it is not null, save changes one nested map with update.
     */
    private WithdrawalInfo info = null;
    /**
     * These lists run parallel to the string lists behind the dropdown adapters, so a clicked
     * position is also an index into them. The other three lists are cleared before they are
     * refilled, but countryList is only ever appended to.
     */
    List<WireCountryModel> countryList = new ArrayList<>();
    List<BankModel> bankList = new ArrayList<>();
    List<AccountTypeModel> accountTypesList = new ArrayList<>();
    List<DocumentTypeModel> documentTypesList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans instead of resizing when the soft keyboard opens. The mode is set on the
        // host activity's window, not on this fragment's view.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWithdrawalsInfoBinding.inflate(inflater, container, false);

        // Without a paymentInfoType argument, no fields are filled, no layout is switched and no
        // lookups start.
        if (getArguments() != null && getArguments().get("paymentInfoType") != null) {

            // This must be assigned before setData runs, because setData branches on it.
            paymentInfoType = getArguments().getString("paymentInfoType");

            if (getArguments().get("accountInfo") != null) {
                String accountInfo = getArguments().getString("accountInfo");
                Gson json = new Gson();
                // Gson turns the JSON string into a WithdrawalInfo. Its bankInfo or paypalInfo is
                // then copied into the form.
                info = json.fromJson(accountInfo, WithdrawalInfo.class);

                setData(info);
            }

            // Any value other than "paypal" takes the bank path here and loads countries. Save,
            // however, acts only on "bank" or "paypal".
            if (paymentInfoType.equals("paypal")) {
                binding.withdrawalTitleTv.setText(getString(R.string.paypal_address));
                binding.bankInfoLayout.setVisibility(View.GONE);
                binding.paypalLayout.setVisibility(View.VISIBLE);
            } else {

                loadCountries();
            }

        }

        return binding.getRoot();
    }


    /**
     * Copies the saved values into both the selection fields and the visible inputs. A record
     * without the chosen method's info leaves that form empty.
     */
    private void setData(WithdrawalInfo info) {

        // Seeding the selected* fields from the record lets an unchanged saved bank record pass
        // validation without the user picking each dropdown again.
        if (paymentInfoType.equals("bank") && info.getBankInfo() != null) {

            selectedCountry = info.getBankInfo().getCountry();
            selectedBank = info.getBankInfo().getBank();
            selectedAccountType = info.getBankInfo().getAccountType();
            selectedDocumentType = info.getBankInfo().getDocumentType();

            binding.countryCompleteTextview.setText(info.getBankInfo().getCountry());
            binding.bankCompleteTextview.setText(info.getBankInfo().getBank());
            binding.recipientNameEt.setText(info.getBankInfo().getRecipientName());
            binding.accountNumberEt.setText(info.getBankInfo().getAccountNumber());
            binding.accountTypeCompleteTextview.setText(info.getBankInfo().getAccountType());
            binding.documentTypeCompleteTextview.setText(info.getBankInfo().getDocumentType());
            binding.documentIdEt.setText(info.getBankInfo().getDocumentId());

        } else if (paymentInfoType.equals("paypal") && info.getPaypalInfo() != null) {

            binding.paypalAddressEt.setText(info.getPaypalInfo().getPaypalAddress());
        }
    }

    /**
     * Shows the country dropdown straight away with an empty adapter, fills it when the query
     * returns, and wires the first link of the country, bank, account type and document type
     * chain.
     */
    private void loadCountries() {
        List<String> countries = new ArrayList<>();

        // The adapter is backed by the local countries list, so names added to it in the success
        // listener appear once notifyDataSetChanged runs.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.dropdown_item, countries);
        binding.countryCompleteTextview.setAdapter(adapter);

        binding.countryCompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to countryList because the success listener adds to
                // countryList and to countries in the same order.
                WireCountryModel model = countryList.get(position);
                selectedCountry = model.getCountry_name();
                // Banks, account types and document types all depend on the country, so earlier
                // picks are dropped. For example, after switching country, save stops at "Please
                // select bank" until a new bank is chosen.
                selectedBank = selectedAccountType = selectedDocumentType = null;
                binding.bankCompleteTextview.setText("");
                binding.accountTypeCompleteTextview.setText("");
                binding.documentTypeCompleteTextview.setText("");
                // Only banks load here. Account types load when a bank is picked, and document
                // types load when an account type is picked.
                loadBanksBaseOnCountry(model.getId());
            }
        });

        FirebaseFirestore.getInstance()
                .collection("enabled_wire_countries")
                .get()
                .addOnSuccessListener(snapshots -> {
                    // The result can arrive after the fragment is detached, and the loads below
                    // call requireActivity, which would throw at that point.
                    if (!isAdded()) return;

                    for (DocumentSnapshot doc : snapshots.getDocuments()) {
                        WireCountryModel model = doc.toObject(WireCountryModel.class);
                        countryList.add(model);
                        countries.add(model.getCountry_name());
                    }

                    // When a saved bank record is being edited, its country is found by name and
                    // all three dependent lists are preloaded, so the dropdowns offer choices
                    // without the user picking the country again.
                    if (info != null && info.getBankInfo() != null) {
                        for (int i = 0; i < countryList.size(); i++) {

                            // The match uses the country name because the saved record stores only
                            // the name, while the queries need the country id.
                            if (info.getBankInfo().getCountry().equals(countryList.get(i).getCountry_name())) {

                                String countryId = countryList.get(i).getId();

                                loadAccountTypes(countryId);

                                loadDocumentTypes(countryId);

                                loadBanksBaseOnCountry(countryId);

                            }
                        }
                    }


                    // The adapter is notified once, after every country has been added.
                    adapter.notifyDataSetChanged();

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // A failed query is only logged, so the country dropdown stays empty.
                        Log.d("error", e.getMessage());
                    }
                });
    }

    /**
     * Each call installs a new adapter over a new list and a new click listener. A later country
     * therefore replaces the bank options, and the query results fill the list that the current
     * adapter shows.
     */
    private void loadBanksBaseOnCountry(String id) {
        List<String> banks = new ArrayList<>();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.dropdown_item, banks);
        binding.bankCompleteTextview.setAdapter(adapter);

        binding.bankCompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankModel model = bankList.get(position);
                // Account types load for the bank's own country_id. The existing
                // selectedAccountType is kept until the user picks again.
                selectedBank = model.getBankName();

                loadAccountTypes(model.getCountry_id());

            }
        });


        // Selects the banks whose country_id field equals the given id. An empty result leaves the
        // dropdown with no items.
        FirebaseFirestore.getInstance()
                .collection("banks")
                .whereEqualTo("country_id", id)
                .get()
                .addOnSuccessListener(snapshots -> {

                    // keep positions in step with the freshly built adapter
                    bankList.clear();
                    for (DocumentSnapshot doc : snapshots.getDocuments()) {
                        BankModel model = doc.toObject(BankModel.class);
                        bankList.add(model);
                        banks.add(model.getBankName());
                    }


                    adapter.notifyDataSetChanged();

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.d("error", e.getMessage());
                    }
                });
    }

    /**
     * Follows the same pattern as the bank loader for the account type dropdown. It is reached
     * from a bank pick or from the preload of a saved record.
     */
    private void loadAccountTypes(String id) {
        List<String> accountTypes = new ArrayList<>();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.dropdown_item, accountTypes);
        binding.accountTypeCompleteTextview.setAdapter(adapter);

        binding.accountTypeCompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountTypeModel model = accountTypesList.get(position);
                selectedAccountType = model.getAccountType();

                // Picking an account type loads the document types for that type's country.
                loadDocumentTypes(model.getCountry_id());
            }
        });


        FirebaseFirestore.getInstance()
                .collection("accountTypes")
                .whereEqualTo("country_id", id)
                .get()
                .addOnSuccessListener(snapshots -> {

                    // Clearing before refilling keeps the indexes of accountTypesList in line with
                    // the new adapter's items.
                    accountTypesList.clear();
                    for (DocumentSnapshot doc : snapshots.getDocuments()) {
                        AccountTypeModel model = doc.toObject(AccountTypeModel.class);
                        accountTypesList.add(model);
                        accountTypes.add(model.getAccountType());
                    }


                    adapter.notifyDataSetChanged();

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.d("error", e.getMessage());
                    }
                });
    }

    /**
     * Last link of the chain: picking an item here only records selectedDocumentType and loads
     * nothing further.
     */
    private void loadDocumentTypes(String id) {
        List<String> documentTypes = new ArrayList<>();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.dropdown_item, documentTypes);
        binding.documentTypeCompleteTextview.setAdapter(adapter);

        binding.documentTypeCompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DocumentTypeModel model = documentTypesList.get(position);
                selectedDocumentType = model.getDocumentType();
            }
        });


        FirebaseFirestore.getInstance()
                .collection("documentTypes")
                .whereEqualTo("country_id", id)
                .get()
                .addOnSuccessListener(snapshots -> {

                    // Cleared for the same reason as the other lists: clicked positions must match
                    // the new adapter's items.
                    documentTypesList.clear();
                    for (DocumentSnapshot doc : snapshots.getDocuments()) {
                        DocumentTypeModel model = doc.toObject(DocumentTypeModel.class);
                        documentTypesList.add(model);
                        documentTypes.add(model.getDocumentType());
                    }


                    adapter.notifyDataSetChanged();

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        Log.d("error", e.getMessage());
                    }
                });
    }

    /**
     * Buttons are wired here rather than in onCreateView, and both rely on the binding that
     * onCreateView created.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is handed to the activity, so whatever the activity does on back
                // decides where the user ends up.
                requireActivity().onBackPressed();
            }
        });

        binding.saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveWithdrawalInfoToFirestore();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with an error snackbar.
     * It then shows progress, disables the button and writes to the user's document, choosing set
     * or update by whether info is null.
     */
    private void saveWithdrawalInfoToFirestore() {

        if (paymentInfoType.equals("bank")) {

            // Text typed into a dropdown box that was never picked from the list does not count,
            // because only item clicks or the saved record fill selectedCountry.
            if (TextUtils.isEmpty(selectedCountry)) {
                Constants.showSnackBar(requireActivity(), "Please select country", true);
                return;
            }

            if (TextUtils.isEmpty(selectedBank)) {
                Constants.showSnackBar(requireActivity(), "Please select bank", true);
                return;
            }

            // Free-text inputs are trimmed before the check, so input made only of spaces is
            // rejected.
            if (TextUtils.isEmpty(binding.recipientNameEt.getText().toString().trim())) {
                Constants.showSnackBar(requireActivity(), "Please enter recipient name", true);
                return;
            }

            if (TextUtils.isEmpty(binding.accountNumberEt.getText().toString().trim())) {
                Constants.showSnackBar(requireActivity(), "Please enter account number", true);
                return;
            }

            if (TextUtils.isEmpty(selectedAccountType)) {
                Constants.showSnackBar(requireActivity(), "Please select account type", true);
                return;
            }

            if (TextUtils.isEmpty(selectedDocumentType)) {
                Constants.showSnackBar(requireActivity(), "Please select document type", true);
                return;
            }

            if (TextUtils.isEmpty(binding.documentIdEt.getText().toString().trim())) {
                Constants.showSnackBar(requireActivity(), "Please enter document id", true);
                return;
            }


            // The button is blanked and disabled to block repeat taps while the request is
            // pending. Every completion and failure path restores its text and enables it again.
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.saveBtn.setText("");
            binding.saveBtn.setEnabled(false);

            // With no saved record, a whole WithdrawalInfo is built and written with set, which
            // replaces anything already stored at that document.
            if (info == null) {

                WithdrawalInfo withdrawalInfo = new WithdrawalInfo();
                BankInfoModel bankInfoModel = new BankInfoModel();
                bankInfoModel.setCountry(selectedCountry);
                bankInfoModel.setBank(selectedBank);
                bankInfoModel.setRecipientName(binding.recipientNameEt.getText().toString().trim());
                bankInfoModel.setAccountNumber(binding.accountNumberEt.getText().toString().trim());
                bankInfoModel.setAccountType(selectedAccountType);
                bankInfoModel.setDocumentType(selectedDocumentType);
                bankInfoModel.setDocumentId(binding.documentIdEt.getText().toString());
                // The agent id comes from Common.currentUser, which is also the document key. That
                // user must therefore be set before saving.
                withdrawalInfo.setAgentId(Common.currentUser.getId());
                withdrawalInfo.setBankInfo(bankInfoModel);

                // The user's id is the document id, so each user has one withdrawal record holding
                // either or both methods.
                FirebaseFirestore.getInstance()
                        .collection("agent_withdrawals_account_info")
                        .document(Common.currentUser.getId())
                        .set(withdrawalInfo)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // The fragment may have left by the time the write finishes.
                                // Without this guard, requireActivity and getResources would
                                // throw.
                                if (!isAdded()) return;

                                // On failure both this listener and the failure listener run: only
                                // the failure listener shows the error, and both restore the
                                // button to the same state.
                                if (task.isSuccessful()) {
                                    Constants.showSnackBar(requireActivity(), "Withdrawals Info Saved", false);

                                }

                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (!isAdded()) return;
                                Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        });

            } else {

                //Update bank info object per fields

                Map<String, Object> bankMap = new HashMap<>();
                // These keys follow the property names of the getters used in setData, so an
                // updated record decodes the same way as one written with set.
                bankMap.put("country", selectedCountry);
                bankMap.put("bank", selectedBank);
                bankMap.put("recipientName", binding.recipientNameEt.getText().toString().trim());
                bankMap.put("accountNumber", binding.accountNumberEt.getText().toString().trim());
                bankMap.put("accountType", selectedAccountType);
                bankMap.put("documentType", selectedDocumentType);
                bankMap.put("documentId", binding.documentIdEt.getText().toString().trim());

                Map<String, Object> map = new HashMap<>();
                // Passing bankInfo as a whole map replaces the nested bank object while keeping
                // other top-level fields such as paypalInfo.
                map.put("bankInfo", bankMap);

                // update needs the document to exist already. If it does not, the task fails and
                // the failure listener shows the message.
                FirebaseFirestore.getInstance()
                        .collection("agent_withdrawals_account_info")
                        .document(Common.currentUser.getId())
                        .update(map)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (!isAdded()) return;

                                if (task.isSuccessful()) {
                                    Constants.showSnackBar(requireActivity(), "Withdrawals Info Saved", false);

                                }

                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (!isAdded()) return;
                                Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        });
            }


        } else if (paymentInfoType.equals("paypal")) {

            // Only emptiness after trimming is checked; the address format is not validated.
            if (TextUtils.isEmpty(binding.paypalAddressEt.getText().toString().trim())) {
                Constants.showSnackBar(requireActivity(), "Please enter address", true);
                return;
            }

            binding.progressBar.setVisibility(View.VISIBLE);
            binding.saveBtn.setText("");
            binding.saveBtn.setEnabled(false);

            if (info == null) {
                // The new document carries only paypalInfo, and set replaces the whole document at
                // the user's id.
                PaypalModel paypalInfo = new PaypalModel();
                paypalInfo.setPaypalAddress(binding.paypalAddressEt.getText().toString().trim());

                WithdrawalInfo withdrawalInfo = new WithdrawalInfo();
                withdrawalInfo.setPaypalInfo(paypalInfo);

                FirebaseFirestore.getInstance()
                        .collection("agent_withdrawals_account_info")
                        .document(Common.currentUser.getId())
                        .set(withdrawalInfo)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (!isAdded()) return;

                                if (task.isSuccessful()) {

                                    Constants.showSnackBar(requireActivity(), "Withdrawals Info Saved", false);

                                }

                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                if (!isAdded()) return;
                                Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        });

            } else {
                Map<String, Object> paypal = new HashMap<>();
                paypal.put("paypalAddress", binding.paypalAddressEt.getText().toString().trim());

                Map<String, Object> map = new HashMap<>();
                // Only paypalInfo is replaced, so any bankInfo already in the same document stays
                // as it was.
                map.put("paypalInfo", paypal);

                FirebaseFirestore.getInstance()
                        .collection("agent_withdrawals_account_info")
                        .document(Common.currentUser.getId())
                        .update(map)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (!isAdded()) return;

                                if (task.isSuccessful()) {

                                    Constants.showSnackBar(requireActivity(), "Withdrawals Info Saved", false);

                                }

                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The same detach guard as the other write callbacks, so no UI is
                                // touched once the fragment is gone.
                                if (!isAdded()) return;

                                Constants.showSnackBar(requireActivity(), e.getMessage(), true);

                                binding.saveBtn.setText(getResources().getString(R.string.save));
                                binding.progressBar.setVisibility(View.GONE);
                                binding.saveBtn.setEnabled(true);
                            }
                        });
            }
        }
    }

}
