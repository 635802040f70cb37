package com.solmedor.psiquicos.tarot.horoscopo.orum.agentSide;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityAgentHomeBinding;

public class AgentHomeActivity extends AppCompatActivity {

    private ActivityAgentHomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAgentHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
    }
}
