/*
 * Collects a new account's profile (avatar photo, nickname, gender and birthday), submits it, then
 * refreshes the session and moves on to the main screen. The submit button is enabled only when
 * all four inputs are present, and updateSubmitButton runs again after each input changes. The
 * avatar goes through a permission check, a single-image picker with cropping, and a multipart
 * upload; the URL the upload returns is kept in photoUrl and sent with the other fields. After the
 * profile update succeeds, fetchUserInfo calls the session check, copies flags from the returned
 * user into AppPreferences and opens MainActivity.
 */
package com.galbelix.luya.ui.account.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import common.AppLogger;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.BaseCustomActivity;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.CustomAlertBean;
import com.galbelix.luya.model.RegisterInfoHolder;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.widget.CheckableRelativeLayout;
import com.galbelix.luya.widget.popup.LeftAndRightPop;
import com.galbelix.luya.widget.popup.PermissionSetPopup;
import com.galbelix.luya.widget.popup.SystemNotifyPop;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import contract.UserInfoContract;

import de.hdodenhof.circleimageview.CircleImageView;

import imageloader.PictureImageEngine;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import storage.ObjectPreferenceWriter;

import presenter.UserInfoPresenter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import dialog.LoadingDialog;
import util.BoolParser;
import helper.PermissionUtils;

import upload.UploadContract;
import upload.UploadPresenterImpl;

import oc.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * Serves as the view for two presenters: the upload presenter reports back through
 * onUploadSuccess, onUploadFailed and onCheckResult, and the user-info presenter reports back
 * through onUserInfoUpdated.
 */
public class CreatAccountIdActivity extends BaseCustomActivity<UploadPresenterImpl> implements UploadContract.UploadView, UserInfoContract.UserInfoView {

    @BindView(R.id.iv_account_cricle)
    public CircleImageView ivHead;

    @BindView(R.id.et_account_name)
    public EditText etName;

    @BindView(R.id.cr_account_male)
    public CheckableRelativeLayout crMale;

    @BindView(R.id.iv_account_male)
    public ImageView ivMale;

    @BindView(R.id.tv_account_male)
    public TextView tvMale;

    @BindView(R.id.cr_account_female)
    public CheckableRelativeLayout crFemale;

    @BindView(R.id.iv_account_female)
    public ImageView ivFemale;

    @BindView(R.id.tv_account_female)
    public TextView tvFemale;

    @BindView(R.id.tv_account_birthday)
    public TextView tvBirthday;

    /**
     * Holds the submit button. initView disables it, and after that only updateSubmitButton
     * changes its enabled state.
     */
    @BindView(R.id.btn_account)
    public Button tvBtn;

    /**
     * Built while the object is constructed, with this activity as its view, so it is ready before
     * initView runs; uploadHeadImage sends its parts through it.
     */
    private UploadContract.UploadPresenter presenter = new UploadPresenterImpl(this);

    /**
     * Created in initView. onSubmitClick passes the profile map to it.
     */
    private UserInfoPresenter profilePresenter;

    private TimePickerView timePicker;

    private RxPermissions permissions;

    /**
     * Stays null until onUploadSuccess receives a non-empty first URL. While it is null or empty,
     * onSubmitClick leaves userPhoto out of the request.
     */
    private String photoUrl;

    /**
     * Sends the stored accountId and sessionId, each only when non-empty, together with login set
     * to false. On success it stores the user's flags and navigates away. It runs only after the
     * profile update succeeds.
     */
    private void fetchUserInfo() {
        HashMap<String, String> maps = new HashMap<>();
        String accountIdValue = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionIdValue = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountIdValue)) {
            maps.put("accountId", accountIdValue);
        }
        if (!StringUtils.isEmpty(sessionIdValue)) {
            maps.put("sessionId", sessionIdValue);
        }
        maps.put("login", "false");
        RequestBody body = ApiClient.createBody(maps);
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // onNext can start an activity and finish this one.
        ApiClient.getService()
                .checkUserSession(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultResponse<User> userResultResponse) {
                        // Only code 100 with non-null data moves on. Any other code, or an error,
                        // is shown and leaves this screen open.
                        if (userResultResponse.code == ExceptionUtils.CODE_SUCCESS) {
                            if (userResultResponse.data != null) {
                                AppPreferences.getInstance().putString("key_login_user_video_status", userResultResponse.data.getVideoAuthStatus());
                                boolean finish = userResultResponse.data.isFinished();
                                AppPreferences.getInstance().putBoolean("key_login_user_data_finish", finish);
                                // The second argument to BoolParser.parse is false here, but it is
                                // true for showNearBy and nearByFocus below.
                                boolean checkVisited = BoolParser.parse(userResultResponse.data.getCheckVisited(), false);
                                AppPreferences.getInstance().putBoolean("key_login_visit_other_right", checkVisited);
                                boolean showNearByValue = BoolParser.parse(userResultResponse.data.getShowNearBy(), true);
                                boolean nearByFocus = BoolParser.parse(userResultResponse.data.getNearByFocus(), true);
                                //是否显示附近小红点
                                AppPreferences.getInstance().putBoolean("key_is_show_nearby", showNearByValue);
                                AppPreferences.getInstance().putBoolean("key_nearby_focus", nearByFocus);
                                //1.是否显示我的小红点
                                AppPreferences.getInstance().putBoolean("key_is_show_mine_red", userResultResponse.data.isShowMineRedBrage());
                                //2.是否显示信息小红点
                                AppPreferences.getInstance().putBoolean("key_is_show_message_red", userResultResponse.data.isShowMsgRedBrage());
                                //3.是否显示打招呼会员弹窗
                                AppPreferences.getInstance().putBoolean("key_is_show_vip_pop", userResultResponse.data.isCheckVipPop());
                                //4.是否显示俱乐部弹窗
                                AppPreferences.getInstance().putBoolean("key_is_show_club_pop", userResultResponse.data.isCheckClubPop());
                                //5.是否显示话题推荐
                                AppPreferences.getInstance().putBoolean("key_is_show_topic", userResultResponse.data.isShowTopic());
                                AppPreferences.getInstance().putString("key_visited_number", userResultResponse.data.getLikedNewNum());
                                AppPreferences preferences = AppPreferences.getInstance();
                                // write returns the preferences it wrote to, which is what
                                // lets the next call chain on it.
                                AppPreferences likedPreferences = ObjectPreferenceWriter.write(userResultResponse.data, preferences, "likeVisitedGotoUrl");
                                // The visitedGotoUrl entry reads
                                // getNotifyGotoUrl().getLikeVisitedGotoUrl(), so the returned user
                                // must carry a non-null notify URL object at this point.
                                ObjectPreferenceWriter.write(userResultResponse.data, likedPreferences, "likedGotoUrl")
                                        .putString("visitedGotoUrl", userResultResponse.data.getNotifyGotoUrl().getLikeVisitedGotoUrl());
                                // When the activity was destroyed while the request was in flight,
                                // the preferences above are still written but no navigation
                                // happens.
                                if (isDestroyed()) {
                                    return;
                                }

                                Intent intent = new Intent(CreatAccountIdActivity.this, MainActivity.class);
                                startActivity(intent);
                                // Finishing removes this form from the back stack, so pressing
                                // back in MainActivity does not return here.
                                CreatAccountIdActivity.this.finish();
                            }

                        } else {
                            // A non-success code is passed with its message to ExceptionUtils, and
                            // the user stays on this screen.
                            ExceptionUtils.serviceException(userResultResponse.code, userResultResponse.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A new formatter is created on each call. A date in the first month of 1995 on its first day
     * becomes "1995-01-01", and this string is what isBirthdaySet compares and what onSubmitClick
     * sends as birthday.
     */
    private String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_creat_accountid;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Reacts only to IME_ACTION_NEXT. A name such as "  Ann " is trimmed to "Ann", while an
        // all-space name is left untouched. The listener then hides the keyboard and clears focus.
        // It returns false so the editor's default handling still runs.
        etName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                String inputName = etName.getText().toString().trim();
                if (!TextUtils.isEmpty(inputName)) {
                    etName.setText(inputName);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                etName.clearFocus();
                updateSubmitButton();
            }
            return false;
        });
        // The gender and submit clicks go through method references. The photo and birthday clicks
        // are wired by the generated binding instead.
        crFemale.setOnClickListener(this::onFemaleClick);

        crMale.setOnClickListener(this::onMaleClick);

        tvBtn.setOnClickListener(this::onSubmitClick);

    }

    private void initBackButton() {
        // The back icon only finishes the activity and sends no data.
        setLeftImage(R.mipmap.ic_back_left_black, this::closeActivity);
    }

    @Override
    public void initView() {
        initBackButton();
        // The button starts disabled because none of the four inputs is filled when the screen
        // opens.
        tvBtn.setEnabled(false);
        permissions = new RxPermissions(this);
        profilePresenter = new UserInfoPresenter(this);
        // seleteBirthday calls timePicker directly, so the picker has to be built here before any click.
        initBirthdayPicker();

        etName.setFocusable(true);
        etName.setFocusableInTouchMode(true);
        etName.requestFocus();
        //在这里设置键盘为直接弹出的模式
        getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //当键盘还未弹起的时候进行弹起操作
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //在这进行弹起操作
        manager.showSoftInput(etName, InputMethodManager.SHOW_IMPLICIT);

        //检测出代理显示弹框
        if(AppPreferences.getInstance().getBoolean("isCheckVpn",false)){
            // The popup appears only when the stored isCheckVpn flag is true and a VPN is active.
            // The popup cannot be closed and offers a single OK button, and the event is tracked
            // as VPN_INTERCEPT.
            if(MyApplication.isVpnActive()){
                CustomAlertBean alertBean = new CustomAlertBean();
                alertBean.setCanClose(false);
                alertBean.setContent(getResources().getString(R.string.checkvpn));
                alertBean.setHasDelButton(false);
                List<CustomAlertBean.ButtonsBean> buttonsBeans = new ArrayList<>();
                CustomAlertBean.ButtonsBean buttonsBean = new CustomAlertBean.ButtonsBean();
                buttonsBean.setName("OK");
                buttonsBean.setGotoUrl("sjapp://close.app.html");
                buttonsBeans.add(buttonsBean);
                alertBean.setButtons(buttonsBeans);
                SystemNotifyPop systemNotifyPop = new SystemNotifyPop(CreatAccountIdActivity.this, alertBean);
                systemNotifyPop.showPopupWindow();
                WebLauncher.track("VPN_INTERCEPT");
            }
        }

    }

    /**
     * Builds a year/month/day wheel dialog. It opens at 1995-01-01, because month 0 is January in
     * Calendar. Its selectable range is bounded by dates derived from today.
     */
    private TimePickerView initTimePickerBuilder() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(1995, 0, 1);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        int year = now.get(Calendar.YEAR);

        int month = now.get(Calendar.MONTH) + 1;

        int day = now.get(Calendar.DAY_OF_MONTH);

        // For example, on day 15 of the sixth month, month is 6, selectedMonth is 5 (Calendar's
        // zero-based value for that month) and selected is 14. Both bounds therefore fall on day
        // 14 of that month, in the years 50 and 18 back.
        int selectedMonth = month - 1;
        int selected = day - 1;

        // selectable range: from 50 to 18 years ago
        start.set(year - 50, selectedMonth, selected);
        end.set(year - 18, selectedMonth, selected);

        // Each confirmed pick overwrites the birthday label with the yyyy-MM-dd text and
        // recomputes whether submit is allowed.
        return new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvBirthday.setText(formatDate(date));
                updateSubmitButton();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate)
                .setTitleText(getString(R.string.your_birthday))
                .setTitleSize(18)
                .setSubCalSize(16)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setContentTextSize(23)
                .setDividerColor(Color.LTGRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.GRAY)
                .setSubmitColor(Color.BLUE)
                .setRangDate(start, end)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorCenter(Color.BLACK)
                .isDialog(true)
                .build();
    }

    /**
     * The picker is built with isDialog(true), so it may supply a Dialog. When it does, its
     * content fills the window from the bottom, and the window slides in and dims what is behind
     * it to 0.37.
     */
    private void initBirthdayPicker() {
        timePicker = initTimePickerBuilder();
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.37f);
            }
        }
    }

    private void closeActivity(View view) {
        finish();
    }

    /**
     * Shows a notice that gender cannot be modified, but female is selected at once, before either
     * button is pressed. Both buttons only dismiss the notice, so neither one changes the
     * selection. The listener is attached after the popup is shown.
     */
    private void onFemaleClick(View v) {
        LeftAndRightPop leftAndRightPop = new LeftAndRightPop(this);
        leftAndRightPop.setMessage(getString(R.string.cannot_modify_the_gender));
        leftAndRightPop.setPositiveText(getString(R.string.go_on));
        leftAndRightPop.setNegativeText(getString(R.string.modify));

        leftAndRightPop.showPopupWindow();
        leftAndRightPop.setOnButtonClickListener(new LeftAndRightPop.OnButtonClickListener() {
            @Override
            public void onLeftClick() {
                leftAndRightPop.dismiss();
            }

            @Override
            public void onRightClick() {
                leftAndRightPop.dismiss();
            }
        });
        selectFemale();
        updateSubmitButton();
    }

    /**
     * Uses the raw text length without trimming, so a name of only spaces counts as filled.
     */
    public boolean isNameEmpty() {
        int length = etName.getText().toString().length();
        return length == 0;
    }

    public boolean isGenderChecked() {
        return crFemale.isChecked() || crMale.isChecked();
    }

    /**
     * Treats the birthday as set whenever the label differs from the your_birthday string, so that
     * string has to be the label shown before any pick.
     */
    public boolean isBirthdaySet() {
        String pleaseChooseBirthday = getString(R.string.your_birthday);
        String time = tvBirthday.getText().toString();
        return !pleaseChooseBirthday.equals(time);
    }

    /**
     * Checks for a drawable in the avatar view, not for photoUrl. It therefore reflects the image
     * shown rather than whether the upload returned a URL.
     */
    public boolean hasHeadImage() {
        return ivHead.getDrawable() != null;
    }

    private void onMaleClick(View v) {
        selectMale();
        updateSubmitButton();
    }

    /**
     * The gender value is MALE or FEMALE, depending on which layout is checked; selectMale and
     * selectFemale keep at most one of them checked. Empty values are left out of the map. The
     * loading dialog is shown before the request starts.
     */
    private void onSubmitClick(View v) {
        String gender = "";
        if (crMale.isChecked()) {
            gender = "MALE";
        }
        if (crFemale.isChecked()) {
            gender = "FEMALE";
        }
        String birthday = tvBirthday.getText().toString();
        String nickName = etName.getText().toString();
        HashMap<String, String> infoMaps = new HashMap<>();
        if (!TextUtils.isEmpty(nickName)) {
            infoMaps.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(gender)) {
            infoMaps.put("sex", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            infoMaps.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(photoUrl)) {
            infoMaps.put("userPhoto", photoUrl);
        }
        LoadingDialog.show(this);

        profilePresenter.updateUserInfo(infoMaps);


    }

    /**
     * Submit is allowed only when all four checks pass: a non-empty name, a checked gender, a
     * picked birthday and an avatar image.
     */
    public void updateSubmitButton() {
        boolean disableSubmitButton = isNameEmpty() || !isGenderChecked() || !isBirthdaySet() || !hasHeadImage();
        tvBtn.setEnabled(!disableSubmitButton);
    }

    /**
     * 权限检测
     */
    @SuppressLint("CheckResult")
    private void checkPhotoPermission() {
        // Both permission states are read first. When either is missing, only
        // WRITE_EXTERNAL_STORAGE is requested, and the two earlier flags are passed along to shape
        // the tip text.
        boolean camaraGranted = PermissionUtils.hasPermissions(this, Manifest.permission.CAMERA);
        boolean sdGranted = PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (camaraGranted && sdGranted) {
            openPhotoPicker();
        } else {
            // requestEach emits one Permission per requested name. Exactly one is requested here,
            // so onPermissionResult runs once for each request.
            permissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        onPermissionResult(camaraGranted, sdGranted, permission);
                    });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void uploadHeadImage(File file, String CheckFaceStatus) {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("type", "1");
        builder.addFormDataPart("imageFile", file.getName(), body);
        if (!TextUtils.isEmpty(CheckFaceStatus)) {
            builder.addFormDataPart("checkFace", "true");
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        // With no checkFace part the form has two parts, and the log shows the first one, the type
        // field.
        AppLogger.debug("upload===" + parts.get(0).toString() + "size===" + parts.size());
        LoadingDialog.show(this, getString(R.string.uploading));
        presenter.uploadImages(parts);
    }

    /**
     * 系统弹框
     */
    private void showPermissionTip(CharSequence message) {
        PermissionSetPopup permissionSetPopup = new PermissionSetPopup(this);
        permissionSetPopup.setContent(message);
        permissionSetPopup.showPopupWindow();
    }

    /**
     * When the storage grant succeeds, the picker opens. Otherwise the tip lists each permission
     * that was missing before the request. When both were missing, the camera text and the storage
     * text are joined with a newline.
     */
    private void onPermissionResult(boolean camaraGranted, boolean sdGranted, Permission permission) throws Exception {
        if (permission.granted) {
            openPhotoPicker();
        } else {
            StringBuilder sb = new StringBuilder();
            if (!camaraGranted) {
                sb.append(getString(R.string.permission_camara));
            }
            if (!sdGranted) {
                sb.append(sb.length() > 0 ? "\n" : "").append(getString(R.string.permission_sd));
            }
            showPermissionTip(sb);
        }
    }

    /**
     * 照片选择
     */
    private void openPhotoPicker() {
        // Opens an image-only gallery limited to exactly one selection that returns directly. It
        // crops to a 3:5 frame at quality 90 and compresses images above 700. The result arrives
        // in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .imageEngine(PictureImageEngine.getInstance())
                .theme(R.style.picture_QQ_style)
                .isWeChatStyle(false)
                .isCamera(false)
                .isZoomAnim(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isCamera(true)
                .isEnableCrop(true)
                .cutOutQuality(90)
                .isCompress(true)
                .minimumCompressSize(700)
                .rotateEnabled(false)
                .withAspectRatio(3, 5)
                .showCropFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Keeps exactly one gender checked.
     */
    private void selectMale() {
        crFemale.setChecked(false);
        crMale.setChecked(true);
        tvMale.setTextColor(Color.WHITE);
        Glide.with(this).load(R.mipmap.icon_male_sel).into(ivMale);
        tvFemale.setTextColor(getResources().getColor(R.color.black99));
        Glide.with(this).load(R.mipmap.icon_female_unsel).into(ivFemale);
    }

    /**
     * Mirrors selectMale: it checks one layout, unchecks the other, and swaps text colours and
     * icons so the selected side shows white text and the selected icon.
     */
    private void selectFemale() {
        crFemale.setChecked(true);
        crMale.setChecked(false);
        tvFemale.setTextColor(Color.WHITE);
        Glide.with(this).load(R.mipmap.icon_female_sel).into(ivFemale);
        tvMale.setTextColor(getResources().getColor(R.color.black99));
        Glide.with(this).load(R.mipmap.icon_male_unsel).into(ivMale);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful CHOOSE_REQUEST. With cropping enabled, the first item's cut
        // path points to the cropped file, which is both displayed and uploaded.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Glide.with(this).load(selectList.get(0).getCutPath()).into(ivHead);
            File file = new File(selectList.get(0).getCutPath());
            uploadHeadImage(file, null);
        }
    }

    /**
     * A failed upload leaves photoUrl unchanged, so a previous successful URL, if there is one, is
     * still what gets submitted.
     */
    @Override
    public void onUploadFailed(Throwable throwable, List<MultipartBody.Part> parts) {
    }

    @Override
    public void onCheckResult(Boolean result) {
    }

    @Override
    public void onUploadSuccess(List<String> urls, List<MultipartBody.Part> parts) {
        // Only a non-empty first URL replaces photoUrl; any further URLs are ignored. The button
        // is re-evaluated either way.
        if (urls != null && !urls.isEmpty()) {
            if (!TextUtils.isEmpty(urls.get(0))) {
                photoUrl = urls.get(0);
            }
        }
        updateSubmitButton();
    }

    /**
     * Marks the profile as finished and sets the free-gift flag, hands the current photoUrl to
     * handleAvatar, and then runs fetchUserInfo to refresh the session and leave this screen.
     */
    @Override
    public void onUserInfoUpdated(String message) {
        AppPreferences.getInstance().putBoolean("key_login_user_data_finish", true);
        AppPreferences.getInstance().putBoolean("key_system_show_free_gift", true);
        handleAvatar(photoUrl);

        fetchUserInfo();
    }

    /**
     * Bound by the generated binding to both the avatar view and the camera icon, so either one
     * starts the permission check.
     */
    @OnClick({R.id.iv_account_cricle, R.id.iv_account_camare})
    public void selecePhoto() {
        checkPhotoPermission();
    }

    @OnClick({R.id.tv_account_birthday, R.id.iv_account_right_arrow})
    public void seleteBirthday() {
        // timePicker is created in initView, which therefore has to run before this handler.
        timePicker.show();
    }

}
