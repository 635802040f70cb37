/*
 * Binds the activity_agent_chat_list layout, whose root is a DrawerLayout, to typed fields.
 * inflate creates the tree and passes it to bind. bind finds each child by id in a fixed order,
 * stops at the first one missing and throws an exception naming it. The drawer child is not stored
 * as a plain view but wrapped in its own NavAgentDrawerBinding, so this holder nests another
 * binding. Once built, the fields and getRoot give direct access to the list, the online switch,
 * the progress bar and the drawer.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;

public final class ActivityAgentChatListBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final ImageView agentDrawerBtn;

    @NonNull
    public final View agentTopView;

    /**
     * Same object as rootView: bind casts the root itself rather than looking up a child, so this
     * field and getRoot return one view.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final RecyclerView latestChatRecyclerView;

    /**
     * Binding of the drawer layout, built from the view found under R.id.leftDrawerMenu.
     */
    @NonNull
    public final NavAgentDrawerBinding leftDrawerMenu;

    @NonNull
    public final SwitchCompat onlineOfflineSwitch;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textView7;

    private ActivityAgentChatListBinding(@NonNull DrawerLayout rootView,
            @NonNull ImageView agentDrawerBtn, @NonNull View agentTopView,
            @NonNull DrawerLayout drawerLayout, @NonNull RecyclerView latestChatRecyclerView,
            @NonNull NavAgentDrawerBinding leftDrawerMenu, @NonNull SwitchCompat onlineOfflineSwitch,
            @NonNull ProgressBar progressBar, @NonNull TextView textView7) {
        this.rootView = rootView;
        this.agentDrawerBtn = agentDrawerBtn;
        this.agentTopView = agentTopView;
        this.drawerLayout = drawerLayout;
        this.latestChatRecyclerView = latestChatRecyclerView;
        this.leftDrawerMenu = leftDrawerMenu;
        this.onlineOfflineSwitch = onlineOfflineSwitch;
        this.progressBar = progressBar;
        this.textView7 = textView7;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAgentChatListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller must put getRoot into a window or container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAgentChatListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so the returned view is this layout's root, which bind needs
        // for the DrawerLayout cast. A supplied parent still shapes the layout params, and
        // attaching is done afterwards by addView.
        View root = inflater.inflate(R.layout.activity_agent_chat_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAgentChatListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.agentDrawerBtn;
            ImageView agentDrawerBtn = ViewBindings.findChildViewById(rootView, id);
            if (agentDrawerBtn == null) {
                break missingId;
            }

            id = R.id.agent_top_view;
            // Typed only as View, so no widget-specific methods are exposed for this id.
            View agentTopView = ViewBindings.findChildViewById(rootView, id);
            if (agentTopView == null) {
                break missingId;
            }

            // The root needs no lookup and cannot be missing, so id is not updated here. A root
            // that is not a DrawerLayout would fail with ClassCastException rather than the
            // missing-view exception.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.latestChatRecyclerView;
            RecyclerView latestChatRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (latestChatRecyclerView == null) {
                break missingId;
            }

            id = R.id.leftDrawerMenu;
            View leftDrawerMenu = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawerMenu == null) {
                break missingId;
            }
            // The found view is handed to the nested class's own bind, so the drawer's children
            // are resolved there rather than in this method.
            NavAgentDrawerBinding binding_leftDrawerMenu = NavAgentDrawerBinding.bind(leftDrawerMenu);

            id = R.id.onlineOfflineSwitch;
            SwitchCompat onlineOfflineSwitch = ViewBindings.findChildViewById(rootView, id);
            if (onlineOfflineSwitch == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            return new ActivityAgentChatListBinding((DrawerLayout) rootView, agentDrawerBtn,
                    agentTopView, drawerLayout, latestChatRecyclerView, binding_leftDrawerMenu,
                    onlineOfflineSwitch, progressBar, textView7);
        }
        // Reached only through a break. For example, if progressBar is missing, the five earlier
        // lookups passed, id equals R.id.progressBar, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
