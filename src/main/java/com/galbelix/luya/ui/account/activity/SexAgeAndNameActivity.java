/*
 * onCreate fills the views from RegisterInfoHolder and then wires every input to updateNextButton,
 * which enables Next only when all three values are set. The two gender rows are made to act as a
 * pair of radio buttons by hand. saveAndGoOn writes the inputs back into the same holder and into
 * its JSON copy before opening UpLoadHeadActivity.
 */
package com.galbelix.luya.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galbelix.luya.R;
import com.galbelix.luya.model.RegisterInfoHolder;
import com.galbelix.luya.widget.CheckableRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import util.AppPreferences;
import util.JsonHelper;

/**
 * Registration, first step (pref regType 1): nickname, gender and birthday. It starts from what
 * the login put into RegisterInfoHolder (nickname, sex). Next keeps the three in the holder and,
 * as JSON, in pref key_registerinfoholder, where UpLoadHeadActivity, the photo step, reads them
 * back; then it opens that step.
 */
public class SexAgeAndNameActivity extends AppCompatActivity {

    private EditText etNickname;

    private CheckableRelativeLayout crMale;

    private CheckableRelativeLayout crFemale;

    private TextView tvBirthday;

    private Button btnNext;

    private TimePickerView birthdayPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_age_and_name);
        etNickname = findViewById(R.id.et_sex_age_name_nickname);
        crMale = findViewById(R.id.cr_sex_age_name_male);
        crFemale = findViewById(R.id.cr_sex_age_name_female);
        tvBirthday = findViewById(R.id.tv_sex_age_name_birthday);
        btnNext = findViewById(R.id.btn_sex_age_name_next);

        RegisterInfoHolder holder = RegisterInfoHolder.getInstance();
        if (!TextUtils.isEmpty(holder.getNickName())) {
            etNickname.setText(holder.getNickName());
        }
        // Any other sex, null included, leaves both rows unchecked, so the user must pick one.
        crMale.setChecked("MALE".equals(holder.getSex()));
        crFemale.setChecked("FEMALE".equals(holder.getSex()));
        // A birthday already in the holder is shown, and it counts as chosen for updateNextButton.
        if (!TextUtils.isEmpty(holder.getBirthday())) {
            tvBirthday.setText(holder.getBirthday());
        }

        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
        // Checking one row clears the other, so at most one gender is ever checked; saveAndGoOn
        // relies on this when it reads an unchecked male as FEMALE.
        crMale.setOnClickListener(v -> {
            crMale.setChecked(true);
            crFemale.setChecked(false);
            updateNextButton();
        });
        crFemale.setOnClickListener(v -> {
            crFemale.setChecked(true);
            crMale.setChecked(false);
            updateNextButton();
        });
        birthdayPicker = buildBirthdayPicker();
        tvBirthday.setOnClickListener(v -> birthdayPicker.show());
        btnNext.setOnClickListener(v -> saveAndGoOn());
        // Run once after the prefill, so a holder that already has all three values starts with
        // Next enabled.
        updateNextButton();
    }

    /**
     * Year, month and day, from 50 to 18 years back; 1995-01-01 is preset.
     */
    private TimePickerView buildBirthdayPicker() {
        // The range runs from today minus 50 years to today minus 18 years, each keeping today's
        // month and day; on any day D it spans D 50 years back to D 18 years back.
        Calendar selected = Calendar.getInstance();
        selected.set(1995, Calendar.JANUARY, 1);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -50);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, -18);
        return new TimePickerBuilder(this, (date, v) -> {
            // Formatted with Locale.US so the digits are always ASCII, e.g. 1995-01-05; this text
            // is what saveAndGoOn stores as the birthday.
            tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
            updateNextButton();
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selected)
                .setRangDate(start, end)
                .setTitleText(getString(R.string.sex_age_name_birthday_hint))
                .isDialog(true)
                .build();
    }

    private void updateNextButton() {
        // The nickname counts only if it is non-blank after trimming; the birthday counts as soon
        // as the text view is non-empty, so that text must stay empty until a date is picked.
        boolean complete = etNickname.getText().toString().trim().length() > 0
                && (crMale.isChecked() || crFemale.isChecked())
                && tvBirthday.getText().length() > 0;
        btnNext.setEnabled(complete);
    }

    private void saveAndGoOn() {
        RegisterInfoHolder holder = RegisterInfoHolder.getInstance();
        holder.setNickName(etNickname.getText().toString().trim());
        // Next is disabled while neither row is checked, so FEMALE here always means the female
        // row.
        holder.setSex(crMale.isChecked() ? "MALE" : "FEMALE");
        holder.setBirthday(tvBirthday.getText().toString());
        // The whole holder is serialized, so the values set at login, such as the layer data, go
        // into the stored JSON as well.
        AppPreferences.getInstance().putString("key_registerinfoholder", JsonHelper.getInstance().toJson(holder));
        startActivity(new Intent(this, UpLoadHeadActivity.class));
    }
}
