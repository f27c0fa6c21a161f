/*
 * Calls are chained. build hands out the builder itself, so appends made after build also change
 * the label already returned.
 */
package util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Builds a label from parts, some of them drawn larger.
 */
public class SpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpanBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public SpanBuilder appendScaled(CharSequence text, float proportion) {
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps later appends at normal size: after "$" and then
        // appendScaled("99", 1.5f), only the range 1 to 3, the "99", is enlarged.
        builder.setSpan(new RelativeSizeSpan(proportion), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        return builder;
    }
}
