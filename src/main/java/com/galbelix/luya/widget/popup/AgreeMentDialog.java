/*
 * Presents the agreement as a non-cancelable DialogFragment whose two buttons only forward taps to
 * an AgreeMentListener. The fragment never dismisses itself, so the listener given to
 * setAgreeMentListener has to. Set the listener before the dialog can be tapped: with none set,
 * taps do nothing and the dialog stays up.
 */
package com.galbelix.luya.widget.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.galbelix.luya.R;

/**
 * The user agreement shown during the online audit before login. Only its two buttons close it:
 * each reports to the listener, which dismisses.
 */
public class AgreeMentDialog extends DialogFragment {

    private AgreeMentListener agreeMentListener;

    /**
     * The activity is the one the dialog is shown over with show(FragmentManager, String); the
     * fragment takes its context from it when attached.
     */
    public AgreeMentDialog(Activity activity) {
        // Back presses and outside taps cannot close the dialog, which forces one of the two
        // answers.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_agreement_layout, container, false);
        view.findViewById(R.id.tv_dialog_agreement_disagree).setOnClickListener(v -> {
            // A missing listener turns the tap into a no-op rather than a crash.
            if (agreeMentListener != null) {
                agreeMentListener.onDisagree();
            }
        });
        view.findViewById(R.id.tv_dialog_agreement_agree).setOnClickListener(v -> {
            if (agreeMentListener != null) {
                agreeMentListener.onAgree();
            }
        });
        return view;
    }

    public void setAgreeMentListener(AgreeMentListener agreeMentListener) {
        this.agreeMentListener = agreeMentListener;
    }

    /**
     * The two answers to the agreement.
     */
    public interface AgreeMentListener {
        void onDisagree();

        void onAgree();
    }
}
