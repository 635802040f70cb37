package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityPaymentSuccessBinding;

public class PaymentSuccessActivity extends AppCompatActivity {

    private ActivityPaymentSuccessBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
    }
}
