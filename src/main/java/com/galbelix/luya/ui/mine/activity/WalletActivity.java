package com.galbelix.luya.ui.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;

/**
 * The user's wallet. The String extra "tag" names the part to open: "coupon" opens the coupons.
 */
public class WalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        findViewById(R.id.iv_wallet_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_wallet_title);
        boolean coupon = "coupon".equals(getIntent().getStringExtra("tag"));
        title.setText(coupon ? R.string.wallet_coupon_title : R.string.wallet_title);
    }
}
