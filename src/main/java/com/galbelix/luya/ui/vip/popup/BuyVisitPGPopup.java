/*
 * Sells VISITED products in a popup. It either loads a product list from the server or uses one
 * the caller supplies, shows a header and a three-column product grid, and opens a PayPopupWindow
 * for the selected product. handleProducts is the one point where data reaches the views: on a
 * success code it shows the popup, closes it if the list is empty, preselects the first product
 * flagged checked and fills productIds. Both buy clicks read the adapter's selected position, and
 * a cancelled payment reloads the list. An observer registered in bindLifecycleOwner closes the
 * popup when a pay result with productType VISITED is posted, and dismiss unregisters that
 * observer.
 */
package com.galbelix.luya.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import oc.ApiClient;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.VisitPopBean;
import com.galbelix.luya.ui.vip.adapter.VisitPAdapter;
import com.galbelix.luya.widget.SemiboldItalicTextView;
import com.galbelix.luya.widget.ShanView;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.galbelix.luya.library.base.glide.GlideApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dialog.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import observer.ResponseObserver;

import okhttp3.RequestBody;

import params.ParamsBuilder;

import razerdp.basepopup.BasePopupWindow;

import io.reactivex.schedulers.Schedulers;

public class BuyVisitPGPopup extends BasePopupWindow {

    /**
     * The Activity passed to a constructor. It is cast back to Activity when a PayPopupWindow is
     * opened, and it is used for the loading dialog, Glide and string lookups.
     */
    private Context context;
    @BindView(R.id.ctl_pop_buy_visit_container)
    public ConstraintLayout ctlContainer;

    // 顶部Banner
    @BindView(R.id.banner_popup_buy_visit_head)
    public BGABanner banner;
    @BindView(R.id.iv_popup_buy_visit_head)
    public ImageView ivHead;

    @BindView(R.id.iv_visity_top_head_logo)
    public CircleImageView ivHeadLogo;
    @BindView(R.id.tv_visity_top_banner_title_head)
    public TextView tvHeadTitle;
    @BindView(R.id.tv_visity_top_banner_desc_head)
    public TextView tvHeadDes;

    // balance
    @BindView(R.id.ll_buy_visit_balance_container)
    public LinearLayout llBalanceContainer;
    @BindView(R.id.iv_buy_visit_balance_img)
    public ImageView ivBalance;
    @BindView(R.id.tv_buy_visit_balance_desc)
    public TextView tvBalanceDesc;

    // Product List
    @BindView(R.id.rlv_pop_buy_visit)
    public RecyclerView rlvProducts;

    // pay method
    @BindView(R.id.ct_buy_visitied_pay_method)
    public ConstraintLayout ctPayMethod;
    @BindView(R.id.iv_buy_visitied_pay_method)
    public ImageView ivPayMethod;
    @BindView(R.id.tv_buy_visitied_pay_method)
    public TextView tvPayMethod;

    @BindView(R.id.tv_pop_cs_coin_btn)
    public ShanView tvBtn;

    @BindView(R.id.tv_pop_coin_save)
    public SemiboldItalicTextView tvButtonTips;


    /**
     * Holds the product list and the selected position that the buy clicks read.
     */
    private VisitPAdapter productAdapter;


    /**
     * Kept in a field so that dismiss can remove the same observer instance that
     * bindLifecycleOwner registered.
     */
    private Observer<HashMap<String, String>> payObserver;
    private PurchaseRepository payMessageHolder;
    /**
     * Sent with the product request and with the pay params when non-empty. handleProducts
     * replaces it with the server's value on each successful load.
     */
    private String from;
    /**
     * Set only by the first constructor. It stays null in the data-driven constructor, so only
     * requestProducts can send it.
     */
    private String couponId;


    /**
     * Loads products asynchronously. The popup is not shown here; handleProducts shows it once the
     * reply carries a success code. initProductList runs straight after super, so the bound views
     * must already be available at that point.
     */
    public BuyVisitPGPopup(Activity context, String from, String couponId) {
        super(context);
        this.context = context;
        this.from = from;
        this.couponId = couponId;
        initProductList(context);
        requestProducts();
        // ARGB colour: alpha f2 (242 of 255, about 95% opaque) over black.
        setBackgroundColor(Color.parseColor("#f2000000"));
    }

    /**
     * Skips the network request and feeds the caller's data through the same handleProducts path,
     * passing code 100 and an empty message. It then starts the buy button's auto-run animation.
     */
    public BuyVisitPGPopup(Activity context, String from, VisitPopBean data) {
        super(context);
        this.context = context;
        this.from = from;
        initProductList(context);
        setBackgroundColor(Color.parseColor("#f2000000"));
        handleProducts(100,"",data);
        tvBtn.setAutoRun(true);
    }

    /**
     * handleProducts overwrites this value with the server's value on its next successful run.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public BasePopupWindow bindLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Reads the purchase repository from the application's billing holder. dismiss needs this
        // field set, because it removes the observer from the repository.
        payMessageHolder = ((MyApplication) Utils.getApp()).billingHolder.purchaseRepository;

        payObserver = new Observer<HashMap<String, String>>() {
            @Override
            public void onChanged(HashMap<String, String> payPrams) {
                Log.e("pay-message-observe", "  payPrams=" + payPrams + "  position==buyVisitedPop");

                // Only results whose productType is VISITED close this popup; results for other
                // product types are ignored.
                if (TextUtils.equals(payPrams.get("productType"), "VISITED")) {
                    dismiss();
                }
            }
        };

        // The observation follows the owner's lifecycle, and dismiss also removes the observer
        // explicitly.
        payMessageHolder.getPayResult().observe(lifecycleOwner, payObserver);
        return super.bindLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void dismiss(boolean tryAnim) {
        // Teardown order: stop the banner auto-play if the banner is bound, unregister the pay
        // observer, then stop the button animation.
        super.dismiss(tryAnim);
        if (banner != null) {
            banner.stopAutoPlay();
        }
        payMessageHolder.getPayResult().removeObserver(payObserver);
        tvBtn.stopAnimation();
    }

    /**
     * Adds no behaviour. Back handling is switched on or off by setBackPressEnable in
     * handleProducts.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pop_buy_visit_layout);
        // Binds the @BindView fields and the @OnClick handlers to the inflated layout. Every later
        // view access depends on this step.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_buy_vip_cancle)
    public void doClose() {
        dismiss();
    }

    private void initProductList(Context context) {
        productAdapter = new VisitPAdapter(null);
        // Three products per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rlvProducts.setLayoutManager(gridLayoutManager);
        rlvProducts.setAdapter(productAdapter);
        // The adapter starts empty (null data); handleProducts fills it with setNewData.
        productAdapter.setOnItemClickListener(this::onProductClick);
    }

    /**
     * 产品点击事件
     */
    private void onProductClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter is redrawn and then records the clicked position. doBuyVisitP and
        // doBuyVisitMethod read that position back with getSelectedPosition.
        productAdapter.notifyDataSetChanged();
        productAdapter.setSelectedPosition(position);
        VisitPopBean.ProductsBean itemData = productAdapter.getItem(position);

        if (itemData != null) {
            // The balance row is hidden on every selection, just as handleProducts does.
            llBalanceContainer.setVisibility(View.GONE);

            // The tip above the button shows the selected product's buttonDesc and is hidden when
            // that text is empty.
            if (TextUtils.isEmpty(itemData.getButtonDesc())) {
                tvButtonTips.setVisibility(View.GONE);
            } else {
                tvButtonTips.setVisibility(View.VISIBLE);
                tvButtonTips.setText(itemData.getButtonDesc());
            }
            updateButtonText(itemData);
        }
    }

    /**
     * One product id per product, in list order. It stays null until handleProducts first succeeds
     * with a non-empty list, and it is passed whole to PayPopupWindow.
     */
    public List<String> productIds;


    @OnClick(R.id.tv_pop_cs_coin_btn)
    public void doBuyVisitP() {
        // Stops the button's attention animation once the user taps it.
        tvBtn.stopAnimation();
        int position = productAdapter.getSelectedPosition();
        VisitPopBean.ProductsBean item = productAdapter.getItem(position);
        // If no product sits at the selected position, the tap does nothing.
        if (item != null) {
            String productId = item.getProductId();
            String payAmount = item.getAmount();
            // Example: a product with id "p1" and amount "4.99" gives productId=p1,
            // productType=VISITED, payAmount=4.99 and payProductType=VISITED, plus from when it is
            // set.
            HashMap<String, String> payParams = ParamsBuilder.of("productId", productId, "productType", "VISITED");
            payParams.put("payAmount", payAmount);
            payParams.put("payProductType", "VISITED");
            if (!TextUtils.isEmpty(from)) {
                payParams.put("from", from);
            }
            // Opens the payment popup with the selected position, the type "subs" and every
            // product id from the list.
            if (!productIds.isEmpty()) {
                PayPopupWindow payPopupWindow = new PayPopupWindow((Activity) context, payParams, position, "subs", productIds);
                payPopupWindow.setOnPayCancelListener(new PayPopupWindow.PayCancelListener() {
                    @Override
                    public void onPayCancel() {
                        // A cancelled payment reloads the product list, which runs handleProducts
                        // again and resets the selection to the checked product.
                        requestProducts();
                    }
                });
            } else {
                // Shown when the product-id list is empty.
                ToastUtils.showShort(context.getString(R.string.please_select_a_product));
            }
        }
    }

    @OnClick(R.id.ct_buy_visitied_pay_method)
    public void doBuyVisitMethod() {
        // Builds the same params and opens the same PayPopupWindow as doBuyVisitP, but leaves the
        // button animation running. handleProducts hides this row on every successful load.
        int position = productAdapter.getSelectedPosition();
        VisitPopBean.ProductsBean item = productAdapter.getItem(position);
        if (item != null) {
            String productId = item.getProductId();
            String payAmount = item.getAmount();
            HashMap<String, String> payParams = ParamsBuilder.of("productId", productId, "productType", "VISITED");
            payParams.put("payAmount", payAmount);
            payParams.put("payProductType", "VISITED");
            if (!TextUtils.isEmpty(from)) {
                payParams.put("from", from);
            }
            if (!productIds.isEmpty()) {
                PayPopupWindow payPopupWindow = new PayPopupWindow((Activity) context, payParams, position, "subs", productIds);
                payPopupWindow.setOnPayCancelListener(new PayPopupWindow.PayCancelListener() {
                    @Override
                    public void onPayCancel() {
                        requestProducts();
                    }
                });
            } else {
                ToastUtils.showShort(context.getString(R.string.please_select_a_product));
            }
        }
    }

    private void updateButtonText(VisitPopBean.ProductsBean itemData) {
        // The button label comes from the selected product's buttonName.
        tvBtn.setText(itemData.getButtonName());
    }

    /**
     * 请求产品列表
     */

    private void requestProducts() {
        // The request body holds only the non-empty values among accountId, sessionId, from and
        // couponId.
        HashMap<String, String> map = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            map.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            map.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(from)) {
            map.put("from", from);
        }
        if (!TextUtils.isEmpty(couponId)) {
            map.put("couponId", couponId);
        }
        RequestBody body = ApiClient.createBody(map);
        // The loading dialog is shown before the call; onNext hides it again.
        LoadingDialog.show(context);
        // The request runs on the IO scheduler, and its result is delivered on the Android main
        // thread, where the views can be changed.
        ApiClient.getService().getLikedPop(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<VisitPopBean>>() {
                    @Override
                    public void onNext(ResultResponse<VisitPopBean> response) {
                        LoadingDialog.dismiss();
                        // All reply codes go to handleProducts, which decides between showing the
                        // popup and dismissing it.
                        handleProducts(response.code, response.msg, response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error closes the popup.
                        dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleProducts(int code, String msg, VisitPopBean data) {
        if (code == ExceptionUtils.CODE_SUCCESS) {
            // The popup is shown only after a successful reply; this guard avoids showing it a
            // second time.
            if (!isShowing()) {
                showPopupWindow();
            }
            boolean noProducts = false;
            // A missing data object, a null product list or an empty product list all close the
            // popup with nothing rendered.
            if (data == null || data.getProducts() == null || data.getProducts().isEmpty()) {
                noProducts = true;
            }
            if (noProducts) {
                dismiss();
                return;
            }
            List<VisitPopBean.ProductsBean> products;
            from = data.getFrom();
            boolean closable = data.isClose();
            // Outside taps and the back key close the popup when the server sets the close flag.
            // In a debug build they are always enabled.
            setOutSideDismiss(closable ? true : MyApplication.isDebugBuild());
            setBackPressEnable(closable ? true : MyApplication.isDebugBuild());
            // The pay-method row is hidden on every successful load.
            ctPayMethod.setVisibility(View.GONE);
            // The list always holds exactly one entry, the server banner, so the header branch
            // below runs on every successful load.
            List<VisitPopBean.BannerBean> banners = new ArrayList();
            banners.add(data.getBanner());
            int bannersSize = banners.size();
            if (bannersSize != 0) {
                // The BGABanner is hidden and replaced by a fixed header image, the avatar and the
                // banner's name and text.
                banner.setVisibility(View.GONE);
                ivHead.setVisibility(View.VISIBLE);

                ivHeadLogo.setVisibility(View.VISIBLE);
                tvHeadTitle.setVisibility(View.VISIBLE);
                tvHeadDes.setVisibility(View.VISIBLE);
                ivHead.setImageResource(R.mipmap.icon_like_banner);
                // Loads the avatar GIF into the round logo with dontAnimate, so Glide adds no
                // transition.
                GlideApp.with(context).load(data.getAvatarGif()).dontAnimate().into(ivHeadLogo);
                tvHeadTitle.setText(banners.get(0).getName());
                tvHeadDes.setText(banners.get(0).getText());
            }
            products = data.getProducts();
            int checkedPosition = 0;
            if (products != null) {
                // The scan stops at the first checked product. The tip always reflects the last
                // product scanned. Example: for [A unchecked with empty desc, B checked with desc
                // "Save"], the tip shows "Save", checkedPosition becomes 1 and the button takes
                // B's name. If no product is checked, checkedPosition stays 0, the tip comes from
                // the last product and the button text is left unchanged.
                for (int bIdx = 0; bIdx < products.size(); bIdx++) {
                    VisitPopBean.ProductsBean bean = products.get(bIdx);
                    boolean checked = bean.isChecked();
                    llBalanceContainer.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(data.getProducts().get(bIdx).getButtonDesc())) {
                        tvButtonTips.setVisibility(View.GONE);
                    } else {
                        tvButtonTips.setVisibility(View.VISIBLE);
                        tvButtonTips.setText(data.getProducts().get(bIdx).getButtonDesc());
                    }

                    if (checked) {
                        checkedPosition = bIdx;
                        updateButtonText(bean);
                        break;
                    }
                }

                //获取iap商品id
                productIds = new ArrayList<>();
                // Keeps the ids in the same order as the grid, so a grid position matches an index
                // in productIds.
                for (VisitPopBean.ProductsBean product : products) {
                    productIds.add(product.getProductId());
                }
            }
            // The selection is set before the new data arrives, so the grid is drawn with the
            // checked product already selected.
            productAdapter.setSelectedPosition(checkedPosition);
            productAdapter.setNewData(products);
        } else {
            // On a failure code the popup is closed only if it is showing; this covers a popup
            // that was never shown.
            if (isShowing()) {
                dismiss();
            }
            // Reports the failure code and message through the app's shared service-error handler.
            ExceptionUtils.serviceException(code, msg, false);
        }
    }


}
