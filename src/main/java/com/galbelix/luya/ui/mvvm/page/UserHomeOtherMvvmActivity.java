/*
 * Shows another user's page: it sets the layout, makes the back icon close the screen and shows
 * the account id from the intent extra as text.
 */
package com.galbelix.luya.ui.mvvm.page;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;

/**
 * Another user's home page, opened with that user's account id in EXTRA_ACCOUNT_ID.
 */
public class UserHomeOtherMvvmActivity extends AppCompatActivity {

    /** String extra: the account id of the user whose page this is. */
    public static final String EXTRA_ACCOUNT_ID = "accountId";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home_other_mvvm);
        findViewById(R.id.iv_user_home_other_back).setOnClickListener(v -> finish());
        TextView account = findViewById(R.id.tv_user_home_other_account);
        // Without the extra, getStringExtra returns null, and setText shows that as empty text.
        account.setText(getIntent().getStringExtra(EXTRA_ACCOUNT_ID));
    }
}
