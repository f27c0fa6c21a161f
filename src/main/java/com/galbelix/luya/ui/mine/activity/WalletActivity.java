/*
 * Sets the title from the tag extra, then creates the presenter, shows a loading dialog and
 * requests the pocket once in onCreate. The reply arrives in showPocket or showError. showPocket
 * rebuilds the record list from scratch, inflating one text row per record. The presenter lives
 * from onCreate to onDestroy.
 */
package com.galbelix.luya.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.model.UserPocketBean;

import java.util.HashMap;
import java.util.List;

import contract.PocketContract;
import dialog.LoadingDialog;
import user.profile.presenter.PocketPresenter;

/**
 * The user's wallet: the records of the pocket, loaded through PocketPresenter. The String extra
 * "tag" names the part to open: "coupon" opens the coupons.
 */
public class WalletActivity extends AppCompatActivity implements PocketContract.View {

    private PocketContract.Presenter presenter;

    private LinearLayout llLogs;

    private TextView tvEmpty;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        findViewById(R.id.iv_wallet_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_wallet_title);
        // equals is called on the literal, so a missing extra (null) just selects the plain wallet
        // title.
        boolean coupon = "coupon".equals(getIntent().getStringExtra("tag"));
        title.setText(coupon ? R.string.wallet_coupon_title : R.string.wallet_title);
        llLogs = findViewById(R.id.ll_wallet_logs);
        tvEmpty = findViewById(R.id.tv_wallet_empty);

        presenter = new PocketPresenter(this);
        // The presenter dismisses the dialog when the answer arrives.
        LoadingDialog.show(this);
        // The only load: the records are not fetched again while the screen stays open.
        presenter.loadPocket(new HashMap<>());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Code 100 lists the records, one line each; any other code is reported as a service error.
     */
    @Override
    public void showPocket(int code, String msg, UserPocketBean userPocketBean) {
        // A success code with no body goes to the same report as a failed code.
        if (code != ExceptionUtils.CODE_SUCCESS || userPocketBean == null) {
            ExceptionUtils.serviceException(code, msg);
            return;
        }
        // Old rows are removed first, so a repeated reply replaces the list instead of adding to
        // it.
        llLogs.removeAllViews();
        List<UserPocketBean.PocketLogBean> logs = userPocketBean.getLogs();
        // Example: null or zero logs show the empty text and add no rows, while three logs hide it
        // and add three lines.
        tvEmpty.setVisibility(logs == null || logs.isEmpty() ? View.VISIBLE : View.GONE);
        if (logs == null) {
            return;
        }
        for (UserPocketBean.PocketLogBean log : logs) {
            // Inflated against llLogs without attaching, so the row gets layout params that suit
            // the container before addView.
            TextView line = (TextView) getLayoutInflater().inflate(R.layout.item_wallet_log, llLogs, false);
            // The format string gets title, amount and state in that order, so its placeholders
            // must follow the same order.
            line.setText(getString(R.string.wallet_log, log.getTitle(), log.getAmount(), log.getState()));
            llLogs.addView(line);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        // Network and parsing failures go to the shared handler, and the list keeps its current
        // rows.
        ExceptionUtils.handleException(throwable);
    }
}
