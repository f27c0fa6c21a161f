/*
 * Edits a card's message in a larger popup. The constructor seeds the EditText with the card's
 * draft, and a four-column grid of quick replies inserts text at the cursor. Send posts the text
 * through NotificationSender. etInput is the shared state: whatever it holds when the popup closes
 * goes to OnInputListener in onDismiss, which is why Send clears it before dismissing.
 */
package com.galbelix.luya.widget.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.home.adapter.CardQuickAdapter;

import java.util.List;

import chat.NotificationSender;
import razerdp.basepopup.BasePopupWindow;

/**
 * The message box of a home card, opened large: the draft from the card's box, the card's quick
 * replies (a tap adds one to the text), and Send, which sends the text to the card's account and
 * opens the chat. Closing it hands the text back to the card's box; after a send that is "".
 */
public class CardEditInputPop extends BasePopupWindow {

    private final EditText etInput;

    private OnInputListener onInputListener;

    public CardEditInputPop(Context context, List<QuickRepalyBean> quickReplies, String accountId, String text) {
        super(context);
        etInput = findViewById(R.id.et_pop_card_edit_input);
        etInput.setText(text);
        // Puts the cursor at the end so typing and quick replies continue the draft; for a draft
        // "Hi" the selection becomes 2.
        etInput.setSelection(etInput.length());
        CardQuickAdapter quickAdapter = new CardQuickAdapter(quickReplies);
        RecyclerView rvQuick = findViewById(R.id.rv_pop_card_edit_quick);
        rvQuick.setLayoutManager(new GridLayoutManager(context, 4));
        rvQuick.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener((adapter, view, position) ->
                etInput.getText().insert(etInput.getSelectionStart(), quickAdapter.getData().get(position).getName()));
        findViewById(R.id.tv_pop_card_edit_send).setOnClickListener(v -> {
            String message = etInput.getText().toString();
            // Empty text sends nothing and leaves the popup open.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            new NotificationSender(context, accountId).setContent(message).send();
            // Cleared before dismiss, so onDismiss hands back "" and the card's box does not keep
            // the sent text.
            etInput.setText("");
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_card_edit_input_layout);
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    @Override
    public void onDismiss() {
        // Runs on every close, whether by Send or otherwise, so the listener always receives the
        // final text.
        super.onDismiss();
        if (onInputListener != null) {
            onInputListener.onInput(etInput.getText().toString());
        }
    }

    public interface OnInputListener {

        void onInput(String text);
    }
}
