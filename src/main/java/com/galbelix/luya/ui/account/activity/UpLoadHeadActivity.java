/*
 * Runs the registration photo step: the user picks and crops one image, the image is uploaded as a
 * multipart form, and the returned URL is stored and sent with the rest of the registration
 * profile. Control runs from a tap through checkStoragePermission to openPictureSelector, then
 * through onActivityResult and uploadHeadImage to the upload presenter. Its onUploadSuccess leads
 * to saveHeadAndUpdate, then the profile presenter, then onUserInfoUpdated, and last
 * fetchUserInfo. State is shared through the RegisterInfoHolder singleton and AppPreferences keys,
 * including the key_registerinfoholder JSON that initView restores on entry. One popup, photoPop,
 * serves both blurry prompts, and the start button opens MainActivity and closes this screen.
 */
package com.galbelix.luya.ui.account.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;


import butterknife.BindView;

import common.AppLogger;
import util.AppPreferences;
import util.ScreenUtil;
import com.blankj.utilcode.util.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.BaseCustomActivity;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.RegisterInfoHolder;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.widget.RoundAngleImageFourView;
import com.galbelix.luya.widget.popup.LeftAndRightPop;
import com.galbelix.luya.widget.popup.PermissionSetPopup;

import storage.ObjectPreferenceWriter;

import contract.UserInfoContract;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import presenter.UserInfoPresenter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import oc.ApiClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import util.BoolParser;
import util.JsonHelper;
import dialog.LoadingDialog;
import helper.PermissionUtils;

import upload.UploadContract;
import upload.UploadPresenterImpl;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import imageloader.PictureImageEngine;

/**
 * The base class is parameterised with UploadPresenterImpl, and the activity implements both view
 * contracts so the upload presenter and UserInfoPresenter can call back into it.
 */
public class UpLoadHeadActivity extends BaseCustomActivity<UploadPresenterImpl> implements UploadContract.UploadView, UserInfoContract.UserInfoView {

    private static final String TAG = UpLoadHeadActivity.class.getName();

    /**
     * All nine bound views are public so UpLoadHeadActivity_ViewBinding can assign them directly.
     * They stay null until that binding runs and are null again after unbind.
     */
    @BindView(R.id.tv_upload_head)
    public TextView tvUploadHead;
    @BindView(R.id.tv_upload_head_des)
    public TextView tvUploadHeadDes;
    @BindView(R.id.tv_upload_head_start)
    public TextView tvUploadHeadStart;
    @BindView(R.id.cl_upload_pic)
    public ConstraintLayout clUploadPic;
    @BindView(R.id.ic_upload_head_complete)
    public RoundAngleImageFourView icUploadHeadComplete;
    @BindView(R.id.ct_upload_complete)
    public ConstraintLayout ctUploadComplete;
    @BindView(R.id.ct_upload_head)
    public ConstraintLayout ctUploadHead;
    @BindView(R.id.rl_upload_head)
    public RelativeLayout rlUploadHead;
    @BindView(R.id.view_upload_line)
    public View viewLine;

    /**
     * Screen width from ScreenUtil, used to set viewLine to four fifths of it at start and to all
     * of it once a photo is saved.
     */
    private int screenWidth;
    private com.tbruyelle.rxpermissions2.RxPermissions permissionRequester;
    /**
     * Created in the field initializer, so it exists before initView runs. uploadHeadImage hands
     * it the multipart parts, and it answers through onUploadSuccess or onUploadFailed.
     */
    private UploadContract.UploadPresenter uploadPresenter = new UploadPresenterImpl(this);
    /**
     * Built in initView; saveHeadAndUpdate passes it the profile map and it reports back through
     * onUserInfoUpdated.
     */
    private UserInfoPresenter profilePresenter;
    /**
     * Same object as this, kept for the Glide.with calls, including those made inside listener
     * callbacks.
     */
    private UpLoadHeadActivity activity;
    /**
     * One popup reused for both blurry prompts. Each show replaces its button listener, so the
     * latest prompt decides what the buttons do.
     */
    private LeftAndRightPop photoPop;
    /**
     * Held so saveHeadAndUpdate can widen the same params later; the cast requires viewLine's
     * parent to be a LinearLayout.
     */
    private LinearLayout.LayoutParams lineLayoutParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upload_head;
    }

    @Override
    public void initView() {
        // 记录变化的view
        lineLayoutParams = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
        screenWidth = ScreenUtil.getScreenWidth(this);

        // Created during initView and used only by checkStoragePermission to ask for storage
        // access.
        permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        profilePresenter = new UserInfoPresenter(this);
        // activity must be set before restoreRegisterInfo runs below, since that method passes it
        // to Glide.with.
        activity = UpLoadHeadActivity.this;

        photoPop = new LeftAndRightPop(this);

        //第一次加载的时候，把线变短
        lineLayoutParams.width = ( screenWidth / 5 ) * 4;
        // Integer division drops the remainder first: a width of 1080 gives 216 * 4 = 864, and
        // 1082 also gives 864.
        viewLine.setLayoutParams(lineLayoutParams);

        // 恢复之前注册的数据
        restoreRegisterInfo();
    }

    @Override
    public void initListener() {
        //上传
        ctUploadHead.setOnClickListener((v) -> onUploadHeadClick(v));
        // Both tap targets run the same permission check and track the same event; only the order
        // of those two steps differs.
        rlUploadHead.setOnClickListener((v) -> onUploadRegionClick(v));
        //开始
        tvUploadHeadStart.setOnClickListener((v) -> onStartClick(v));
    }

    private void onUploadHeadClick(View view){
        // 如果没有授权那么申请权限
        checkStoragePermission();

        WebLauncher.track( "REG_PAGE", "Choose","","");
    }

    private void onUploadRegionClick(View view){

        WebLauncher.track( "REG_PAGE", "Choose","","");
        // 如果没有授权那么申请权限
        checkStoragePermission();
    }

    /**
     * Leaves for MainActivity whether or not a photo was uploaded, and goToMain finishes this
     * screen.
     */
    private void onStartClick(View view){

        WebLauncher.track( "REG_PAGE", "start","","");

        goToMain();

    }

    /**
     * Receives the requestEach emission for the single storage permission. isGranted is the
     * hasPermissions result captured before the request, which is false on this path, so a denial
     * shows the Settings hint. The throws clause lets it run inside the RxJava consumer lambda.
     */
    private void onPermissionResult(boolean isGranted, com.tbruyelle.rxpermissions2.Permission permissionResult) throws Exception {
        if( permissionResult.granted ){
            // 去选择照片
            openPictureSelector();
        } else {
            String message = "";
            if (isGranted) {
                message = "";
            } else {
                message = "You May enable “Storage” Permissions in Settings.";
            }
            showPermissionPopup(message);
        }

    }

    /**
     * Picks exactly one image in SINGLE mode with direct return. Cropping is on at 3:4 with
     * quality 90 and compression is off, which is why onActivityResult reads the cut path.
     * forResult uses CHOOSE_REQUEST, the code onActivityResult checks for.
     */
    private void openPictureSelector(){
        com.luck.picture.lib.PictureSelector.create(this)
                .openGallery( PictureMimeType.ofImage())
                .imageEngine( PictureImageEngine.getInstance())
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
                .isCompress(false)
                .minimumCompressSize(200)
                .rotateEnabled(false)
                .withAspectRatio(3, 4)
                .showCropFrame(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, is ignored after the super call.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {

                WebLauncher.track( "REG_PAGE", "Updating","","");

                // 图片选择结果回调
                List<LocalMedia> result = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                // Logging only; nothing in this loop changes state.
                for (LocalMedia media : result) {
                    Log.i(TAG, "是否压缩:" + media.isCompressed());
                    Log.i(TAG, "压缩:" + media.getCompressPath());
                    Log.i(TAG, "原图:" + media.getPath());
                    Log.i(TAG, "是否裁剪:" + media.isCut());
                    Log.i(TAG, "大小:" + media.getSize());
                    Log.i(TAG, "裁剪:" + media.getCutPath());
                    Log.i(TAG, "是否开启原图:" + media.isOriginal());
                    Log.i(TAG, "原图路径:" + media.getOriginalPath());
                    Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                }

                //展示
                com.bumptech.glide.Glide.with(activity).load(result.get(0).getCutPath()).into(icUploadHeadComplete);

                //上传
                //封装文件格式
                String fileName = result.get(0).getCutPath();
                // The cropped file is both shown in the preview and uploaded. result.get(0)
                // requires the picker to return at least one item.
                File file = new File(fileName);
                // File.length() returns 0 when the file does not exist, which on a female account
                // falls into the blurry-prompt branch.
                long fileLen = file.length();

                // checkFace stays null unless the account is female and the file is at least
                // 30720 bytes. Any non-empty value adds checkFace=true to the upload.
                String checkFace = null;
                // Example: on a female account, a 25,000-byte crop is below 30720, so the prompt
                // appears and nothing is uploaded yet. A 40,000-byte crop sets checkFace and
                // uploads at once. Other accounts upload with checkFace null at any size.
                if( MyApplication.isFemale() ){
                    if( fileLen < 30 * 1024 ){
                        // 弹出提示框 图片可能有点模糊 去上传
                        photoPop.setMessage(getString(R.string.the_photo_is_a_bit_blurry));
                        photoPop.setPositiveText(getString(R.string.go_on));
                        photoPop.setNegativeText(getString(R.string.reselect));
                        photoPop.showPopupWindow();
                        // The right button uploads the same file without checkFace. The left
                        // button reopens the picker, and the new pick comes back through
                        // onActivityResult.
                        photoPop.setOnButtonClickListener(new LeftAndRightPop.OnButtonClickListener() {
                            @Override
                            public void onRightClick() {
                                // 继续上传 不压缩
                                uploadHeadImage( file, null );
                                if( photoPop != null ){
                                    photoPop.dismiss();
                                }
                            }

                            @Override
                            public void onLeftClick() {
                                // 关闭去重新选择
                                openPictureSelector();
                                if( photoPop != null ){
                                    photoPop.dismiss();
                                }
                            }
                        });
                        // Stops here so nothing is uploaded until the user answers the popup.
                        return;

                    } else {
                        // 压缩
                        checkFace = "checkFace";
                    }
                }

                uploadHeadImage( file, checkFace );

        }
    }

    /**
     * 从本地恢复之前注册的数据
     */
    private void restoreRegisterInfo() {
        // Reads the JSON that saveHeadAndUpdate writes under the same key.
        String registerinfoholder = AppPreferences.getInstance().getString("key_registerinfoholder");
        // 转成实体对象
        RegisterInfoHolder restoreRegisterInfoHolder = JsonHelper.getInstance().fromJson(registerinfoholder, RegisterInfoHolder.class);
        // When fromJson yields null, the singleton and the panel visibility are left as they are.
        if (restoreRegisterInfoHolder != null) {// 证明本地有
            // 给单例赋值 注册的其他信息
            if( !TextUtils.isEmpty( restoreRegisterInfoHolder.getNickName()))
                RegisterInfoHolder.getInstance().setNickName(restoreRegisterInfoHolder.getNickName());
            if( !TextUtils.isEmpty( restoreRegisterInfoHolder.getSex()))
                RegisterInfoHolder.getInstance().setSex(restoreRegisterInfoHolder.getSex());
            if( !TextUtils.isEmpty( restoreRegisterInfoHolder.getBirthday()))
                RegisterInfoHolder.getInstance().setBirthday(restoreRegisterInfoHolder.getBirthday());
            if( !TextUtils.isEmpty( restoreRegisterInfoHolder.getHeight()))
                RegisterInfoHolder.getInstance().setHeight(restoreRegisterInfoHolder.getHeight());

            // Income is restored only for MALE and weight only for FEMALE; any other sex value
            // restores neither.
            if( !TextUtils.isEmpty(restoreRegisterInfoHolder.getSex()) ){
                if( TextUtils.equals(restoreRegisterInfoHolder.getSex(), "MALE") ){
                    if( !TextUtils.isEmpty( restoreRegisterInfoHolder.getIncome()))
                        RegisterInfoHolder.getInstance().setIncome(restoreRegisterInfoHolder.getIncome());
                } else if (TextUtils.equals(restoreRegisterInfoHolder.getSex(), "FEMALE")){
                    if( !TextUtils.isEmpty( restoreRegisterInfoHolder.getWeight()))
                        RegisterInfoHolder.getInstance().setWeight(restoreRegisterInfoHolder.getWeight());
                }
            }


            // A stored image URL means the photo step was done. The completed panel then replaces
            // the picker panel, and the image loads with full disk caching.
            if( !TextUtils.isEmpty( restoreRegisterInfoHolder.getImgUrl() ) ){
                clUploadPic.setVisibility(View.GONE);
                ctUploadComplete.setVisibility(View.VISIBLE);
                RegisterInfoHolder.getInstance().setImgUrl(restoreRegisterInfoHolder.getImgUrl());
                // 加载图片
                com.bumptech.glide.Glide.with(activity).load(restoreRegisterInfoHolder.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(icUploadHeadComplete);
            } else {
                clUploadPic.setVisibility(View.VISIBLE);
                ctUploadComplete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each call builds a new PermissionSetPopup with the fixed title and the given text.
     */
    private void showPermissionPopup(CharSequence charSequence){
        PermissionSetPopup permissionSetPopup = new PermissionSetPopup(UpLoadHeadActivity.this);
        permissionSetPopup.setContent(charSequence);
        permissionSetPopup.setTitle("Photos Access");
        permissionSetPopup.showPopupWindow();
    }

    @Override
    public void onCheckResult(Boolean isOpen) {
    }

    @SuppressLint("CheckResult")
    private void checkStoragePermission() {

        // When the permission is already held, the picker opens directly; otherwise requestEach
        // asks for it and onPermissionResult decides. The returned Disposable is not kept, which
        // the CheckResult suppression covers.
        boolean granted = PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted) {
            openPictureSelector();
        } else {
            permissionRequester.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe((t) -> onPermissionResult(granted, t));
        }
    }

    public void hideLoading() {

    }

    @Override
    public void onUserInfoUpdated(String message) {
        // Both flags are stored before the profile refresh, so they are set even if fetchUserInfo
        // later fails.
        AppPreferences.getInstance().putBoolean( "key_login_user_data_finish", true);

        AppPreferences.getInstance().putBoolean( "key_system_show_free_gift", true);

        handleAvatar( RegisterInfoHolder.getInstance().getImgUrl() );

        // 上传成功即 注册成功
        // 要去请求个人信息并保存信息在全局变量和本地
        fetchUserInfo();
    }


    /**
     * UploadPresenterImpl has already hidden the loading dialog and shown the error; the photo
     * card stays open for another pick.
     */
    @Override
    public void onUploadFailed(Throwable e, List<MultipartBody.Part> parts) {
        //上传失败
    }



    /**
     * urls.get(0) is either the URL to save or "106". With "106" the blurry popup opens, and
     * confirming saves urls.get(2), so the list then needs at least three entries.
     */
    @Override
    public void onUploadSuccess(List<String> urls, List<MultipartBody.Part> parts) {

        // Tracked before any check, so every success callback counts, including an empty result
        // and the blurry reply.
        WebLauncher.track( "REG_PAGE", "photo","","");

        // A null or empty result is handled like a failure and shown.
        if( urls == null || urls.isEmpty()) {
            ToastUtils.showShort(R.string.unknown_error);
            return;
        }
        // An empty first entry returns with no toast and no save, unlike a null or empty list.
        if( urls != null && urls.size() >= 1 ){
            // 获取到链接 封装到注册的 holder 中
            if( TextUtils.isEmpty(urls.get(0)) ) return;
            if( urls.get(0).equals("106")  ){
                photoPop.setMessage(getString(R.string.the_photo_is_a_bit_blurry));
                photoPop.setPositiveText(getString(R.string.go_on));
                photoPop.setNegativeText(getString(R.string.reselect));
                photoPop.showPopupWindow();
                // The right button saves only urls.get(2) as a one-item list. The left button
                // reopens the picker, and nothing from this upload is saved.
                photoPop.setOnButtonClickListener(new LeftAndRightPop.OnButtonClickListener() {
                    @Override
                    public void onRightClick() {
                        // 继续上传 不压缩
                        List<String> tempList = new ArrayList<>();
                        // 添加没有压缩的链接
                        tempList.add( urls.get(2));
                        saveHeadAndUpdate( tempList );
                        if( photoPop != null ){
                            photoPop.dismiss();
                        }
                    }

                    @Override
                    public void onLeftClick() {
                        // 关闭去重新选择
                        openPictureSelector();
                        if( photoPop != null ){
                            photoPop.dismiss();
                        }
                    }
                });

                return;
            }

            // urls.get(0) becomes the holder's imgUrl and the userPhoto sent with the profile update.
            saveHeadAndUpdate( urls );

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sends type=1 and imageFile, plus checkFace=true when checkFace is non-empty. The text of
     * checkFace itself is never sent.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void uploadHeadImage( File file, String checkFace ){
        // Only the parts() list of the built form goes to the presenter, not the built body
        // itself.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("type", "1");
        builder.addFormDataPart("imageFile", file.getName(), image);
        if( !TextUtils.isEmpty(checkFace) ) builder.addFormDataPart("checkFace", "true");

        // parts() keeps the order the parts were added, so parts.get(0) in the log is the type
        // part.
        List<MultipartBody.Part> parts = builder.build().parts();

        // Example: with checkFace set the logged size is 3 (type, imageFile, checkFace); without
        // it, the size is 2.
        AppLogger.debug(new StringBuilder("upload===").append(parts.get(0).toString()).append("size===").append(parts.size()).toString());
        // Shown before the request starts so the dialog covers the whole upload.
        LoadingDialog.show(this, getString(R.string.uploading));

        uploadPresenter.uploadImages( parts );
    }

    /**
     * Stores urls.get(0) in the singleton, in key_login_head and, as JSON, in key_registerinfoholder,
     * which restoreRegisterInfo reads back. It then switches to the completed panel and sends the
     * profile update.
     */
    private void saveHeadAndUpdate( List<String> urls ) {
        // 获取到链接 封装到注册的 holder 中
        RegisterInfoHolder.getInstance().setImgUrl( urls.get(0));
        // 同步保存到sp中 用户头像
        AppPreferences.getInstance().putString("key_login_head", urls.get(0));
        // Preloads into Glide's cache the head returned by MyApplication.getLoginHead(), after
        // key_login_head was just written.
        com.bumptech.glide.Glide.with(activity).load(MyApplication.getLoginHead()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
        //拿到单例对象，转成字符串，存储到本地
        RegisterInfoHolder singleton = RegisterInfoHolder.getInstance();
        // The JSON holds the holder's fields, which restoreRegisterInfo copies back on a later
        // entry.
        if (singleton != null) {
            String json = JsonHelper.getInstance().toJson(singleton);
            AppPreferences.getInstance().putString("key_registerinfoholder", json);
        }

        //调接口保存：封装数据
        clUploadPic.setVisibility(View.GONE);
        // Switches to the completed panel and widens viewLine to the full screenWidth, replacing
        // the four-fifths width set in initView.
        ctUploadComplete.setVisibility(View.VISIBLE);
        lineLayoutParams.width = screenWidth;
        viewLine.setLayoutParams(lineLayoutParams);

        /**
         * sex
         * birthday
         * userPhoto
         *
         * interest
         * relationship
         */
        String sex = RegisterInfoHolder.getInstance().getSex();
        String birthday = RegisterInfoHolder.getInstance().getBirthday();
        String imgUrl = RegisterInfoHolder.getInstance().getImgUrl();

        String height = RegisterInfoHolder.getInstance().getHeight();
        String nickName = RegisterInfoHolder.getInstance().getNickName();
        String weight = RegisterInfoHolder.getInstance().getWeight();
        String income = RegisterInfoHolder.getInstance().getIncome();


        String interestSex = RegisterInfoHolder.getInstance().getInterestSex();
        String interestRelationShip = RegisterInfoHolder.getInstance().getInterestRelationShip();

        // Only non-empty values become keys; a blank field is left out of the request rather than
        // sent empty.
        HashMap<String, String> namesMap = new HashMap<>();
        if (!TextUtils.isEmpty(nickName)) {
            namesMap.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(sex)) {
            namesMap.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            namesMap.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            namesMap.put("userPhoto", imgUrl);
        }
        if (!TextUtils.isEmpty(interestSex)) {
            namesMap.put("interest", interestSex);
        }
        if (!TextUtils.isEmpty(interestRelationShip)) {
            namesMap.put("relationship", interestRelationShip);
        }

        // Example: sex MALE, height 180 and an empty income add height only. FEMALE adds weight
        // and height, and any other non-empty sex adds neither.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("FEMALE")) {
                if (!TextUtils.isEmpty(weight)) {
                    namesMap.put("weight", weight);
                }
                if (!TextUtils.isEmpty(height)) {
                    namesMap.put("height", height);
                }
            } else if (sex.equals("MALE")) {
                if (!TextUtils.isEmpty(height)) {
                    namesMap.put("height", height);
                }
                //判断收入是否为空
                if (!TextUtils.isEmpty(income)) {
                    namesMap.put("income", income);
                }
            }
        }

        // The result comes back through onUserInfoUpdated, which then calls fetchUserInfo.
        profilePresenter.updateUserInfo(namesMap);

    }


    /**
     * Skips navigation once the activity is destroyed. Otherwise it starts MainActivity and
     * finishes this one, so back does not return here.
     */
    private void goToMain() {
        // 跳转到主页面
        if( isDestroyed() ) return;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 请求用户信息接口，成功后保存到本地
     */
    private void fetchUserInfo(){
        // accountId and sessionId are added only when stored and non-empty; login is always sent
        // as false.
        HashMap<String,String> map = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String seesionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if( !StringUtils.isEmpty(accountId)){
            map.put("accountId", accountId);
        }
        if( !StringUtils.isEmpty(seesionId)){
            map.put("sessionId", seesionId);
        }
        map.put("login","false");

        RequestBody body = ApiClient.createBody(map);
        // The call runs on the io scheduler and results arrive on the main thread, so the
        // preference writes and toasts in onNext run there.
        ApiClient.getService().checkUserSession( body ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe( new Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Preferences are written only for code 100 with non-null data. Any other
                    // response only passes msg to ToastUtils.showShort.
                    @Override
                    public void onNext(ResultResponse<User> dataResultResponse) {
                        // 保存到本地 并 全局变了（初始化的时候）
                        if( dataResultResponse.code == ExceptionUtils.CODE_SUCCESS && dataResultResponse.data != null){
                            //保存视频认证的状态
                            AppPreferences.getInstance().putString("key_login_user_video_status",dataResultResponse.data.getVideoAuthStatus());
                            //是否保存完数据
                            boolean finished = dataResultResponse.data.isFinished();
                            // Overwrites the true value that onUserInfoUpdated just stored with
                            // the server's isFinished value.
                            AppPreferences.getInstance().putBoolean("key_login_user_data_finish",finished);
                            //是否有查询他人的权限
                            boolean visitedRight = BoolParser.parse(dataResultResponse.data.getCheckVisited(), false);
                            AppPreferences.getInstance().putBoolean("key_login_visit_other_right",visitedRight);

                            //是否显示 Nearby 入口，true - 显示 false - 不显示
                            boolean showNearBy = BoolParser.parse(dataResultResponse.data.getShowNearBy(),true);
                            boolean nearByFocus = BoolParser.parse(dataResultResponse.data.getNearByFocus(), true);
                            //设置是否展示Nearby
                            AppPreferences.getInstance().putBoolean("key_is_show_nearby",showNearBy);
                            AppPreferences.getInstance().putBoolean("key_nearby_focus",nearByFocus);
                            //是否显示Mine的红点
                            AppPreferences.getInstance().putBoolean("key_is_show_mine_red",dataResultResponse.data.isShowMineRedBrage());
                            //是否显示消息红点
                            AppPreferences.getInstance().putBoolean("key_is_show_message_red",dataResultResponse.data.isShowMsgRedBrage());
                            //是否显示VIP弹窗
                            AppPreferences.getInstance().putBoolean("key_is_show_vip_pop",dataResultResponse.data.isCheckVipPop());
                            //是否显示俱乐部弹窗
                            AppPreferences.getInstance().putBoolean("key_is_show_club_pop",dataResultResponse.data.isCheckClubPop());
                            // 是否展示topic
                            AppPreferences.getInstance().putBoolean("key_is_show_topic",dataResultResponse.data.isShowTopic());
                            AppPreferences.getInstance().putInt("key_show_nogps_type",dataResultResponse.data.getShowNoGpsType());
                            AppPreferences.getInstance().putString("key_visited_number",dataResultResponse.data.getLikedNewNum());
                            //获取喜欢和查看的跳转链接
                            AppPreferences preferences = AppPreferences.getInstance();
                            // Each ObjectPreferenceWriter.write returns the AppPreferences that
                            // the next call uses, so the three writes run in order along the
                            // chain.
                            AppPreferences likedPreferences = ObjectPreferenceWriter.write(dataResultResponse.data, preferences, "likeVisitedGotoUrl");
                            ObjectPreferenceWriter.write(dataResultResponse.data, likedPreferences, "likedGotoUrl")
                                    .putString("visitedGotoUrl",dataResultResponse.data.getNotifyGotoUrl().getLikeVisitedGotoUrl());
                        } else  {
                            ToastUtils.showShort(dataResultResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors go to ExceptionUtils.handleException, and no
                        // preference is written.
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



}
