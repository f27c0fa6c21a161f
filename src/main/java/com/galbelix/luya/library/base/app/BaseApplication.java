package com.galbelix.luya.library.base.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import com.blankj.utilcode.util.Utils;

/**
 * The application's base: it starts blankj's Utils, which tracks the open activities from here on,
 * and owns the application-scoped ViewModels that screens and popups share.
 */
public abstract class BaseApplication extends Application implements ViewModelStoreOwner {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    /**
     * The one instance of the class in the application's ViewModelStore.
     */
    public abstract <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass);
}
