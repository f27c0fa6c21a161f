package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for razerdp BasePopup 2.x's BasePopupWindow (Maven Central serves only the 3.x line,
 * whose constructor no longer calls onCreateContentView). As in 2.x, the constructor builds the
 * content view through the subclass's onCreateContentView() and then binds the popup to the
 * activity's lifecycle. The popup is an android.widget.PopupWindow covering the activity's window:
 * the background colour fills it, the content view sits centred (or at its layout_gravity) on
 * top. Taps outside the content dismiss the popup and/or pass through to the activity, as set;
 * Back goes to onBackPressed().
 */
public abstract class BasePopupWindow {

    private final Context context;
    private final Activity activity;
    private final FrameLayout root;
    private final CoverWindow window;
    private final View contentView;

    private boolean outSideDismiss = true;
    private boolean outSideTouchable;
    private boolean backPressEnable = true;
    private boolean dismissing;
    private Runnable pendingShow;
    private final Runnable closeAfterAnimation = this::closeWindow;

    /**
     * The context is an Activity or a context wrapping one; the popup shows over that activity.
     */
    public BasePopupWindow(Context context) {
        this.context = context;
        this.activity = findActivity(context);
        root = new FrameLayout(context);
        // The dim behind the content until setBackgroundColor says otherwise.
        root.setBackgroundColor(0x99000000);
        root.setOnTouchListener(this::onRootTouch);
        contentView = onCreateContentView();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        FrameLayout.LayoutParams layoutParams = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (layoutParams.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            layoutParams.gravity = Gravity.CENTER;
        }
        root.addView(contentView, layoutParams);
        window = new CoverWindow(root);
        window.setOnDismissListener(this::onWindowDismissed);
        if (activity instanceof LifecycleOwner) {
            bindLifecycleOwner((LifecycleOwner) activity);
        }
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public abstract View onCreateContentView();

    /**
     * Inflates a layout for onCreateContentView, keeping its layout_* attributes.
     */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Activity getContext() {
        return activity;
    }

    /**
     * Called by the constructor with the activity. A popup showing (or about to) when the owner is
     * destroyed closes through dismiss(), which the app's popups override to undo what they set
     * up, and at once, without waiting for a dismiss animation.
     */
    public BasePopupWindow bindLifecycleOwner(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY && (isShowing() || pendingShow != null)) {
                dismiss();
                closeWindow();
            }
        });
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    /**
     * When true, touches outside the content reach the activity below.
     */
    public BasePopupWindow setOutSideTouchable(boolean outSideTouchable) {
        this.outSideTouchable = outSideTouchable;
        return this;
    }

    /**
     * The library aligns the background to the anchor view given to showPopupWindow(View). These
     * popups are always shown over the whole window without an anchor, so the background already
     * covers the window and there is nothing to align.
     */
    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        return this;
    }

    public BasePopupWindow setClipChildren(boolean clipChildren) {
        root.setClipChildren(clipChildren);
        if (contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).setClipChildren(clipChildren);
        }
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
        return this;
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Shows the popup over the activity's window. Before the window is attached (a call from
     * onCreate) the popup shows as soon as it is.
     */
    public void showPopupWindow() {
        if (isShowing() || pendingShow != null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (decorView.getWindowToken() == null) {
            pendingShow = () -> {
                pendingShow = null;
                show(decorView);
            };
            decorView.post(pendingShow);
            return;
        }
        show(decorView);
    }

    private void show(View decorView) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        window.showAtLocation(decorView, Gravity.CENTER, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
        onShowing();
    }

    /**
     * Called once the popup is on screen.
     */
    public void onShowing() {
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * Closes the popup, after its dismiss animation when animate is true and the subclass gives
     * one. Does nothing when the popup is not showing; a show still waiting for the window is
     * cancelled.
     */
    public void dismiss(boolean animate) {
        if (pendingShow != null) {
            activity.getWindow().getDecorView().removeCallbacks(pendingShow);
            pendingShow = null;
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (dismissing) {
            // A dismiss animation is running: only a dismiss without animation cuts it short.
            if (!animate) {
                closeWindow();
            }
            return;
        }
        Animation animation = animate ? onCreateDismissAnimation() : null;
        if (animation == null) {
            closeWindow();
            return;
        }
        dismissing = true;
        contentView.startAnimation(animation);
        // Timed rather than waiting for the animation's end callback, which only comes with
        // drawing.
        contentView.postDelayed(closeAfterAnimation, animation.computeDurationHint());
    }

    private void closeWindow() {
        window.close();
    }

    private void onWindowDismissed() {
        dismissing = false;
        contentView.removeCallbacks(closeAfterAnimation);
        contentView.clearAnimation();
        onDismiss();
    }

    /**
     * Called after the popup has closed.
     */
    public void onDismiss() {
    }

    /**
     * Back while the popup shows. Returns whether Back was handled.
     */
    public boolean onBackPressed() {
        if (backPressEnable) {
            dismiss();
            return true;
        }
        return false;
    }

    private boolean onRootTouch(View view, MotionEvent event) {
        Rect content = new Rect();
        contentView.getHitRect(content);
        if (content.contains((int) event.getX(), (int) event.getY())) {
            return true;
        }
        if (outSideTouchable) {
            int[] rootLocation = new int[2];
            int[] decorLocation = new int[2];
            root.getLocationOnScreen(rootLocation);
            activity.getWindow().getDecorView().getLocationOnScreen(decorLocation);
            MotionEvent forwarded = MotionEvent.obtain(event);
            forwarded.offsetLocation(rootLocation[0] - decorLocation[0], rootLocation[1] - decorLocation[1]);
            activity.dispatchTouchEvent(forwarded);
            forwarded.recycle();
        }
        if (outSideDismiss && event.getAction() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    /**
     * The PopupWindow covering the activity's window. Its decor dismisses it on Back, the only
     * dismiss it starts itself since no touch falls outside it; that call goes to onBackPressed().
     */
    private final class CoverWindow extends PopupWindow {

        private boolean closing;

        CoverWindow(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        void close() {
            closing = true;
            try {
                super.dismiss();
            } finally {
                closing = false;
            }
        }

        @Override
        public void dismiss() {
            if (closing) {
                super.dismiss();
            } else {
                onBackPressed();
            }
        }
    }
}
