/*
 * Inflates fragment_medal2 as a static view. Nothing is loaded or bound.
 */
package com.galbelix.luya.ui.medal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galbelix.luya.R;

/**
 * The main screen's "Topic" tab, there only when pref key_is_show_topic is set.
 */
public class MedalFragment2 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_medal2, container, false);
    }

    /**
     * Called when the Topic tab is tapped. The tab holds no topic list yet, so there is nothing
     * to reload.
     */
    public void refreshData() {
    }
}
