package com.dradero.ccpdz.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradero.ccpdz.R;

import app.cheque.CheckAmountFragment;

import java.math.BigDecimal;

/**
 * Shows the cheque of the amount passed under key_bundle_amount_numbers on the whole screen. The
 * fragment's collapse button finishes this activity.
 */
public class ExpandedCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_check);

        final BigDecimal amount = new BigDecimal(getIntent().getStringExtra(getString(R.string.key_bundle_amount_numbers)));
        final CheckAmountFragment checkAmountFragment = CheckAmountFragment.newInstance(this);

        // setAmount needs the fragment's views, so the amount is set once they exist.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f == checkAmountFragment) {
                    checkAmountFragment.setAmount(amount);
                }
            }
        }, false);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.expanded_check_content, checkAmountFragment, CheckAmountFragment.TAG)
                .commit();
    }
}
