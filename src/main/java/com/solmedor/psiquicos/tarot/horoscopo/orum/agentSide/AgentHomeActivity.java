package com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.solmedor.psiquicos.tarot.horoscopo.orum.Common;
import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityAgentHomeBinding;
import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import io.paperdb.Paper;

/**
 * Agent home: advisors (with the online switch), chats and profile tabs; the drawer button opens
 * AgentChatList with its drawer.
 */
public class AgentHomeActivity extends AppCompatActivity {

    private ActivityAgentHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAgentHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
        Paper.init(this);

        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        binding.navView.setItemSelected(R.id.navigation_asesores, true);
        // The chat history stays on the back stack, so its onDestroy (which clears the flag) has not run yet.
        binding.navView.setOnItemSelectedListener(id -> {
            Constants.IS_FROM_PROFILE = false;
            navController.navigate(id);
        });
        binding.navViewBtn.setOnClickListener(v -> startActivity(new Intent(this, AgentChatList.class)));
    }

    @Override
    protected void onResume() {
        // AgentChatList clears Common.currentUser when it closes.
        if (Common.currentUser == null)
            Common.currentUser = Paper.book().read("user_info");
        super.onResume();
    }
}
