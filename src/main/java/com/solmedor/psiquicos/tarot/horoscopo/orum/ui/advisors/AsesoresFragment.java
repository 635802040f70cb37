/*
 * Drives the advisor home screen: it loads agent categories from Firestore, banners through a
 * Retrofit service, and pages of agents filtered by spoken language, putting online agents in a
 * trending list and the rest in a main list. Typing in the search header sends the text to an
 * Algolia index, and the results replace the main list until the search closes, when tempList
 * restores it. When the user is an agent, an online switch writes the status to Realtime Database
 * and Firestore and starts or stops ScreenOnService. A chat tap checks the user's wallet and
 * refund minutes before opening ChatActivity, passing the chosen agent and minute balances through
 * static fields on Common.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.advisors;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.algolia.search.saas.Client;
import com.algolia.search.saas.CompletionHandler;
import com.algolia.search.saas.Index;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ChatActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.LoginActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.activities.ReviewListActivity;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.AsesoresAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.CategoryAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.adapter.ViewPagerAdapter;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.FragmentAsesoresBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnLoadAgentsListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.listener.IOnRecyclerClickListener;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.OrumUser;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.RefundModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.UserOnlineStatus;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.WalletInfo;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.banner.BannerModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.model.category.CategoryModel;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ApiService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.IFCMService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitFCMClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.RetrofitSocketClient;
import com.solmedor.psiquicos.tarot.horoscopo.orum.service.ScreenOnService;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AsesoresFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, IOnLoadAgentsListener, IOnRecyclerClickListener{

    /**
     * Plain views. Only discoverTv is assigned, in initView, from the binding.
     */
    TextView agentMessageTv;
    TextView discoverTv;
    TextView textView;

    /**
     * Inflated once per fragment instance in onCreateView and kept after that, so returning to
     * this screen reuses the loaded lists and adapters instead of reloading them.
     */
    private FragmentAsesoresBinding binding;
    private AsesoresViewModel asesoresViewModel;
    private ViewPagerAdapter viewPagerAdapter;
    private CategoryAdapter categoryAdapter;
    private NavController navController;
    private ProgressDialog progressDialog;
    /**
     * adapter shows agentList and trendingAdapter shows trendingAgents. Both get those exact list
     * objects, so changing the lists and then notifying the adapter redraws the rows.
     */
    private AsesoresAdapter adapter, trendingAdapter;
    private IOnLoadAgentsListener listener;
    private IOnRecyclerClickListener clickListener;
    private static final long DELAY_MS = 3000;
    private ApiService socketApiService;
    private IFCMService ifcmService;
    private Client client;
    private Index index;
    /**
     * Firestore paging cursor: the last document of the most recent page, passed to startAfter so
     * the next query continues from there.
     */
    private DocumentSnapshot lastVisible;
    /**
     * agentList holds agents shown in the main list (offline agents from the language query, or
     * search hits). trendingAgents holds online agents from the same query.
     */
    private List<OrumUser> agentList = new ArrayList<>(), trendingAgents = new ArrayList<>(), filteredData = new ArrayList<>();
    /**
     * Copy of agentList taken after each Firestore load. Closing the search or pressing back puts
     * it back into agentList, undoing the search results.
     */
    private ArrayList<OrumUser> tempList = new ArrayList<>();
    private List<BannerModel> bannerList = new ArrayList<>();
    private List<CategoryModel> categories = new ArrayList<>();
    /**
     * isRefresh blocks overlapping pull-to-refresh runs until a trending load finishes.
     * isLastItemReached stops scroll paging once a short page arrives.
     */
    private boolean isRefresh = false, isScrolling = false, isLastItemReached = false;

    /**
     * Algolia callback that keeps only online hits whose agent_language matches the app language
     * ("en" to "english", "es" to "spanish"). It swaps them into trendingAgents in one step when
     * the loop reaches the last hit. If there are no hits the loop never runs, so trendingAgents
     * keeps its earlier contents.
     */
    private final CompletionHandler trendingCompletionHandler = (jsonObject, e) -> {

        // A search error leaves the trending list as it was.
        if (e != null) {
            return;
        }

        try {
            // The response's "hits" array holds one JSON object per matching agent. Each is mapped
            // to OrumUser with Gson.
            JSONArray array = Objects.requireNonNull(jsonObject).getJSONArray("hits");
            List<OrumUser> agents = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject agentObj = array.getJSONObject(i);
                OrumUser agent = new Gson().fromJson(agentObj.toString(), OrumUser.class);
                Log.d("trendingOnline", agent.isOnline()+"");
                if (agent.isOnline()) {
                    if ((Constants.APP_LANGUAGE.equals("en") && agent.getAgent_language().equals("english"))
                            || (Constants.APP_LANGUAGE.equals("es") && agent.getAgent_language().equals("spanish"))) {
                        agents.add(agent);
                    }
                }
                // Replacing the list only on the final index means the adapter is notified once
                // per response, not once per hit.
                if (i == array.length() - 1) {
                    trendingAgents.clear();
                    trendingAgents.addAll(agents);
                    trendingAdapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException ignored) {

        }
    };

    /**
     * Callback for the text search run by performSearch. It turns Algolia hits into OrumUser
     * objects and replaces the main list with them. Failures and empty results show the "no
     * advisor available" message and hide the spinner.
     */
    private CompletionHandler completionHandler = (jsonObject, e) -> {

        if (e != null) {
            binding.progressBar.setVisibility(View.GONE);
            binding.messageTv.setVisibility(View.VISIBLE);
            binding.messageTv.setText(R.string.no_adivser_available);
            return;
        }

        try {
            JSONArray array = Objects.requireNonNull(jsonObject).getJSONArray("hits");
            List<OrumUser> agents = new ArrayList<>();

            // With zero hits the loop below does nothing, so this branch is the only place an
            // empty search updates the screen. agentList still holds the previous content, but the
            // recycler was hidden when typing started.
            if (array.length() == 0) {
                binding.progressBar.setVisibility(View.GONE);
                binding.messageTv.setVisibility(View.VISIBLE);
                binding.messageTv.setText(R.string.no_adivser_available);
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject agentObj = array.getJSONObject(i);
                OrumUser agent = new Gson().fromJson(agentObj.toString(), OrumUser.class);
                // Hits with no agent_language are dropped. updateLanguageFields runs on each kept
                // agent before it is shown.
                if(agent != null && agent.getAgent_language()!=null) {
                    agent.updateLanguageFields();
                    agents.add(agent);
                    Log.d("language",agent.getAgent_language());
                }
                // On the last index the collected agents replace agentList and the results become
                // visible. A search with 3 hits where one lacks a language shows the other 2.
                if (i == array.length() - 1) {
                    agentList.clear();
                    agentList.addAll(agents);
                    adapter.notifyDataSetChanged();
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.messageTv.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.GONE);
                }
            }

        } catch (JSONException ignored) {

        }
    };
    private LinearLayoutManager linearLayoutManager;
    /**
     * Debounce for the search box. Each keystroke removes the pending runnable before posting a
     * new one, so only the latest text is searched.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private boolean isLoading = false;
    /**
     * Realtime Database listener on the "Users" node, kept so onDestroy can detach it.
     */
    private ChildEventListener availabilityListener;

    /**
     * Screen-off receiver, registered once in onStart and unregistered in onDestroy.
     */
    private ScreenOffBroadcastReceiver broadcastReceiver;
    /**
     * Language values for the Firestore array-contains-any query on spoken_language. Set by the
     * filter checkboxes and by the app language default in setupTrendingFilter.
     */
    List<String> filterValues = new ArrayList<>();
    List<OrumUser> tempFilterData = new ArrayList<>();

    /**
     * Registers the back handler and starts the availability listener. Both are bound to the
     * fragment, not its view, so they run once per instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back while the search header is open resets the screen to the pre-search state: restores
        // the list from tempList, clears the text, re-enables pull-to-refresh, shows the banner
        // and heading again, and scrolls to the top. Otherwise back closes the whole activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.searchHeaderLayout.searchContainerLayout.getVisibility() == View.VISIBLE) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            agentList.clear();
                            agentList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    binding.searchHeaderLayout.searchEditText.setText("");
                    binding.swipeRefreshLayout.setEnabled(true);
                    binding.viewPager.setVisibility(View.VISIBLE);
                    discoverTv.setVisibility(View.VISIBLE);
                    binding.nestedScrollView.scrollTo(0, 0);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.searchHeaderLayout.searchEditText.clearFocus();
                    hideAndShowHeader(false);
                } else {
                    requireActivity().finish();
                }
            }
        };
        // Passing this fragment as owner ties the callback to its lifecycle, so it only fires
        // while the fragment is at least started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        // update agent available status
        agentAvailabilityStatusListener();
    }

    /**
     * Runs on every view creation, even when the binding is reused, so the NavController is always
     * taken from the current view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        navController = Navigation.findNavController(view);
        binding.expertTv.setVisibility(View.GONE);
        if (Common.currentUser != null) {
            binding.profileImageView.setVisibility(View.VISIBLE);
            Glide.with(requireActivity())
                    .load(Common.currentUser.getImg())
                    .placeholder(R.drawable.blank_img)
                    .into(binding.profileImageView);
        }

        // Only agents can open their own profile from the avatar. The profile screen reads
        // Common.selectedAgent, so it is set to the current user before navigating.
        if (Common.currentUser != null && Common.currentUser.getType().equals("agent")) {
            binding.profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.selectedAgent = Common.currentUser;
                    navController.navigate(R.id.action_navigation_asesores_to_navigation_profile_details);
                }
            });
        }
    }

    /**
     * Builds the binding, services, search index, adapters and first load only when binding is
     * null. The search and focus listeners below are attached again on every call.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (binding == null) {
            binding = FragmentAsesoresBinding.inflate(inflater, container, false);
            socketApiService = RetrofitSocketClient.getInstance().create(ApiService.class);
            ifcmService = RetrofitFCMClient.getInstance().create(IFCMService.class);
            Paper.init(requireContext());

            // initView must run before the refresh task below, because the load methods use the
            // adapters and layout managers it creates.
            initView(binding.getRoot());

            //algolia
            client = new Client("YOUR_ALGOLIA_APP_ID", "YOUR_ALGOLIA_API_KEY");
            // An "orum.algolia.hosts" system property, when set, overrides the hosts the Algolia
            // client connects to.
            String hosts = System.getProperty("orum.algolia.hosts");
            if (hosts != null) client.setHosts(hosts);
            index = client.getIndex("agents_index");
            listener = this;
            clickListener = this;
            binding.swipeRefreshLayout.setEnabled(true);
            binding.swipeRefreshLayout.setOnRefreshListener(this);
            // Posting to the refresh layout defers the first load until after layout, so
            // setRefreshing(true) shows the spinner. setupTrendingFilter sets the language filter
            // and can start the first agent load through the checkbox listeners.
            binding.swipeRefreshLayout.post(() -> {

                // Before loading, an agent's busy flag and chat node are cleared by
                // updateAgentBusyStatus.
                if (Common.currentUser != null && Common.currentUser.getType().equals("agent")) {
                    updateAgentBusyStatus();
                }

                agentList.clear();
                binding.swipeRefreshLayout.setRefreshing(true);
                setupTrendingFilter();
                loadCategories();
            });
        }

        binding.searchHeaderLayout.clearSearchQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAndShowHeader(false);
            }
        });

        // Focus on the search field opens the keyboard and hides the main content, so only search
        // results are shown while typing.
        binding.searchHeaderLayout.searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, 0);
                binding.mainContainerLayout.setVisibility(View.GONE);
            }
        });


        binding.searchHeaderLayout.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Non-empty text hides the lists, shows the spinner and schedules a search 5 ms later.
            // Because any earlier pending search is removed first, fast typing sends only the
            // final text. Empty text cancels the pending search and drops focus.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text is read from the field, not from s. Each runnable captures its own
                // copy, so a later keystroke cannot change the query of one already posted.
                String text = binding.searchHeaderLayout.searchEditText.getText().toString();
                if (text.length() > 0) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.trendingRecyclerView.setVisibility(View.GONE);
                    binding.trendingExpertTv.setVisibility(View.GONE);
                    binding.messageTv.setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.VISIBLE);

                    handler.removeCallbacks(runnable);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            performSearch(text);
                        }
                    };

                    handler.postDelayed(runnable, 5);
                } else {
                    binding.searchHeaderLayout.searchEditText.clearFocus();
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return binding.getRoot();
    }

    /**
     * Asks the service for "main" banners in ascending order in the app's language ("english" for
     * "en", otherwise "spanish"). Any failure, empty body or unsuccessful response hides the
     * banner area.
     */
    private void loadBanner() {

        ifcmService.get_banner_details("main", "asc", Constants.APP_LANGUAGE.equals("en") ? "english" : "spanish")
                .enqueue(new Callback<List<BannerModel>>() {
                    @Override
                    public void onResponse(Call<List<BannerModel>> call, Response<List<BannerModel>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            bannerList.clear();
                            bannerList.addAll(response.body());
                            // The adapter was built over bannerList, so refilling the list and
                            // notifying shows the new pages. The circle indicator is re-attached
                            // so its dot count matches the new page count.
                            viewPagerAdapter.notifyDataSetChanged();
                            binding.circleIndicator.setViewPager(binding.viewPager);
                            binding.bannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.bannerLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<BannerModel>> call, Throwable t) {
                        binding.bannerLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Loads enabled categories sorted by their "order" field into the grid. The list is cleared
     * right away but refilled only on success, so a failed query leaves it empty.
     */
    private void loadCategories() {

        categories.clear();

        List<CategoryModel> temp = new ArrayList<>();

        FirebaseFirestore.getInstance().collection("agent_categories")
                .whereEqualTo("enabled", true)
                .orderBy("order", Query.Direction.ASCENDING)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(@NonNull QuerySnapshot queryDocumentSnapshots) {
                        // Each document is mapped to CategoryModel and collected in temp, then
                        // added to categories in one batch, followed by a single adapter
                        // notification.
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            CategoryModel category = documentSnapshot.toObject(CategoryModel.class);
                            temp.add(category);
                        }
                        categories.addAll(temp);
                        categoryAdapter.notifyDataSetChanged();

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("error", e.getMessage());
                    }
                });
    }

    /**
     * First page of the language-filtered agent query: up to 10 agents whose spoken_language
     * shares a value with filterValues, highest score first. Online agents go to trendingAgents
     * and the rest to agentList. It also installs the scroll listener that loads later pages from
     * lastVisible.
     */
    private void loadTrendingAgents() {

        List<String> temp = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("agents")
                .whereArrayContainsAny("spoken_language", filterValues)
                .orderBy("score", Query.Direction.DESCENDING)
                .limit(10)
                .get().addOnSuccessListener(queryDocumentSnapshots -> {
                    if (!queryDocumentSnapshots.isEmpty()) {

                        for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
                            OrumUser agent = doc.toObject(OrumUser.class);
                            agent.updateLanguageFields();
                            // isOnline is read from the raw document map and a missing field
                            // counts as offline. toObject alone does not set it on the model.
                            agent.setOnline(doc.getData().get("isOnline") == null ? false : (Boolean) doc.getData().get("isOnline"));
                            if (agent.isOnline()) {
                                trendingAgents.add(agent);
                            }else {
                                agentList.add(agent);
                            }
                        }

                        // Both adapters are handed their updated lists. tempList gets a copy of
                        // the offline list so a later search can be undone.
                        trendingAdapter.updateData(trendingAgents);
                        adapter.updateData(agentList);
                        tempList = new ArrayList<>(agentList);

                        binding.trendingRecyclerView.setVisibility(View.VISIBLE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.mainLayout.setVisibility(View.VISIBLE);

                        if (trendingAgents.isEmpty()) {
                            binding.noTrendingAdvisorAvailableTv.setVisibility(View.VISIBLE);
                        } else {
                            binding.noTrendingAdvisorAvailableTv.setVisibility(View.GONE);
                        }
                        // Clearing isRefresh here, and in the empty and failure branches, lets the
                        // next pull-to-refresh run.
                        isRefresh = false;

                        // The page is non-empty in this branch, so index size-1 exists. That last
                        // document is the cursor for startAfter.
                        lastVisible = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size()-1);

                        // Installing the listener on each successful load replaces the previous
                        // one, so only the newest listener pages the agent query.
                        binding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {

                                // Paging only runs while the search header is hidden and the user
                                // scrolls down (y grows). Scrolling up or scrolling search results
                                // never loads more.
                                if (view.getChildAt(view.getChildCount() - 1) != null) {

                                    if (binding.searchHeaderLayout.searchContainerLayout.getVisibility() == View.GONE && (y > oldY)) {
                                        // Check if the scroll position is within 300dp of the bottom
                                        int diff = (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) - (int) (300 * view.getContext().getResources().getDisplayMetrics().density);
                                        // The load fires within 300 dp of the bottom. On a
                                        // density-3 screen that is 900 px, so with 5000 px of
                                        // content in a 2000 px view, diff = 3000 - 900 = 2100 and
                                        // any y of at least 2100 loads the next page.
                                        if (y >= diff) {
                                            // isLoading blocks a second request while one is in
                                            // flight, since scroll events keep arriving during the
                                            // network call.
                                            if (!isLastItemReached && !isLoading) {
                                                // Load more data here
                                                isLoading = true;
                                                binding.loadingAgentProgressBar.setVisibility(View.VISIBLE);
                                                FirebaseFirestore.getInstance().collection("agents")
                                                        .whereArrayContainsAny("spoken_language", filterValues)
                                                        .orderBy("score", Query.Direction.DESCENDING)
                                                        .startAfter(lastVisible)
                                                        .limit(10)
                                                        .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                                // A failed page hides the footer spinner and clears
                                                                // isLoading, so the next scroll can retry. The
                                                                // failure listener further down only logs.
                                                                if (!task.isSuccessful()) {
                                                                    binding.loadingAgentProgressBar.setVisibility(View.GONE);
                                                                    isLoading = false;
                                                                    return;
                                                                }
                                                                for (DocumentSnapshot doc : task.getResult().getDocuments()) {
                                                                    OrumUser agent = doc.toObject(OrumUser.class);
                                                                    agent.updateLanguageFields();
                                                                    // Boolean.TRUE.equals treats a missing or
                                                                    // non-boolean isOnline as offline.
                                                                    agent.setOnline(Boolean.TRUE.equals(doc.get("isOnline")));
                                                                    if (agent.isOnline()) {
                                                                        trendingAgents.add(agent);
                                                                    }else {
                                                                        agentList.add(agent);
                                                                    }
                                                                }
                                                                binding.loadingAgentProgressBar.setVisibility(View.GONE);
                                                                trendingAdapter.updateData(trendingAgents);
                                                                adapter.updateData(agentList);
                                                                tempList = new ArrayList<>(agentList);
                                                                // A page of fewer than 10 documents is taken as the
                                                                // end. For example, a 4-document page moves the
                                                                // cursor to the 4th document and sets
                                                                // isLastItemReached, which stops further paging.
                                                                if (task.getResult().size() > 0) {
                                                                    lastVisible = task.getResult().getDocuments().get(task.getResult().getDocuments().size() - 1);
                                                                    if (task.getResult().getDocuments().size() < 10) {
                                                                        isLastItemReached = true;
                                                                    }
                                                                }
                                                                isLoading = false;
                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(@NonNull Exception e) {
                                                                Log.d("error", e.toString());
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // With no matching agents, both adapters get the already-cleared lists and
                        // the "no trending advisor" text is shown.
                        trendingAdapter.updateData(trendingAgents);
                        adapter.updateData(agentList);
                        binding.noTrendingAdvisorAvailableTv.setVisibility(View.VISIBLE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.mainLayout.setVisibility(View.VISIBLE);
                        isRefresh = false;
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("error", e.toString());
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.mainLayout.setVisibility(View.VISIBLE);
                        isRefresh = false;
                    }
                });
    }

    /**
     * Attaches the language filter checkboxes and applies the app language as the default.
     * Listeners are first removed so that setting up again does not stack them. Checking a box
     * fires its listener, which reloads the agents.
     */
    private void setupTrendingFilter() {

        binding.mainContainerLayout.setVisibility(View.VISIBLE);

        binding.checkBoxAll.setOnCheckedChangeListener(null);
        binding.checkBoxEnglish.setOnCheckedChangeListener(null);
        binding.checkBoxSpanish.setOnCheckedChangeListener(null);

        // "All" selects both languages. Only checking it does anything; unchecking it triggers no
        // reload.
        binding.checkBoxAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            binding.checkBoxAll.setChecked(isChecked);
            if (isChecked) {
                binding.checkBoxEnglish.setChecked(false);
                binding.checkBoxSpanish.setChecked(false);
                // Unchecking English or Spanish above fires radioChangeListener, which can uncheck
                // "All" while this listener runs. This line checks it again.
                binding.checkBoxAll.setChecked(true);
                filterValues.clear();
                filterValues.add("english");
                filterValues.add("spanish");
                updateUI();
            }
        });


        // Shared listener for the English and Spanish boxes. Either one checked clears "All". Both
        // checked query both languages, and one checked queries only that language. When both end
        // up unchecked, filterValues and the lists stay as they are and nothing reloads.
        CompoundButton.OnCheckedChangeListener radioChangeListener = (buttonView, isChecked) -> {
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

        binding.checkBoxEnglish.setOnCheckedChangeListener(radioChangeListener);
        binding.checkBoxSpanish.setOnCheckedChangeListener(radioChangeListener);


        // The default follows the app language: "en" checks English and "es" checks Spanish. If
        // the box was unchecked, checking it fires radioChangeListener, which sets filterValues
        // and calls updateUI to start the first load.
        if (Constants.APP_LANGUAGE.equals("en")){
            binding.checkBoxEnglish.setChecked(true);
            filterValues.add("english");
        }else if (Constants.APP_LANGUAGE.equals("es")){
            binding.checkBoxSpanish.setChecked(true);
            filterValues.add("spanish");
        }

    }

    // Helper method to update UI based on selection
    private void updateUI() {
        binding.trendingRecyclerView.setVisibility(View.GONE);
        binding.swipeRefreshLayout.setRefreshing(true);
        isLastItemReached = false;
        updateRadioButtonBackgrounds();
        trendingAgents.clear();
        agentList.clear();
        loadTrendingAgents();
    }


    /**
     * Sends the raw search text to the agents index. Results arrive in completionHandler.
     */
    private void performSearch(String query) {
        com.algolia.search.saas.Query babaQuery = new com.algolia.search.saas.Query(query);
        index.searchAsync(babaQuery, completionHandler);
    }

    /**
     * Resets an agent's chat state: empties their single_chat node and sets isBusy to false in
     * both Realtime Database and the Firestore users document, so the two stores agree.
     */
    private void updateAgentBusyStatus() {

        FirebaseDatabase.getInstance().getReference("single_chat").child(Common.currentUser.getId()).setValue("");

        FirebaseDatabase.getInstance().getReference("Users").child(Common.currentUser.getId())
                .child("isBusy").setValue(false);

        Map<String, Object> map = new HashMap<>();
        map.put("isBusy", false);
        FirebaseFirestore.getInstance().collection("users").document(Common.currentUser.getId()).update(map);
    }

    /**
     * Sets the agent switch from the last value stored in Paper (default offline) and starts or
     * stops ScreenOnService to match, then checks the server for the current value. The switch
     * listener is attached last, so the setChecked call here does not write anything back.
     */
    private void setupOnlineSwitch() {

        boolean isOnline = Paper.book().read("onlineStatus", false);

        if (isOnline) {
            // The service is started only if not already running. On Android O and later it runs
            // as a foreground service and only with overlay permission. Below O it starts whether
            // or not overlay permission is granted.
            if (!Common.isServiceRunning(requireContext(), ScreenOnService.class.getName())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Settings.canDrawOverlays(requireContext())) {
                        requireContext().startForegroundService(new Intent(requireContext(), ScreenOnService.class));
                    }
                } else {
                    if (Settings.canDrawOverlays(requireContext())) {
                        requireContext().startService(new Intent(requireContext(), ScreenOnService.class));
                    } else {
                        requireContext().startService(new Intent(requireContext(), ScreenOnService.class));
                    }
                }
            }
        } else {
            requireContext().stopService(new Intent(requireContext(), ScreenOnService.class));
        }

        binding.agentMessageTv.setText(requireActivity().getString(isOnline ? R.string.online_message : R.string.offline_message));
        binding.agentMessageTv.setBackgroundColor(requireContext().getResources().getColor(isOnline ? R.color.onlineColor : R.color.new_text_color));
        binding.onlineOfflineSwitch.setChecked(isOnline);

        if (Common.currentUser != null && Common.currentUser.getType().equals("agent")) {
            checkAgentOnlineStatus();
        }

        // Each toggle is saved to Paper first, so the next setupOnlineSwitch restores it, and then
        // pushed to the server and the UI.
        binding.onlineOfflineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Paper.book().write("onlineStatus", isChecked);
                if (isChecked) {
                    setOnlineOfflineStatus(true);
                } else {
                    setOnlineOfflineStatus(false);
                }
            }
        });
    }

    // Method to check agent's online status from Firebase
    private void checkAgentOnlineStatus() {

        FirebaseDatabase.getInstance().getReference("Users").child(Common.currentUser.getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.exists()) {
                            Boolean isOnline = snapshot.child("isOnline").getValue(Boolean.class);
                            binding.onlineOfflineSwitch.setChecked(Boolean.TRUE.equals(isOnline));
                            setOnlineOfflineStatus(Boolean.TRUE.equals(isOnline));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Releases what this instance registered: the screen-off receiver, the banner page callback,
     * pending banner auto-advance posts, and the Users child listener. Otherwise they would keep
     * calling into a destroyed fragment.
     */
    @Override
    public void onDestroy() {

        if (broadcastReceiver != null) {
            requireContext().unregisterReceiver(broadcastReceiver);
        }

        if (binding != null) {
            binding.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
        }
        bannerHandler.removeCallbacksAndMessages(null);
        if (availabilityListener != null) {
            FirebaseDatabase.getInstance().getReference().child("Users").removeEventListener(availabilityListener);
        }
        super.onDestroy();
    }

    // Handles both background and UI updates
    private void setOnlineOfflineStatus(boolean isOnline) {
        if (getActivity() == null) return;

        // Update in Firebase
        if (Common.currentUser != null) {
            DatabaseReference userRef = FirebaseDatabase.getInstance()
                    .getReference("Users")
                    .child(Common.currentUser.getId());

            userRef.child("isOnline").setValue(isOnline);
            // onDisconnect registers a server-side write: when this client's connection drops, the
            // server sets lastOnlineTime to its own timestamp.
            userRef.child("lastOnlineTime").onDisconnect().setValue(ServerValue.TIMESTAMP);

            Map<String, Object> map = new HashMap<>();
            map.put("isOnline", isOnline);
            FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(Common.currentUser.getId())
                    .update(map);
        }

        // Update UI
        binding.agentMessageTv.setText(requireActivity().getString(isOnline ? R.string.online_message : R.string.offline_message));
        binding.agentMessageTv.setBackgroundColor(requireContext().getResources().getColor(isOnline ? R.color.onlineColor : R.color.new_text_color));
        // After the switch listener is attached, this setChecked fires it only when the value
        // changes. The listener then stores the value in Paper and calls this method again with
        // the same value.
        binding.onlineOfflineSwitch.setChecked(isOnline);

        // Handle service
        if (isOnline) {
            if (!Common.isServiceRunning(requireContext(), ScreenOnService.class.getName())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (Settings.canDrawOverlays(requireContext())) {
                        requireContext().startForegroundService(new Intent(requireContext(), ScreenOnService.class));
                    }
                } else {
                    if (Settings.canDrawOverlays(requireContext())) {
                        requireContext().startService(new Intent(requireContext(), ScreenOnService.class));
                    } else {
                        requireContext().startService(new Intent(requireContext(), ScreenOnService.class));
                    }
                }
            }
        } else {
            requireContext().stopService(new Intent(requireContext(), ScreenOnService.class));
        }
    }

    /**
     * Gives each filter button the selected or unselected background and text color for its
     * checked state, then adds the end icon through setRadioButtonState.
     */
    private void updateRadioButtonBackgrounds() {

        binding.checkBoxAll.setBackgroundResource(binding.checkBoxAll.isChecked() ? R.drawable.filter_button_selected : R.drawable.filter_button_unselected);
        binding.checkBoxAll.setTextColor(binding.checkBoxAll.isChecked() ? getResources().getColor(R.color.white) : requireActivity().getColor(R.color.blueColor));

        binding.checkBoxEnglish.setBackgroundResource(binding.checkBoxEnglish.isChecked() ? R.drawable.filter_button_selected : R.drawable.filter_button_unselected);
        binding.checkBoxEnglish.setTextColor(binding.checkBoxEnglish.isChecked() ? getResources().getColor(R.color.white) : requireActivity().getColor(R.color.blueColor));

        binding.checkBoxSpanish.setBackgroundResource(binding.checkBoxSpanish.isChecked() ? R.drawable.filter_button_selected : R.drawable.filter_button_unselected);
        binding.checkBoxSpanish.setTextColor(binding.checkBoxSpanish.isChecked() ? getResources().getColor(R.color.white) : requireActivity().getColor(R.color.blueColor));

        setRadioButtonState(binding.checkBoxAll, binding.checkBoxAll.isChecked());
        setRadioButtonState(binding.checkBoxEnglish, binding.checkBoxEnglish.isChecked());
        setRadioButtonState(binding.checkBoxSpanish, binding.checkBoxSpanish.isChecked());
    }

    /**
     * A checked button gets the selected background and an icon on its right. A resource id of 0
     * removes the icon from unchecked buttons. The padding of 12 is in pixels.
     */
    private void setRadioButtonState(CheckBox button, boolean isChecked) {

        int drawableResId = isChecked ? R.drawable.com_facebook_button_like_icon_selected : 0;

        button.setBackgroundResource(isChecked ? R.drawable.filter_button_selected : R.drawable.filter_button_unselected);


        button.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                drawableResId,
                0
        );
        button.setCompoundDrawablePadding(12);
    }

    /**
     * One-time view setup called from onCreateView: progress dialog, greeting text, agent-only
     * switch views, the three recyclers and their adapters, search button handlers and the banner
     * pager. It must run before any load that notifies these adapters.
     */
    private void initView(View view) {

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        discoverTv = binding.discoverTv;
        if (Constants.APP_LANGUAGE.equals("es")) {
            // The first letter keeps the TextView's own color and the rest is shown in black
            // through HTML font markup.
            binding.discoverTv.setText(Html.fromHtml("D<font color='#000000'>escubre</font>"));
        } else {
            binding.discoverTv.setText(Html.fromHtml("D<font color='#000000'>iscover</font>"));
        }

        if (Common.currentUser != null) {

            // The online switch, its message and its container are only shown to agents. Other
            // users keep the visibility set in the layout.
            if (Common.currentUser.getType().equals("agent")) {
                binding.onlineOfflineSwitch.setVisibility(View.VISIBLE);
                binding.agentMessageTv.setVisibility(View.VISIBLE);
                binding.switchView.setVisibility(View.VISIBLE);
            }

            binding.userNameTv.setText(Common.currentUser.getName());
        }

        binding.progressBar.setVisibility(View.GONE);
        binding.recyclerView.setHasFixedSize(true);
        // Kept as a field for the main agent list.
        linearLayoutManager = new LinearLayoutManager(requireContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // Setup Trending RecyclerView
        binding.trendingRecyclerView.setHasFixedSize(true);
        binding.trendingRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // Categories use a two-column grid. Their clicks come to this fragment's onClick with type
        // "category".
        categoryAdapter = new CategoryAdapter(requireActivity(), categories, this);
        binding.categoriesRecyclerView.setHasFixedSize(true);
        binding.categoriesRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.categoriesRecyclerView.setAdapter(categoryAdapter);


        adapter = new AsesoresAdapter(agentList, getContext(), this);
        binding.recyclerView.setAdapter(adapter);
        // The trending list has its own click handler so that position indexes trendingAgents. The
        // main list's clicks go to onClick, which indexes agentList.
        trendingAdapter = new AsesoresAdapter(trendingAgents, getContext(), new IOnRecyclerClickListener() {
            @Override
            public void onClick(View view, int position, String type) {

                // Chat needs a logged-in user for the wallet check. Guests are sent to the login
                // screen. Any other click type opens the agent's profile.
                if (type.equals("chat")) {
                    Common.selectedAgent = trendingAgents.get(position);
                    if (Common.currentUser != null) {
                        checkWalletInfo();
                    } else {
                        Intent intent = new Intent(requireContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Common.selectedAgent = trendingAgents.get(position);
                    navController.navigate(R.id.action_navigation_asesores_to_navigation_profile_details);
                }
            }
        });
        binding.trendingRecyclerView.setAdapter(trendingAdapter);

        // Agents get their switch state restored and the server check started.
        if (Common.currentUser != null && Common.currentUser.getType().equals("agent"))
            setupOnlineSwitch();

        binding.searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.searchHeaderLayout.searchContainerLayout.getVisibility() == View.GONE) {
                    hideAndShowHeader(true);
                }
            }
        });

        binding.searchHeaderLayout.clearSearchQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.searchHeaderLayout.searchContainerLayout.getVisibility() == View.VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // To toggle the keyboard (hides if shown, shows if hidden):
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    hideAndShowHeader(false);
                }
            }
        });

        setUpBanner();
    }

    /**
     * Sets up the banner pager. Logged-in users get a swipeable carousel with margins, three
     * offscreen pages and auto-advance. Guests get a pager they cannot swipe. Each call builds a
     * new adapter over bannerList and reloads the banners.
     */
    private void setUpBanner() {

        binding.viewPager.setClipToPadding(false);
        binding.viewPager.setClipChildren(false);

        if (Common.currentUser != null) {
            binding.viewPager.setOffscreenPageLimit(3);
            // Child 0 of a ViewPager2 is its internal RecyclerView. Turning off its overscroll
            // removes the edge glow when swiping past the first or last banner.
            binding.viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
            CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
            compositePageTransformer.addTransformer(new MarginPageTransformer(10));
            compositePageTransformer.addTransformer((page, position) -> {
                float r = 1 - Math.abs(position);
            });
            binding.viewPager.setPageTransformer(compositePageTransformer);
            // Unregistering before registering keeps one copy of the callback when onRefresh calls
            // setUpBanner again. Otherwise each refresh would add another auto-advance timer.
            binding.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
            binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback);
            binding.viewPager.setUserInputEnabled(true);
        } else {
            binding.viewPager.setUserInputEnabled(false);
        }
        // Initialize the ViewPagerAdapter
        viewPagerAdapter = new ViewPagerAdapter(getContext(), bannerList, this);
        binding.viewPager.setAdapter(viewPagerAdapter);
        loadBanner();
    }

    /**
     * Opens or closes the search header. Opening hides the greeting and top bar and focuses the
     * field; the focus listener then shows the keyboard. Closing plays the hide animation and,
     * once it ends, restores the pre-search list from tempList and shows all sections again.
     */
    private void hideAndShowHeader(boolean shouldShow) {

        if (shouldShow) {
            binding.searchHeaderLayout.searchContainerLayout.setVisibility(View.VISIBLE);
            Animation showSearchAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.show_search_anim);
            binding.searchHeaderLayout.searchContainerLayout.startAnimation(showSearchAnim);
            binding.welcomeTv.setVisibility(View.GONE);
            binding.topUserNameAndSearchLayout.setVisibility(View.GONE);
            binding.searchHeaderLayout.searchEditText.requestFocus();
        } else {
            Animation signUpFormAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.hide_search_anim);
            binding.searchHeaderLayout.searchContainerLayout.startAnimation(signUpFormAnim);
            signUpFormAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // To toggle the keyboard (hides if shown, shows if hidden):
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Restoring from tempList undoes search results that completionHandler put in
                    // agentList. Clearing the text then triggers onTextChanged with an empty
                    // string, which cancels any pending search.
                    agentList.clear();
                    agentList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    binding.searchHeaderLayout.searchEditText.setText("");
                    binding.searchHeaderLayout.searchEditText.clearFocus();
                    binding.searchHeaderLayout.searchContainerLayout.setVisibility(View.GONE);
                    binding.messageTv.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.trendingRecyclerView.setVisibility(View.VISIBLE);
                    binding.trendingExpertTv.setVisibility(View.VISIBLE);
                    binding.topUserNameAndSearchLayout.setVisibility(View.VISIBLE);
                    binding.mainContainerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            binding.searchHeaderLayout.searchContainerLayout.startAnimation(signUpFormAnim);
        }
    }

    /**
     * Watches every child of "Users" in Realtime Database. When one changes, it copies that user's
     * online flag to the matching row in agentList and mirrors it to the Firestore users document.
     * Until a load fills agentList, the loop finds nothing, so the adapter is not touched before
     * it exists.
     */
    private void agentAvailabilityStatusListener() {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Users");
        availabilityListener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                if (dataSnapshot.exists()) {
                    UserOnlineStatus status = dataSnapshot.getValue(UserOnlineStatus.class);
                    if (status != null) {
                        for (int i = 0; i < agentList.size(); i++) {
                            // Rows match by id against the snapshot key. Only the first match is
                            // updated, and only agents in agentList; agents in trendingAgents keep
                            // their flag.
                            if (agentList.get(i).getId().equals(dataSnapshot.getKey())) {
                                agentList.get(i).setOnline(status.isOnline);
                                adapter.notifyItemChanged(i);

                                // Mirror the online status to the agent's Firestore document
                                Map<String, Object> firestorUpdateData = new HashMap<>();
                                firestorUpdateData.put("isOnline", status.isOnline);
                                FirebaseFirestore.getInstance().collection("users").document(agentList.get(i).getId()).update(firestorUpdateData);
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Loads agents of type "agent" in the app language, online first and then by numberOfRating,
     * 10 per page, and reports them through listener. Pages loaded on scroll are appended to the
     * same local list, so each callback delivers everything loaded so far.
     */
    public void loadAgents(long delay) {
        List<OrumUser> agents = new ArrayList<>();
        FirebaseFirestore.getInstance().collection("agents")
                .whereEqualTo("type", "agent")
                .whereEqualTo("agent_language", Constants.APP_LANGUAGE.equals("en") ? "english" : "spanish")
                .orderBy("isOnline", Query.Direction.DESCENDING)
                .orderBy("numberOfRating", Query.Direction.DESCENDING)
                .limit(10)
                .get().addOnSuccessListener(queryDocumentSnapshots -> {
                    if (!queryDocumentSnapshots.isEmpty()) {

                        for (DocumentSnapshot doc : queryDocumentSnapshots.getDocuments()) {
                            OrumUser agent = doc.toObject(OrumUser.class);
                            agent.updateLanguageFields();
                            agent.setOnline(doc.getData().get("isOnline") == null ? false : (Boolean) doc.getData().get("isOnline"));
                            agents.add(agent);
                        }
                        listener.onLoadAgentSuccess(agents);

                        // Cursor for the next page, taken from the last document of this non-empty
                        // result.
                        lastVisible = queryDocumentSnapshots.getDocuments().get(queryDocumentSnapshots.size()-1);

                        binding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {

                                if (view.getChildAt(view.getChildCount() - 1) != null) {

                                    if (binding.searchHeaderLayout.searchContainerLayout.getVisibility() == View.GONE && (y > oldY)) {
                                        //code to fetch more data for endless scrolling
                                        if (y >= view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) {
                                            if (!isLastItemReached) {
                                                FirebaseFirestore.getInstance().collection("agents")
                                                        .whereEqualTo("type", "agent")
                                                        .whereEqualTo("agent_language", Constants.APP_LANGUAGE.equals("en") ? "english" : "spanish")
                                                        .orderBy("isOnline", Query.Direction.DESCENDING)
                                                        .orderBy("numberOfRating", Query.Direction.DESCENDING)
                                                        .startAfter(lastVisible)
                                                        .limit(10)
                                                        .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                                                                for (DocumentSnapshot doc : task.getResult().getDocuments()) {
                                                                    OrumUser agent = doc.toObject(OrumUser.class);
                                                                    agent.updateLanguageFields();
                                                                    agent.setOnline((Boolean) doc.get("isOnline"));
                                                                    agents.add(agent);
                                                                }
                                                                listener.onLoadAgentSuccess(agents);
                                                                if (task.getResult().size() > 0) {
                                                                    lastVisible = task.getResult().getDocuments().get(task.getResult().getDocuments().size() - 1);
                                                                    // A page of fewer than 10 documents stops further
                                                                    // loading, as in loadTrendingAgents.
                                                                    if (task.getResult().getDocuments().size() < 10) {
                                                                        isLastItemReached = true;
                                                                    }
                                                                }
                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(@NonNull Exception e) {

                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // An empty first page still reports success with an empty list, which
                        // shows the message only if nothing is on screen.
                        listener.onLoadAgentSuccess(agents);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("error", e.toString());
                        listener.onLoadAgentFailure(e.getMessage());
                    }
                });
    }

    /**
     * Result of loadAgents. A non-empty list replaces agentList and is added to tempList. An empty
     * list shows the message only when agentList is also empty. Both cases stop the refresh
     * spinner and show the main layout.
     */
    @Override
    public void onLoadAgentSuccess(List<OrumUser> agents) {
        if (agents.size() > 0) {
            agentList.clear();
            binding.progressBar.setVisibility(View.GONE);
            agentList.size();
            agentList.addAll(agents);
            tempList.addAll(agentList);
            adapter.notifyDataSetChanged();
            if (Common.currentUser != null)
                viewPagerAdapter.notifyDataSetChanged();
            isRefresh = false;
            binding.messageTv.setVisibility(View.GONE);
            binding.discoverTv.setVisibility(View.VISIBLE);
        } else {
            if (agentList.isEmpty()) {
                binding.messageTv.setVisibility(View.VISIBLE);
            }
        }
        binding.swipeRefreshLayout.setRefreshing(false);
        binding.mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message text and leaves the layout's visibility and refresh spinner unchanged.
     */
    @Override
    public void onLoadAgentFailure(String message) {
        binding.messageTv.setVisibility(View.VISIBLE);
    }

    /**
     * Pull-to-refresh. isRefresh ignores repeat pulls until the trending load clears it. Paging is
     * reset, both lists are emptied and redrawn, then agents, categories and banners are all
     * loaded again.
     */
    @Override
    public void onRefresh() {
        if (!isRefresh) {
            isRefresh = true;
            isLastItemReached = false;
            binding.mainLayout.setVisibility(View.GONE);
            trendingAgents.clear();
            trendingAdapter.notifyDataSetChanged();
            agentList.clear();
            adapter.notifyDataSetChanged();
            binding.swipeRefreshLayout.setRefreshing(true);
            loadTrendingAgents();
            loadCategories();
            setUpBanner();
        }
    }

    /**
     * ADJUST_NOTHING keeps the window from resizing or panning when the search keyboard opens.
     */
    @Override
    public void onResume() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onResume();
    }


    /**
     * Auto-advances the banner carousel. Each page change cancels the pending step and schedules a
     * new one 3000 ms later, so manual swipes restart the timer. On the last page it wraps to 0;
     * with 4 banners, page 3 goes to page 0.
     */
    ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            bannerHandler.removeCallbacksAndMessages(null);
            bannerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int currentItem = binding.viewPager.getCurrentItem();
                    if (currentItem == binding.viewPager.getAdapter().getItemCount() - 1) {
                        binding.viewPager.setCurrentItem(0);
                    } else
                        binding.viewPager.setCurrentItem(currentItem + 1);
                }
            }, 3000);
        }
    };
    private final Handler bannerHandler = new Handler();

    /**
     * Click handler for categories, main-list agents and banners, chosen by type. A category opens
     * its details screen with the model passed as Gson JSON. Agent actions are ignored while
     * agentList is empty, except the two banner types, which read bannerList instead.
     */
    @Override
    public void onClick(View view, int position, String type) {

        if (type.equals("category")) {
            String categoryJson = new Gson().toJson(categories.get(position));
            Bundle bundle = new Bundle();
            bundle.putString("category", categoryJson);
            navController.navigate(R.id.action_navigation_asesores_to_navigation_category_details, bundle);
        } else {

            if (agentList.size() > 0 || type.equals("bannerChat") || type.equals("bannerClick")) {
                if (type.equals("chat")) {
                    Common.selectedAgent = agentList.get(position);
                    if (Common.currentUser != null) {
                        checkWalletInfo();
                    } else {
                        startActivity(new Intent(requireContext(), LoginActivity.class));
                    }
                } else if (type.equals("bannerChat")) {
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
                } else if (type.equals("review")) {
                    Common.selectedAgent = agentList.get(position);
                    startActivity(new Intent(getContext(), ReviewListActivity.class));
                } else if (type.equals("bannerClick")) {
                    FirebaseFirestore.getInstance().collection("users")
                            .document(bannerList.get(position).getAgentId())
                            .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                @Override
                                public void onSuccess(DocumentSnapshot documentSnapshot) {
                                    if (documentSnapshot.exists()) {
                                        Common.selectedAgent = documentSnapshot.toObject(OrumUser.class);
                                        Common.selectedAgent.setOnline(Boolean.TRUE.equals(documentSnapshot.get("isOnline")));
                                        Common.selectedAgent.setBusy(Boolean.TRUE.equals(documentSnapshot.get("isBusy")));
                                        navController.navigate(R.id.action_navigation_asesores_to_navigation_profile_details);
                                    }
                                }
                            });
                } else {
                    Common.selectedAgent = agentList.get(position);
                    navController.navigate(R.id.action_navigation_asesores_to_navigation_profile_details);
                }
            }
        }
    }

    /**
     * Checks whether the user can afford a chat with Common.selectedAgent. Reads the wallet,
     * zeroes negative balances in Firestore, compares minutes/60 + freeMinutes/60 with the agent's
     * price cut to an int, and looks up a refund entry for this user and agent. It then calls
     * goToChatActivity, or creates a wallet when none exists.
     */
    private void checkWalletInfo() {

        Common.refundMinutes = 0.0;

        progressDialog.show();

        FirebaseFirestore.getInstance().collection("wallet")
                .document(Common.currentUser.getId())
                .get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {

                        WalletInfo walletInfo = documentSnapshot.toObject(WalletInfo.class);
                        if (walletInfo != null) {

                            if (walletInfo.getFreeMinutes() < 0) {
                                // Only the stored fields are reset. walletInfo still holds the
                                // negative numbers used in the sums below.
                                documentSnapshot.getReference().update("freeMinutes", 0);
                            }
                            if (walletInfo.getMinutes() < 0) {
                                documentSnapshot.getReference().update("minutes", 0);
                            }

                            // Example: minutes 600 and freeMinutes 300 give 10 + 5 = 15. A price
                            // of "12.5" becomes 12, so 15 is enough.
                            double totalMinutes = walletInfo.getMinutes() / 60.0 + walletInfo.getFreeMinutes() / 60.0;

                            int price = (int) Double.parseDouble(Common.selectedAgent.getPrice());

                            FirebaseFirestore.getInstance().collection("refund_minutes")
                                    .whereEqualTo("userId", Common.currentUser.getId())
                                    .whereEqualTo("agentId", Common.selectedAgent.getId())
                                    .get().addOnSuccessListener(queryDocumentSnapshots -> {

                                        // Only the first refund document for the user and agent
                                        // pair is used. Common.refundMinutes keeps its amount even
                                        // when the wallet alone is enough.
                                        if (queryDocumentSnapshots.getDocuments().size() > 0) {

                                            RefundModel refundModel = queryDocumentSnapshots.getDocuments().get(0).toObject(RefundModel.class);
                                            Common.refundMinutes = refundModel == null ? 0.0 : refundModel.getMinutes();

                                            // The refund counts only when the wallet alone is
                                            // short. A zero or negative refund is zeroed in
                                            // Firestore and passed on as 0. A positive one is
                                            // passed with its document id so the chat screen can
                                            // update it.
                                            if (totalMinutes < price) {

                                                if (refundModel != null && refundModel.getMinutes() <= 0) {
                                                    queryDocumentSnapshots.getDocuments().get(0).getReference().update("minutes", 0);

                                                    refundModel.setMinutes(0);
                                                    refundModel.setId(queryDocumentSnapshots.getDocuments().get(0).getId());
                                                    goToChatActivity(walletInfo, refundModel);
                                                } else {
                                                    if (refundModel != null) {
                                                        refundModel.setId(queryDocumentSnapshots.getDocuments().get(0).getId());
                                                        goToChatActivity(walletInfo, refundModel);
                                                    }
                                                }
                                            } else {
                                                // With enough wallet minutes no refund is passed,
                                                // even if one exists.
                                                goToChatActivity(walletInfo, null);
                                            }
                                        }else {
                                            goToChatActivity(walletInfo, null);
                                        }
                                    });
                        } else {
                            // No wallet document: the dialog is dismissed and a new wallet is
                            // created, which then opens the chat itself.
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
     * Final affordability check before the chat. With a refund: refund minutes, used as stored,
     * plus wallet minutes/60. Without: wallet minutes/60 plus free minutes/60. Example with refund
     * 5 and minutes 240: 5 + 4 = 9, below a price of 10, so the low-minutes dialog is shown.
     */
    private void goToChatActivity(WalletInfo walletInfo, RefundModel refundModel) {

        double refundMinutesInDouble = refundModel != null ? refundModel.getMinutes() : (walletInfo.getMinutes() / 60.0);
        // With a refund the wallet minutes are added, otherwise the free minutes
        double freeMinutesInDouble = (refundModel != null ? walletInfo.getMinutes() : walletInfo.getFreeMinutes()) / 60.0;
        double thresholdInDouble = (int) Double.parseDouble(Common.selectedAgent.getPrice());

        if ((refundMinutesInDouble + freeMinutesInDouble) < thresholdInDouble) {
            progressDialog.dismiss();
            showAlertDialog();
        } else {

            progressDialog.dismiss();

            // ChatActivity reads these static fields, so they must be set before it starts.
            // freeMinutes includes the refund's minutes as stored.
            Common.currentWallet = walletInfo;
            Common.currentMinutes = walletInfo.getMinutes();
            Common.freeMinutes = walletInfo.getFreeMinutes() + (refundModel != null ? refundModel.getMinutes() : 0);
            Common.refundModel = refundModel;
            // Cleared so ChatActivity does not start from a message left over from an earlier
            // chat.
            Common.LatestChatMessage = null;
            Intent intent = new Intent(requireContext(), ChatActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Low-balance dialog. It cannot be cancelled with back or by tapping outside. The close and
     * cancel buttons dismiss it. The read button zeroes both minute balances and opens the chat
     * anyway.
     */
    private void showAlertDialog() {

        AlertDialog alertDialogBuilder = new AlertDialog.Builder(requireContext()).create();
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.low_min_dialog_layout, null);
        // A transparent window background lets the inflated layout's own shape show.
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);

        Button readBtn = dialogView.findViewById(R.id.readMode);
        Button cancel = dialogView.findViewById(R.id.cancelBtn);
        ImageView close = dialogView.findViewById(R.id.closeBtn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBuilder.dismiss();
            }
        });

        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialogBuilder.dismiss();
                Common.currentMinutes = 0.0;
                Common.freeMinutes = 0.0;

                Intent intent = new Intent(requireContext(), ChatActivity.class);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogBuilder.dismiss();
            }
        });
        alertDialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogBuilder.show();
    }

    /**
     * Creates a wallet document with 300 minutes, no money and nothing spent, and on success
     * stores it in Common and opens the chat. freeMinutes is not set on the model, and
     * Common.freeMinutes is forced to 0.
     */
    private void createWallet(String id) {
        WalletInfo walletInfo = new WalletInfo();
        walletInfo.setWallet(0.0);
        walletInfo.setMinutes(300.0);
        walletInfo.setMoneySpent(0.0);

        FirebaseFirestore.getInstance().collection("wallet")
                .document(id).set(walletInfo)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Common.currentWallet = walletInfo;
                            Common.currentMinutes = walletInfo.getMinutes();
                            Common.freeMinutes = 0.0;
                            Common.refundModel = null;
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            startActivity(intent);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Constants.showSnackBar(requireActivity(), e.getMessage(), true);
                    }
                });
    }

    /**
     * Runs on every start, but the null check registers the receiver only once per instance.
     * onDestroy unregisters it.
     */
    @Override
    public void onStart() {
        super.onStart();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        if (broadcastReceiver == null) {
            broadcastReceiver = new ScreenOffBroadcastReceiver();
            requireContext().registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    /**
     * Inner receiver that calls setOnlineOfflineStatus, so a screen-off broadcast marks the
     * current user offline in both databases and stops ScreenOnService.
     */
    public class ScreenOffBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                setOnlineOfflineStatus(false);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                setOnlineOfflineStatus(true);
            }
        }
    }
}
