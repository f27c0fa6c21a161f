package com.galbelix.luya.ui.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.mine.activity.MyVipNewActivity;
import com.galbelix.luya.ui.mine.activity.PropsActivity;

/**
 * The main screen's "Me" tab: the user's own page, with the entries to "My VIP" and the props
 * store.
 */
public class MineFragment3 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine3, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_fg_mine_vip).setOnClickListener(v -> startActivity(new Intent(requireContext(), MyVipNewActivity.class)));
        view.findViewById(R.id.tv_fg_mine_props).setOnClickListener(v -> startActivity(new Intent(requireContext(), PropsActivity.class)));
    }
}
