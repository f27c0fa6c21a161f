/*
 * Puts the current sound text into the field on create. On save it shows a loading dialog and
 * passes the trimmed text to the presenter, which answers through onSoundUpdated or onSoundError.
 * The presenter is created in onCreate and released in onDestroy, and it calls back into this
 * activity as its view.
 */
package com.galbelix.luya.ui.mine.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;
import com.galbelix.luya.library.http.ExceptionUtils;

import contract.PersonalSoundContract;
import dialog.LoadingDialog;
import toast.ToastUtils;
import user.profile.presenter.PersonalSoundPresenter;

/**
 * The user's personal sound, opened from the mine tab with the current one in
 * EXTRA_PERSONAL_SOUND. Save sends the text through PersonalSoundPresenter; an empty text removes
 * the sound. Once the server has it, the screen closes with RESULT_OK.
 */
public class PersonalSoundActivity extends AppCompatActivity implements PersonalSoundContract.View {

    /**
     * Intent key shared with the screen that starts this one. A missing extra sets null text,
     * which leaves the field empty.
     */
    public static final String EXTRA_PERSONAL_SOUND = "personalSound";

    private PersonalSoundContract.Presenter presenter;

    private EditText etSound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_sound);
        findViewById(R.id.iv_personal_sound_back).setOnClickListener(v -> finish());
        etSound = findViewById(R.id.et_personal_sound);
        etSound.setText(getIntent().getStringExtra(EXTRA_PERSONAL_SOUND));
        presenter = new PersonalSoundPresenter(this);
        findViewById(R.id.tv_personal_sound_save).setOnClickListener(v -> {
            // The presenter dismisses the dialog when the answer arrives.
            LoadingDialog.show(this);
            // Trimming makes text made only of spaces count as empty, so saving it removes the
            // sound.
            presenter.updatePersonalSound(etSound.getText().toString().trim());
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter made in onCreate together with the screen.
        presenter.onDestroy();
    }

    /**
     * Code 100 confirms and closes; any other code is reported as a service error.
     */
    @Override
    public void onSoundUpdated(boolean sentEmpty, int code, String msg) {
        if (code != ExceptionUtils.CODE_SUCCESS) {
            ExceptionUtils.serviceException(code, msg);
            return;
        }
        // sentEmpty chooses the message, so a removed sound and a saved one are confirmed
        // differently.
        ToastUtils.show(getString(sentEmpty ? R.string.personal_sound_cleared : R.string.personal_sound_saved));
        // RESULT_OK is what makes the Me tab reload the profile after this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The presenter has already reported the failure; the text stays for another try.
     */
    @Override
    public void onSoundError(boolean sentEmpty, Throwable throwable) {
    }
}
