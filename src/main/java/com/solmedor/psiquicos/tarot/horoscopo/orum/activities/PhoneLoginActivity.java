package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityPhoneLoginBinding;

public class PhoneLoginActivity extends AppCompatActivity {

    private ActivityPhoneLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPhoneLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
    }
}
