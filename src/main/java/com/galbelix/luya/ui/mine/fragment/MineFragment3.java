/*
 * Finds its views in onViewCreated, wires each entry to its screen, then creates MinePresenter and
 * asks for the profile and the brief. The presenter answers through showUserInfo, showBrief,
 * showShareConfig and showError. personalSound, filled from the profile, is passed to the sound
 * screen. The two screens started for a result reload only the part they change. The presenter
 * lives from onViewCreated to onDestroyView, so each new view gets a new one.
 */
package com.galbelix.luya.ui.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galbelix.luya.R;
import com.galbelix.luya.model.MineBriefBean;
import com.galbelix.luya.model.UserInfoBean;
import com.galbelix.luya.ui.mine.activity.CustomFaceLivenessActivity;
import com.galbelix.luya.ui.mine.activity.MyVipNewActivity;
import com.galbelix.luya.ui.mine.activity.PersonalSoundActivity;
import com.galbelix.luya.ui.mine.activity.PropsActivity;
import com.galbelix.luya.ui.mine.activity.WalletActivity;

import java.util.Arrays;
import java.util.Map;

import contract.MineContract;
import dialog.LoadingDialog;
import user.profile.presenter.MinePresenter;

/**
 * The main screen's "Me" tab: the user's own page. It shows the profile (avatar, nickname) and the
 * video-verification status, and leads to the wallet, "My VIP", the props store, the personal
 * sound, the video verification and sharing the app with the server's share settings.
 */
public class MineFragment3 extends Fragment implements MineContract.View {

    /**
     * The two request codes only need to differ, so onActivityResult can tell which screen
     * returned.
     */
    private static final int REQUEST_PERSONAL_SOUND = 301;

    private static final int REQUEST_VIDEO_VERIFY = 302;

    private ImageView ivAvatar;

    private TextView tvNickname;

    private TextView tvVerifyStatus;

    private MineContract.Presenter presenter;

    /** The current personal sound, handed to its screen. */
    private String personalSound;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivAvatar = view.findViewById(R.id.iv_mine_avatar);
        tvNickname = view.findViewById(R.id.tv_mine_nickname);
        tvVerifyStatus = view.findViewById(R.id.tv_mine_verify_status);
        view.findViewById(R.id.tv_mine_wallet).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), WalletActivity.class)));
        view.findViewById(R.id.tv_mine_vip).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MyVipNewActivity.class)));
        view.findViewById(R.id.tv_mine_props).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), PropsActivity.class)));
        // Passes the last known sound. Before the profile has loaded it is null, and the sound
        // screen opens empty.
        view.findViewById(R.id.tv_mine_personal_sound).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), PersonalSoundActivity.class)
                        .putExtra(PersonalSoundActivity.EXTRA_PERSONAL_SOUND, personalSound), REQUEST_PERSONAL_SOUND));
        view.findViewById(R.id.ll_mine_verify).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), CustomFaceLivenessActivity.class), REQUEST_VIDEO_VERIFY));
        // The share settings are fetched on every tap, and the answer comes back in
        // showShareConfig.
        view.findViewById(R.id.tv_mine_share).setOnClickListener(v -> {
            // The presenter dismisses the dialog when the settings arrive.
            LoadingDialog.show(getActivity());
            presenter.loadShareConfig();
        });

        // Both loads start here. Each answer fills only its own views, so their order does not
        // matter.
        presenter = new MinePresenter(this);
        presenter.loadUserInfo();
        presenter.loadMineBrief();
    }

    /**
     * A saved personal sound reloads the profile; a submitted verification reloads the status.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed with back returns RESULT_CANCELED and changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The sound screen returns RESULT_OK only after the server accepts the text, so this
        // reload brings the new sound into personalSound for the next visit.
        if (requestCode == REQUEST_PERSONAL_SOUND) {
            presenter.loadUserInfo();
        } else if (requestCode == REQUEST_VIDEO_VERIFY) {
            presenter.loadMineBrief();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tied to the view instead of the fragment, because onViewCreated makes a new presenter
        // each time the view is rebuilt.
        presenter.onDestroy();
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        // A null profile leaves the page and personalSound as they were.
        if (userInfoBean == null) {
            return;
        }
        tvNickname.setText(userInfoBean.getNickName());
        // Kept as the starting text of the sound screen.
        personalSound = userInfoBean.getPersonalSound();
        // Without an avatar URL the image view keeps what it showed, including an earlier avatar.
        if (!TextUtils.isEmpty(userInfoBean.getAvatarGif())) {
            Glide.with(this).load(userInfoBean.getAvatarGif()).into(ivAvatar);
        }
    }

    /**
     * The status is shown by its label; a status the app does not know is shown as it came.
     */
    @Override
    public void showBrief(MineBriefBean mineBriefBean) {
        if (mineBriefBean == null) {
            return;
        }
        String status = mineBriefBean.getVideoAuthStatus();
        // Example: a status equal to the third entry of VideoVerifyStatus (index 2) shows the
        // third label of mine_video_status_labels. The two arrays must stay in the same order, and
        // the labels array must be at least as long. A null status gives -1, and null text shows
        // nothing.
        int index = Arrays.asList(getResources().getStringArray(R.array.VideoVerifyStatus)).indexOf(status);
        tvVerifyStatus.setText(index >= 0 ? getResources().getStringArray(R.array.mine_video_status_labels)[index] : status);
    }

    /**
     * Shares the app's page with the share title and phrase; without settings nothing is shared.
     */
    @Override
    public void showShareConfig(Map<String, String> shareConfig) {
        // Only the URL is checked before sharing.
        if (shareConfig == null || TextUtils.isEmpty(shareConfig.get("shareurl"))) {
            return;
        }
        // Example: phrase "Join me" and URL u give the shared text "Join me u".
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareConfig.get("sharetitle"))
                .putExtra(Intent.EXTRA_TEXT, shareConfig.get("sharephrase") + " " + shareConfig.get("shareurl"));
        // The chooser asks which app to use every time, and its title is the share title.
        startActivity(Intent.createChooser(send, shareConfig.get("sharetitle")));
    }

    /**
     * The presenter has already reported the failure; the page keeps what it shows.
     */
    @Override
    public void showError(Throwable throwable) {
    }
}
