package com.galbelix.luya.library.base.mvp;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;

/**
 * The library's activity base: the status-bar helpers its screens and popups use.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public void setTransparentStatusBar() {
        BarUtils.transparentStatusBar(this);
    }
}
