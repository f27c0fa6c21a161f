package com.galbelix.luya.databinding;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galbelix.luya.R;

import binding.BindingConfig;

/**
 * Finds the written-out data binding of a page's layout (no data-binding compiler runs in this
 * build) and binds the page's view to its config; a layout without one stays as inflated.
 */
public class DataBinderMapper {

    public static void bind(AppCompatActivity activity, BindingConfig config) {
        if (config.getLayout() == R.layout.activity_like_you) {
            new ActivityLikeYouBinding(activity, config);
        }
    }

    public static void bind(Fragment fragment, View root, BindingConfig config) {
        if (config.getLayout() == R.layout.fragment_main_mvvm) {
            new FragmentMainMvvmBinding(fragment, config);
        }
    }
}
