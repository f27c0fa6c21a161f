/*
 * Sets up the card list in onViewCreated, installs a child-click listener and starts one network
 * request whose result replaces the adapter's data. The request runs on the IO scheduler and is
 * observed on the main thread, so onNext can touch the adapter directly. Tapping a child view of a
 * card sends a NotificationSender for that card's account id.
 */
package com.galbelix.luya.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.HomeBean;
import com.galbelix.luya.model.HomeDataBean;
import com.galbelix.luya.ui.home.adapter.CardStackAdapter;

import java.util.HashMap;

import chat.NotificationSender;
import io.reactivex.android.schedulers.AndroidSchedulers;
import oc.ApiClient;
import observer.ResponseObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The home page inside the home tab (MainFragmentMvvm): the stack of recommended users' cards,
 * loaded from the server (LuyaApi.getHomeRec) when the page is made. A card's chat icon opens the
 * chat with its user.
 */
public class HomeFragment extends Fragment {

    private CardStackAdapter cardAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView cardStack = view.findViewById(R.id.rv_home_card_stack);
        // LinearLayoutManager, with its default vertical orientation, lists the cards from top to
        // bottom.
        cardStack.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data. The first successful reply fills it through setNewData.
        cardAdapter = new CardStackAdapter(null);
        // Fires for child views whose clicks the adapter registers. getItem gives null for a
        // position out of range, and openChat skips a null item.
        cardAdapter.setOnItemChildClickListener((adapter, child, position) -> openChat(cardAdapter.getItem(position)));
        cardStack.setAdapter(cardAdapter);
        loadCards();
    }

    private void openChat(HomeBean item) {
        if (item != null) {
            // Only the account id goes to the sender, and each tap sends once.
            new NotificationSender(requireContext(), item.getAccountId()).send();
        }
    }

    /**
     * Code 100 shows the users sent; any other code is reported and the stack stays as it is.
     */
    private void loadCards() {
        // The body is built from an empty map, so the caller adds no parameters of its own.
        ApiClient.getService().getHomeRec(ApiClient.createBody(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<HomeDataBean>>() {
                    @Override
                    public void onNext(ResultResponse<HomeDataBean> response) {
                        // The reply can arrive after the fragment is detached. Returning here
                        // keeps the adapter untouched in that case.
                        if (!isAdded()) {
                            return;
                        }
                        // A success code with null data is dropped: nothing is reported and the
                        // list does not change.
                        if (response.code == ExceptionUtils.CODE_SUCCESS && response.data != null) {
                            cardAdapter.setNewData(response.data.getUsers());
                        } else if (response.code != ExceptionUtils.CODE_SUCCESS) {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures end here, and the list keeps what it
                        // showed.
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
