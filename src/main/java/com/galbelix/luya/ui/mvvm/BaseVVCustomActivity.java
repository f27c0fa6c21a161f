/*
 * Gives subclasses a fixed setup order in onCreate: register the network-state observer, build the
 * view models, then read the binding config, set its layout and bind it. getBindingConfig can
 * therefore use the models made in initViewModels. The two helpers return a model scoped to this
 * screen or one shared by the whole application.
 */
package com.galbelix.luya.ui.mvvm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.galbelix.luya.library.base.app.BaseApplication;
import com.galbelix.luya.library.base.mvvm.domain.manager.NetworkStateManager;

import com.galbelix.luya.databinding.DataBinderMapper;

import binding.BindingConfig;

/**
 * Base of the data-binding screens, the activity twin of the mvvm BaseFragment: initViewModels
 * runs first, then the content is the layout of getBindingConfig(), bound to the config by the
 * layout's written-out binding where it has one (no data-binding compiler runs in this build).
 * While the screen is resumed, NetworkStateManager listens for connectivity changes.
 */
public abstract class BaseVVCustomActivity extends AppCompatActivity {

    public abstract BindingConfig getBindingConfig();

    public abstract void initViewModels();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the observer follows this screen's lifecycle from its creation.
        getLifecycle().addObserver(NetworkStateManager.getInstance());
        initViewModels();
        BindingConfig config = getBindingConfig();
        setContentView(config.getLayout());
        // Runs after setContentView because the binding needs the inflated views.
        DataBinderMapper.bind(this, config);
    }

    /**
     * The instance that lives as long as this screen.
     */
    protected <T extends ViewModel> T getActivityScopeViewModel(@NonNull Class<T> modelClass) {
        // A new provider on each call still returns the same instance for this screen, because
        // instances are kept in the activity's ViewModelStore.
        return new ViewModelProvider(this).get(modelClass);
    }

    /**
     * The application-scoped instance, the same one every screen gets.
     */
    protected <T extends ViewModel> T getApplicationScopeViewModel(@NonNull Class<T> modelClass) {
        // The cast requires the application class to be a BaseApplication.
        return ((BaseApplication) getApplication()).getViewModel(modelClass);
    }
}
