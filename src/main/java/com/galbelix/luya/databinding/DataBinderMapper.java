/*
 * Dispatches on the config's layout id to the one matching binding class. The binding it creates
 * isn't kept, since it lives on through the listeners and observers it registers on the views and
 * the state.
 */
package com.galbelix.luya.databinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galbelix.luya.R;

import binding.BindingConfig;

/**
 * Finds the written-out data binding of a screen's or page's layout (no data-binding compiler runs
 * in this build) and binds the screen's content view, or the page's view, to its config; a layout
 * without one stays as inflated.
 */
public class DataBinderMapper {

    /**
     * Call after setContentView, since the binding looks its views up in the activity's content.
     */
    public static void bind(AppCompatActivity activity, BindingConfig config) {
        if (config.getLayout() == R.layout.activity_like_you) {
            new ActivityLikeYouBinding(activity, config);
        }
    }

    /**
     * Call once the fragment's view exists, since the bindings use requireView, which throws
     * before there is a view.
     */
    public static void bind(Fragment fragment, BindingConfig config) {
        if (config.getLayout() == R.layout.fragment_main_mvvm) {
            new FragmentMainMvvmBinding(fragment, config);
        } else if (config.getLayout() == R.layout.fragment_chats_mvvm) {
            new FragmentChatsMvvmBinding(fragment, config);
        } else if (config.getLayout() == R.layout.fragment_see_me_chats) {
            new FragmentSeeMeChatsBinding(fragment, config);
        }
    }
}
