package androidx.emoji2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Stand-in for emoji2-views' EmojiTextView (the emoji2-views artifact is not on Maven Central;
 * emoji2 itself is): a TextView whose text goes through EmojiCompat, once that has loaded its
 * emoji font, so that emoji the system font lacks are drawn from EmojiCompat's font.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text set before EmojiCompat has loaded stays unprocessed here, while the library's view
        // processes it again once loading ends.
        if (text != null && EmojiCompat.isConfigured()
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            text = EmojiCompat.get().process(text);
        }
        super.setText(text, type);
    }
}
