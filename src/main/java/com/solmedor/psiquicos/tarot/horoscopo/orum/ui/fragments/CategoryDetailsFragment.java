/*
 * Shows one category's agents and banners, and starts a paid chat with an agent. The category
 * arrives as JSON in the arguments. The view loads a banner carousel over Retrofit and a list of
 * agents from Firestore, filtered by spoken language on the server and by category on the client.
 * The language checkboxes rewrite filterValues and call updateUI, which resets paging and reloads.
 * Every load reports through the IOnLoadAgentsListener callbacks, and scrolling to the bottom
 * fetches pages of ten. A Realtime Database listener keeps listed agents' online flags current,
 * and a chat tap checks the user's wallet and refund minutes before opening ChatActivity or a
 * low-minutes dialog.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.gson.Gson;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ReviewListActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.AsesoresAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ViewPagerAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentCategoryDetailsBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLoadAgentsListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.UserOnlineStatus;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.banner.BannerModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.category.CategoryModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitFCMClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for both adapters and as its own agent-load listener, so every
 * click ends in onClick and every load result ends in onLoadAgentSuccess or onLoadAgentFailure.
 */
public class CategoryDetailsFragment extends Fragment implements IOnRecyclerClickListener, IOnLoadAgentsListener {

    private FragmentCategoryDetailsBinding binding;
    private IFCMService ifcmService;
    private NavController navController;
    /**
     * Set once in onCreate from the arguments; its id selects the banners and decides which
     * fetched agents are kept.
     */
    private CategoryModel selectedCategory;
    private IOnLoadAgentsListener listener;
    /**
     * Firestore paging cursor: the last document of the most recent page, read by startAfter in
     * fetchMoreAgents; updateUI resets it to null for a fresh query.
     */
    private DocumentSnapshot lastVisible;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list shown by the adapter; onLoadAgentSuccess replaces its contents with each list
     * it receives, and the presence listener and onClick index into it by adapter position.
     */
    private List<OrumUser> agentList = new ArrayList<>();
    private AsesoresAdapter adapter;
    private List<BannerModel> bannerList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private boolean isScrolling = false;
    /**
     * isLastItemReached stops paging once a page comes back short or empty; isFetchingMore is true
     * while a page request is in flight, so the scroll listener does not start a second one.
     */
    private boolean isLastItemReached = false;
    private boolean isFetchingMore = false;
    List<OrumUser> tempFilterData = new ArrayList<>();
    /**
     * Language values sent to Firestore's array-contains-any on spoken_language; the checkbox
     * listeners rebuild it.
     */
    List<String> filterValues = new ArrayList<>();

    private static final long DELAY_MS = 3000;
    /**
     * Created on the thread that builds the fragment, so the delayed banner advance runs on the UI
     * thread and may touch views.
     */
    private final Handler bannerHandler = new Handler();

    /**
     * Each page change, manual or automatic, cancels the pending advance and schedules a new one
     * DELAY_MS later. The carousel therefore moves every 3 seconds, and a swipe restarts the
     * countdown. With 4 banners, index 3 wraps to 0 and any other index moves forward by one.
     */
    ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            bannerHandler.removeCallbacksAndMessages(null); // Remove previous callbacks
            bannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int currentItem = binding.viewPager.getCurrentItem();
                    if (currentItem == binding.viewPager.getAdapter().getItemCount() - 1) {
                        // Last page, go to first page
                        binding.viewPager.setCurrentItem(0);
                    } else {
                        // Go to next page
                        binding.viewPager.setCurrentItem(currentItem + 1);
                    }
                }
            }, DELAY_MS);
        }
    };


    private ProgressDialog progressDialog;

    public CategoryDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * The category is passed as a JSON string under the "category" key and rebuilt with Gson.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String categoryJson = getArguments().getString("category");
            selectedCategory = new Gson().fromJson(categoryJson, CategoryModel.class);
        }

    }


    /**
     * The binding is kept after onDestroyView, so a recreated view gets the same root back.
     * Inflation, the Retrofit service and the presence listener are therefore set up once per
     * fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (binding == null) {
            binding = FragmentCategoryDetailsBinding.inflate(inflater, container, false);
            // Retrofit service used by loadBanners to fetch the category's banners.
            ifcmService = RetrofitFCMClient.getInstance().create(IFCMService.class);
            if (selectedCategory != null) {
                // Spanish shows the name field; any other app language shows name_en.
                binding.categoryNameTv.setText(Constants.APP_LANGUAGE.equals("es") ? selectedCategory.getName() : selectedCategory.getName_en());
            }
            listener = this;
            agentAvailabilityStatusListener();

        }


        return binding.getRoot();
    }

    /**
     * Runs on every view creation, after onCreateView. It rebuilds the dialog, layout manager,
     * adapter, banner and filters, and the filter setup is what starts the first agent load.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
        // Not cancelable, so the user waits for the wallet lookup in checkWalletInfo to finish.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        binding.recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);


        setUpBanner();
        // The adapter is given the field list and this fragment as its click listener, so
        // positions reported to onClick index that same list.
        adapter = new AsesoresAdapter(agentList, getContext(), this);
        binding.recyclerView.setAdapter(adapter);

        setupTrendingFilter();

        binding.backBtn.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

    }

    boolean setupFilter = false;


    /**
     * Wires the three language toggles so that All and the single-language boxes exclude each
     * other. Checking All clears the others and asks for both languages; checking one language
     * unchecks All. Checking the box for the app language at the end fires the shared listener,
     * which calls updateUI and starts the first load. For an app language other than en or es, no
     * box is checked here and nothing loads.
     */
    private void setupTrendingFilter() {
        binding.mainContainerLayout.setVisibility(View.VISIBLE);
        binding.checkBoxAll.setOnCheckedChangeListener(null);
        binding.checkBoxEnglish.setOnCheckedChangeListener(null);
        binding.checkBoxSpanish.setOnCheckedChangeListener(null);

        // Unchecking All does nothing; only a check reloads. Unchecking English and Spanish from
        // here fires their listener, which finds both unchecked and leaves filterValues as just
        // set.
        binding.checkBoxAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            binding.checkBoxAll.setChecked(isChecked);
            if (isChecked) {
                binding.checkBoxEnglish.setChecked(false);
                binding.checkBoxSpanish.setChecked(false);
                binding.checkBoxAll.setChecked(true);
                filterValues.clear();
                filterValues.add("english");
                filterValues.add("spanish");

                updateUI();
            }
        });

        // Reads both boxes rather than only the one that changed, so English and Spanish checked
        // together reload with both values. If both end up unchecked, no branch runs: the list
        // stays as it was and filterValues keeps its last contents.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            // Uncheck "All" if any of the other checkboxes are checked
            if (binding.checkBoxEnglish.isChecked() || binding.checkBoxSpanish.isChecked()) {
                filterValues.clear();
                binding.checkBoxAll.setChecked(false);
            }

            if (binding.checkBoxEnglish.isChecked() && binding.checkBoxSpanish.isChecked()) {
                filterValues = new ArrayList<>();
                filterValues.add("english");
                filterValues.add("spanish");
                updateUI();
            } else if (binding.checkBoxEnglish.isChecked()) {
                filterValues = new ArrayList<>();
                filterValues.add("english");
                updateUI();
            } else if (binding.checkBoxSpanish.isChecked()) {
                filterValues = new ArrayList<>();
                filterValues.add("spanish");
                updateUI();
            }
        };

        binding.checkBoxEnglish.setOnCheckedChangeListener(onCheckedChangeListener);
        binding.checkBoxSpanish.setOnCheckedChangeListener(onCheckedChangeListener);

        // Setting the box checked fires onCheckedChangeListener, which reloads, before the add on
        // the next line runs.
        if (Constants.APP_LANGUAGE.equals("en")) {
            binding.checkBoxEnglish.setChecked(true);
            filterValues.add("english");
        } else if (Constants.APP_LANGUAGE.equals("es")) {
            binding.checkBoxSpanish.setChecked(true);
            filterValues.add("spanish");
        }
    }

    /**
     * Starts a fresh query. It clears the paging cursor and the end flag so fetchMoreAgents may
     * run again, empties the shown list, and hides it behind the progress bar until
     * onLoadAgentSuccess or onLoadAgentFailure.
     */
    private void updateUI() {
        updateRadioButtonBackgrounds();
        lastVisible = null;
        isLastItemReached = false;
        binding.recyclerView.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        agentList.clear();
        loadAgents();

    }

    /**
     * Styles each toggle by its checked state: a selected background with white text, or an
     * unselected background with blue text.
     */
    private void updateRadioButtonBackgrounds() {

        binding.checkBoxAll.setBackgroundResource(binding.checkBoxAll.isChecked() ? R.drawable.filter_button_selected : R.drawable.filter_button_unselected);
        binding.checkBoxAll.setTextColor(binding.checkBoxAll.isChecked() ? getResources().getColor(R.color.white) : requireActivity().getColor(R.color.blueColor));


        binding.checkBoxEnglish.setBackgroundResource(binding.checkBoxEnglish.isChecked() ? R.drawable.filter_button_selected : R.drawable.filter_button_unselected);
        binding.checkBoxEnglish.setTextColor(binding.checkBoxEnglish.isChecked() ? getResources().getColor(R.color.white) : requireActivity().getColor(R.color.blueColor));

        binding.checkBoxSpanish.setBackgroundResource(!binding.checkBoxSpanish.isChecked() ? R.drawable.filter_button_unselected : R.drawable.filter_button_selected);
        binding.checkBoxSpanish.setTextColor(binding.checkBoxSpanish.isChecked() ? getResources().getColor(R.color.white) : requireActivity().getColor(R.color.blueColor));

        setRadioButtonState(binding.checkBoxAll, binding.checkBoxAll.isChecked());
        setRadioButtonState(binding.checkBoxEnglish, binding.checkBoxEnglish.isChecked());
        setRadioButtonState(binding.checkBoxSpanish, binding.checkBoxSpanish.isChecked());
    }


    /**
     * Also shows a like icon at the end of a selected toggle and removes it (resource 0) when
     * unselected; the icon padding is 12 pixels.
     */
    private void setRadioButtonState(CheckBox checkBox, boolean isSelected) {
        int drawableEnd = isSelected ? R.drawable.com_facebook_button_like_icon_selected : 0;
        checkBox.setBackgroundResource(isSelected ? R.drawable.filter_button_selected : R.drawable.filter_button_unselected);
        checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0);
        checkBox.setCompoundDrawablePadding(12);
    }

    /**
     * Requests banners for the category in ascending order and in the app language (en maps to
     * english, anything else to spanish). A non-empty answer refills bannerList in place, the list
     * given to the ViewPagerAdapter in setUpBanner, and re-attaches the indicator so it counts the
     * new pages. An empty, unsuccessful or failed response hides the whole banner block.
     */
    private void loadBanners() {
        ifcmService.get_banner_details(selectedCategory.getId(), "asc", Constants.APP_LANGUAGE.equals("en") ? "english" : "spanish").enqueue(new Callback<List<BannerModel>>() {
            @Override
            public void onResponse(Call<List<BannerModel>> call, Response<List<BannerModel>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    bannerList.clear();
                    bannerList.addAll(response.body());
                    viewPagerAdapter.notifyDataSetChanged();
                    binding.circleIndicator.setViewPager(binding.viewPager);
                    binding.bannerLayout.setVisibility(View.VISIBLE);
                } else binding.bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<BannerModel>> call, Throwable t) {
                binding.bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Listens to every child of Users in the Realtime Database, but only onChildChanged acts. When
     * a changed user's key matches a listed agent id, it copies isOnline onto that agent,
     * refreshes its row, and writes the flag to the agent's document in the Firestore users
     * collection. Users not in agentList are ignored.
     */
    private void agentAvailabilityStatusListener() {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
        databaseReference.child("Users").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                if (snapshot.exists()) {
                    UserOnlineStatus status = snapshot.getValue(UserOnlineStatus.class);
                    if (status != null) {
                        for (int i = 0; i < agentList.size(); i++) {
                            // Stops at the first match, so a single change updates a single row.
                            if (agentList.get(i).getId().equals(snapshot.getKey())) {
                                agentList.get(i).setOnline(status.isOnline);
                                adapter.notifyItemChanged(i);
                                Map<String, Object> hashMap = new HashMap<>();
                                hashMap.put("isOnline", status.isOnline);
                                FirebaseFirestore.getInstance().collection("users").document(agentList.get(i).getId()).update(hashMap);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Builds a new local list, separate from the field, that collects this query's results. Later
     * pages from fetchMoreAgents and the scroll listener append to this same list. Each callback
     * hands the whole collected list to onLoadAgentSuccess, which copies it into the field.
     */
    public void loadAgents() {
        List<OrumUser> agentList = new ArrayList<>();

        // Filters type and language on the server and sorts online agents first, then by rating
        // count. Category membership is checked on the client, so up to 1000 documents may yield
        // no agent for this category.
        FirebaseFirestore.getInstance().collection("agents")
                .whereEqualTo("type", "agent")
                .whereArrayContainsAny("spoken_language", filterValues)
                .orderBy("isOnline", Query.Direction.DESCENDING)
                .orderBy("numberOfRating", Query.Direction.DESCENDING)
                .limit(1000)
                .get()
                .addOnSuccessListener(snapshot -> {
                    if (!snapshot.isEmpty()) {
                        for (DocumentSnapshot documentSnapshot : snapshot.getDocuments()) {
                            OrumUser orumUser = documentSnapshot.toObject(OrumUser.class);
                            orumUser.updateLanguageFields();
                            orumUser.setOnline((Boolean) documentSnapshot.get("isOnline"));
                            if (orumUser.getCategories_ids() != null && orumUser.getCategories_ids().contains(selectedCategory.getId())) {
                                agentList.add(orumUser);
                            }
                        }

                        // The last document becomes the cursor even if no agent matched, so
                        // fetchMoreAgents continues after it. When nothing matched, paging
                        // continues at once instead of showing an empty list.
                        lastVisible = snapshot.getDocuments().get(snapshot.size() - 1);
                        if (!agentList.isEmpty()) {
                            listener.onLoadAgentSuccess(agentList);
                        }else {
                            fetchMoreAgents(agentList);
                        }
                    } else {
                        // An empty result reports the empty list, and onLoadAgentSuccess shows the
                        // message text if nothing is on screen.
                        listener.onLoadAgentSuccess(agentList);
                    }
                    // Attached after each first-page load and bound to this load's list, so
                    // scrolled pages append to it.
                    setupScrollListener(agentList);
                }).addOnFailureListener(e -> {
                    listener.onLoadAgentFailure(e.getMessage());
                });
    }

    /**
     * Requests the next ten documents after lastVisible with the same filters and order, keeps
     * those in the category, and appends them to agentsList. A page with a match reports the whole
     * list; a page without one asks for another page. A short page, e.g. 7 documents, marks the
     * end. An empty page marks the end and reports the list as it stands.
     */
    private void fetchMoreAgents(List<OrumUser> agentsList) {
        if (isLastItemReached) {
            return;
        }
        // Blocks the scroll listener from starting another request until this one succeeds or
        // fails.
        isFetchingMore = true;

        FirebaseFirestore.getInstance().collection("agents")
                .whereEqualTo("type", "agent")
                .whereArrayContainsAny("spoken_language", filterValues)
                .orderBy("isOnline", Query.Direction.DESCENDING)
                .orderBy("numberOfRating", Query.Direction.DESCENDING)
                .startAfter(lastVisible)
                .limit(10)
                .get()
                .addOnSuccessListener(snapshot -> {
                    isFetchingMore = false;
                    boolean listChanged = false;
                    for (DocumentSnapshot documentSnapshot : snapshot.getDocuments()) {
                        OrumUser orumUser = documentSnapshot.toObject(OrumUser.class);
                        orumUser.updateLanguageFields();
                        orumUser.setOnline((Boolean) documentSnapshot.get("isOnline"));
                        if (orumUser.getCategories_ids() != null && orumUser.getCategories_ids().contains(selectedCategory.getId())) {
                            agentsList.add(orumUser);
                            listChanged = true;

                            Log.d("agents",""+orumUser.isOnline());
                        }
                    }

                    if (listChanged) {
                        listener.onLoadAgentSuccess(agentsList);
                    } else {
                        fetchMoreAgents(agentsList);
                    }

                    if (snapshot.size() > 0) {
                        lastVisible = snapshot.getDocuments().get(snapshot.size() - 1);
                        if (snapshot.size() < 10) {
                            isLastItemReached = true;
                        }
                    } else {
                        isLastItemReached = true;
                        listener.onLoadAgentSuccess(agentsList);
                    }
                })
                .addOnFailureListener(e -> {
                    isFetchingMore = false;
                    listener.onLoadAgentFailure(e.getMessage());
                });
    }

    /**
     * Loads the next page when the user scrolls down and reaches the bottom. The threshold is the
     * content child's height minus the viewport height: with a 2400 px child in a 1600 px view, it
     * triggers at scrollY 800 or more. Scrolling up, the end flag, or a request in flight each
     * suppress it.
     */
    private void setupScrollListener(List<OrumUser> agentsList) {
        binding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY > oldScrollY && scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && !isLastItemReached && !isFetchingMore) {

                        fetchMoreAgents(agentsList);
                    }
                }
            }
        });
    }


    /**
     * Turning off clipping with three offscreen pages lets neighbouring banners render beside the
     * current one. The inner RecyclerView, ViewPager2's child 0, loses its overscroll glow, and
     * pages are 10 px apart. Registering the callback starts auto-advance, and loadBanners fills
     * the initially empty list.
     */
    private void setUpBanner() {
        binding.viewPager.setClipToPadding(false);
        binding.viewPager.setClipChildren(false);
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        compositePageTransformer.addTransformer(new MarginPageTransformer(10));
        compositePageTransformer.addTransformer((page, position) -> {
            float r = 1 - Math.abs(position);
        });
        binding.viewPager.setPageTransformer(compositePageTransformer);
        viewPagerAdapter = new ViewPagerAdapter(getContext(), bannerList, this);
        binding.viewPager.setAdapter(viewPagerAdapter);

        viewPagerAdapter.notifyDataSetChanged();
        binding.circleIndicator.setViewPager(binding.viewPager);
        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback);
        loadBanners();
    }

    /**
     * Unregisters the page callback and drops any pending advance, so the delayed runnable cannot
     * move a view that is gone.
     */
    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
            bannerHandler.removeCallbacksAndMessages(null);

        }
        super.onDestroyView();
    }


    /**
     * Routes adapter clicks by action. Agent actions need a non-empty agentList because they index
     * it by position; banner actions index bannerList and pass the guard even when no agents are
     * loaded. chat and bannerChat set Common.selectedAgent and go through the wallet check, or to
     * login when no user is signed in. review opens the review list, bannerClick loads the agent
     * from Firestore first, and any other action opens the profile.
     */
    @Override
    public void onClick(View view, int position, String action) {
        if (agentList.size() > 0 || action.equals("bannerChat") || action.equals("bannerClick"))
            if (action.equals("chat")) {
                Common.selectedAgent = agentList.get(position);
                if (Common.currentUser != null) {
                    checkWalletInfo();
                } else {
                    startActivity(new Intent(requireContext(), LoginActivity.class));
                }
            } else if (action.equals("bannerChat")) {
                // A banner chat builds a partial agent from just the banner's id, name, price and
                // image.
                Common.selectedAgent = new OrumUser();
                Common.selectedAgent.setId(bannerList.get(position).getAgentId());
                Common.selectedAgent.setName(bannerList.get(position).getName());
                Common.selectedAgent.setPrice(bannerList.get(position).getPrice());
                Common.selectedAgent.setImg(bannerList.get(position).getImageUrl());

                if (Common.currentUser != null) {
                    checkWalletInfo();
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

            } else if (action.equals("review")) {
                Common.selectedAgent = agentList.get(position);
                startActivity(new Intent(getContext(), ReviewListActivity.class));
            } else if (action.equals("bannerClick")) {
                // Reads the banner's agent document from users; the profile opens only if it
                // exists, with the online and busy flags treated as false unless stored as true.
                FirebaseFirestore.getInstance().collection("users").document(bannerList.get(position).getAgentId())
                        .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                if (documentSnapshot.exists()) {
                                    Common.selectedAgent = documentSnapshot.toObject(OrumUser.class);
                                    Common.selectedAgent.setOnline(Boolean.TRUE.equals(documentSnapshot.get("isOnline")));
                                    Common.selectedAgent.setBusy(Boolean.TRUE.equals(documentSnapshot.get("isBusy")));
                                    navController.navigate(R.id.action_navigation_category_details_to_navigation_profile_details2);

                                }
                            }
                        });
            } else {
                Common.selectedAgent = agentList.get(position);
                navController.navigate(R.id.action_navigation_category_details_to_navigation_profile_details2);
            }
    }


    /**
     * Shows the progress dialog and reads the user's wallet document, writing 0 back for a
     * negative minutes or freeMinutes field. It then looks up a refund record for this user and
     * agent. Both stored minute fields are divided by 60 and compared with the agent's price
     * truncated to an int: minutes 300 and freeMinutes 120 give 5 + 2 = 7, so a price of "5.0" (5)
     * passes. With a refund record and a total below the price, the record is passed on; otherwise
     * goToChatActivity gets null. A missing wallet is created.
     */
    private void checkWalletInfo() {
        // Reset before the lookup so a previous agent's refund does not carry over.
        Common.refundMinutes = 0;
        progressDialog.show();
        FirebaseFirestore.getInstance().collection("wallet")
                .document(Common.currentUser.getId())
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        WalletInfo walletInfo = documentSnapshot.toObject(WalletInfo.class);
                        if (walletInfo != null) {

                            if (walletInfo.getFreeMinutes() < 0) {
                                documentSnapshot.getReference().update("freeMinutes", 0);
                            }
                            if (walletInfo.getMinutes() < 0) {
                                documentSnapshot.getReference().update("minutes", 0);
                            }
                            double premiumMinutes = walletInfo.getMinutes() / 60;
                            double freeMinutes = walletInfo.getFreeMinutes() / 60;
                            double totalMinutes = premiumMinutes + freeMinutes;
                            int price = (int) Double.parseDouble(Common.selectedAgent.getPrice());
                            FirebaseFirestore.getInstance().collection("refund_minutes").whereEqualTo("userId", Common.currentUser.getId())
                                    .whereEqualTo("agentId", Common.selectedAgent.getId()).get()
                                    .addOnSuccessListener(documentSnapshots -> {
                                        if (documentSnapshots.getDocuments().size() > 0) {
                                            RefundModel model = documentSnapshots.getDocuments().get(0).toObject(RefundModel.class);
                                            Common.refundMinutes = (model == null) ? 0 : model.getMinutes();
                                            if (totalMinutes < price) {
                                                // A non-positive refund balance is stored back as 0
                                                // and still passed on, so goToChatActivity sees 0
                                                // refund minutes.
                                                if (model != null && model.getMinutes() <= 0) {
                                                    documentSnapshots.getDocuments().get(0).getReference().update("minutes", 0);
                                                    model.setMinutes(0);
                                                    model.setId(documentSnapshots.getDocuments().get(0).getId());
                                                    goToChatActivity(walletInfo, model);
                                                } else if (model != null) {
                                                    model.setId(documentSnapshots.getDocuments().get(0).getId());
                                                    goToChatActivity(walletInfo, model);
                                                }
                                            } else {
                                                goToChatActivity(walletInfo, null);
                                            }
                                        } else {
                                            goToChatActivity(walletInfo, null);
                                        }
                                    });
                        } else {
                            progressDialog.dismiss();
                            Constants.showSnackBar(requireActivity(), "Creating Wallet \n Wallet not found", true);
                            createWallet(Common.currentUser.getId());
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                    }
                });
    }

    /**
     * Recomputes the balance the chat will use. Without a refund record it is minutes / 60 +
     * freeMinutes / 60. With one, it is the refund's minutes as they are plus minutes / 60, and
     * freeMinutes is left out; e.g. refund 4, minutes 120 and price 5 give 4 + 2 = 6, which opens
     * the chat. Below the price, the low-minutes dialog is shown. Otherwise the wallet, balances
     * and refund record are stored in Common for ChatActivity, and the latest chat message is
     * cleared.
     */
    private void goToChatActivity(WalletInfo walletInfo, RefundModel model) {
        double remainingMin = (model != null) ? model.getMinutes() : walletInfo.getMinutes() / 60;
        double otherMinutes = (model != null) ? walletInfo.getMinutes() : walletInfo.getFreeMinutes();
        double totalMinutes = remainingMin + (otherMinutes / 60);
        if (totalMinutes < (int) Double.parseDouble(Common.selectedAgent.getPrice())) {
            progressDialog.dismiss();
            showAlertDialog();
        } else {
            progressDialog.dismiss();
            Common.currentWallet = walletInfo;
            Common.currentMinutes = walletInfo.getMinutes();
            // Refund minutes are added to the free balance that ChatActivity reads.
            Common.freeMinutes = walletInfo.getFreeMinutes() + ((model != null) ? model.getMinutes() : 0);
            Common.refundModel = model;
            Common.LatestChatMessage = null;
            startActivity(new Intent(requireContext(), ChatActivity.class));
        }
    }

    /**
     * Custom dialog shown when the balance is below the price. Close and cancel only dismiss it;
     * the read button opens ChatActivity with both balances set to 0. The window background is
     * made transparent so only the layout's own shape shows.
     */
    private void showAlertDialog() {
        AlertDialog alertDialogBuilder = new AlertDialog.Builder(requireContext()).create();
        View customLayout = LayoutInflater.from(requireContext()).inflate(R.layout.low_min_dialog_layout, null);
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(customLayout);
        alertDialogBuilder.setCancelable(false);
        Button readBtn = customLayout.findViewById(R.id.readMode);
        Button cancelBtn = customLayout.findViewById(R.id.cancelBtn);
        ImageView closeBtn = customLayout.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(view -> {
            alertDialogBuilder.dismiss();
        });
        readBtn.setOnClickListener(view -> {
            alertDialogBuilder.dismiss();
            Common.currentMinutes = 0;
            Common.freeMinutes = 0;
            Intent intent = new Intent(requireContext(), ChatActivity.class);
            startActivity(intent);
        });
        cancelBtn.setOnClickListener(view -> {
            alertDialogBuilder.dismiss();
        });

        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.show();
    }


    /**
     * Stores a starting wallet of 300 in minutes and no money, which the division by 60 elsewhere
     * reads as 5. On success it fills Common as goToChatActivity would, with no free minutes and
     * no refund, and opens the chat directly without the price check.
     */
    private void createWallet(String uid) {
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.setWallet(0.0);
        walletInfo.setMinutes(300.0);
        walletInfo.setMoneySpent(0.0);


        FirebaseFirestore.getInstance().collection("wallet").document(uid).set(walletInfo)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Common.currentWallet = walletInfo;
                            Common.currentMinutes = walletInfo.getMinutes();
                            Common.freeMinutes = 0.0;
                            Common.refundModel = null;
                            Intent i = new Intent(getContext(), ChatActivity.class);
                            startActivity(i);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                    }
                });
    }

    @Override
    public void onResume() {
        requireActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        );
        super.onResume();
    }


    /**
     * Receives the whole collected list from a load or page, not just the new items, so the field
     * is cleared and refilled rather than appended to. An empty list shows the message only when
     * nothing is on screen, so a final empty page leaves earlier results visible.
     */
    @Override
    public void onLoadAgentSuccess(List<OrumUser> agentList) {
        if (agentList.size() > 0) {
            this.agentList.clear();
            binding.progressBar.setVisibility(View.GONE);
            int size = this.agentList.size();
            this.agentList.addAll(agentList);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.messageTv.setVisibility(View.GONE);
            adapter.updateData(this.agentList);
        } else {
            if (this.agentList.isEmpty()) {
                binding.messageTv.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }
        }

    }



    @Override
    public void onLoadAgentFailure(String message) {
        binding.messageTv.setVisibility(View.VISIBLE);
    }


}
