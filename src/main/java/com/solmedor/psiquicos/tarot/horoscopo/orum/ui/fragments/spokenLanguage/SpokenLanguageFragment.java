/*
 * Lets the user mark the languages they speak with two checkboxes and saves that choice to their
 * document in the Firestore "agents" collection. The boxes start from the shared
 * Common.currentUser. Each box's tint follows its checked state: green when checked, black when
 * not. On save, the checked boxes become a list, and an empty list is refused with a snackbar
 * before any write. While the update runs, the progress bar takes the place of the save button's
 * label, and both are restored on either outcome if the fragment is still attached.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments.spokenLanguage;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentSpokenLanguageBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class SpokenLanguageFragment extends Fragment {

    private FragmentSpokenLanguageBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentSpokenLanguageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paper has to be initialised here because Paper.book() is called later, in the save
        // success callback.
        Paper.init(requireContext());

        // Both colour lists are resolved once and then captured by the listeners and callbacks
        // below.
        ColorStateList greenColorState = requireActivity().getColorStateList(R.color.greenTextColor);
        ColorStateList blackColorState = requireActivity().getColorStateList(R.color.blackColor);
        // Both boxes start black, and any box found in the saved list is re-tinted green just
        // below.
        binding.englishCB.setButtonTintList(blackColorState);
        binding.spanishCB.setButtonTintList(blackColorState);


        // Common.currentUser must already be set. A null language list leaves both boxes
        // unchecked, and matching uses only the exact lowercase strings "english" and "spanish".
        if (Common.currentUser.getSpoken_language() != null) {
            List<String> spokenLang = Common.currentUser.getSpoken_language();
            if (spokenLang != null) {
                if (spokenLang.contains("english")) {
                    // The change listeners are attached only after this block, so setChecked fires
                    // none of them here and the green tint has to be set by hand.
                    binding.englishCB.setChecked(true);
                    binding.englishCB.setButtonTintList(greenColorState);
                }
                if (spokenLang.contains("spanish")) {
                    binding.spanishCB.setChecked(true);
                    binding.spanishCB.setButtonTintList(greenColorState);
                }
            }
        }

        binding.englishCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.englishCB.setButtonTintList(greenColorState);
            } else {
                binding.englishCB.setButtonTintList(blackColorState);
            }
        });

        binding.spanishCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.spanishCB.setButtonTintList(greenColorState);
            } else {
                binding.spanishCB.setButtonTintList(blackColorState);
            }
        });

        binding.backBtn.setOnClickListener(view1 -> {
            requireActivity().onBackPressed();
        });

        binding.saveBtn.setOnClickListener(view1 -> {

            // The list is built in a fixed order, English before Spanish, so checking both always
            // gives ["english", "spanish"] whatever order the user ticked them in.
            List<String> updatedSpokenLanguages = new ArrayList<>();
            if (binding.englishCB.isChecked()) {
                updatedSpokenLanguages.add("english");
            }
            if (binding.spanishCB.isChecked()) {
                updatedSpokenLanguages.add("spanish");
            }

            if (updatedSpokenLanguages.isEmpty()) {
                Constants.showSnackBar(requireActivity(), "Please select at least one language.", true);
                return;
            }

            binding.progressBar.setVisibility(View.VISIBLE);
            // The label is cleared so the progress bar shows inside the button instead of the
            // text.
            binding.saveBtn.setText("");

            FirebaseFirestore db = FirebaseFirestore.getInstance();
            // The agent document is keyed by the current user's id.
            DocumentReference agentDoc = db.collection("agents").document(Common.currentUser.getId());

            // update() replaces the whole spoken_language field with the new list. Firestore fails
            // an update when the document does not exist, which leads to the failure branch.
            agentDoc.update("spoken_language", updatedSpokenLanguages)
                    .addOnSuccessListener(unused -> {
                        // The in-memory user and the cached "user_info" change only after
                        // Firestore accepts the write, so all three stay in step, even when the
                        // screen has been left meanwhile.
                        Common.currentUser.setSpoken_language(updatedSpokenLanguages);
                        Paper.book().write("user_info", Common.currentUser);
                        // After the write succeeds, the fragment may already be detached.
                        // requireActivity() and the binding are used only when it is still added.
                        if (!isAdded()) return;
                        Constants.showSnackBar(requireActivity(), "Languages updated successfully!", false);
                        binding.progressBar.setVisibility(View.GONE);
                        binding.saveBtn.setText(getString(R.string.save));
                    })
                    .addOnFailureListener(e -> {
                        // The same attachment check applies here, because requireActivity() throws
                        // once the fragment is detached.
                        if (!isAdded()) return;
                        Constants.showSnackBar(requireActivity(), "Failed to update languages.", true);
                        binding.progressBar.setVisibility(View.GONE);
                        binding.saveBtn.setText(getString(R.string.save));
                    });
        });
    }
}
