/*
 * Confirms a purchase and sends the user to a fresh MainActivity task from both the button and
 * Back, so neither path returns to the screens beneath it.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solmedor.psiquicos.tarot.horoscopo.orum.R;
import com.solmedor.psiquicos.tarot.horoscopo.orum.databinding.ActivityPaymentSuccessBinding;

/**
 * Shown alone (new task) after minutes are bought; its button goes back to the home screen.
 */
public class PaymentSuccessActivity extends AppCompatActivity {

    private ActivityPaymentSuccessBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentSuccessBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().hide();
        binding.successTv.setText(R.string.purchase_success);
        binding.buyBtn.setOnClickListener(v -> goHome());
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the button instead of simply closing this screen.
        goHome();
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        // setFlags replaces any earlier flags; NEW_TASK with CLEAR_TASK empties the target task
        // before MainActivity starts, and finish() then ends this activity too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
