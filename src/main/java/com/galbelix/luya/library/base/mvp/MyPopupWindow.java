package com.galbelix.luya.library.base.mvp;

import android.app.Activity;

import razerdp.basepopup.BasePopupWindow;

/**
 * Base of the popups that drive an MVP presenter of type P (each popup holds its own presenter).
 * The content view exists when the constructor returns, so subclasses look their views up right
 * after super(...).
 */
public abstract class MyPopupWindow<P> extends BasePopupWindow {

    public MyPopupWindow(Activity activity) {
        super(activity);
    }

    /**
     * The flag is read as BasePopup 2.x's delayInit, which postpones building the content. The
     * popups using this constructor look their views up straight after it, so the content is
     * built here all the same and the flag changes nothing.
     */
    public MyPopupWindow(Activity activity, boolean delayInit) {
        super(activity);
    }
}
