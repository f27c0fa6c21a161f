/*
 * Each constructor, after the superclass has applied any typeface from XML, switches that typeface
 * to its bold italic style. Every way of creating the view therefore ends with the same look.
 */
package com.galbelix.luya.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that always draws its text bold and italic.
 */
public class SemiboldItalicTextView extends AppCompatTextView {

    public SemiboldItalicTextView(Context context) {
        super(context);
        // When the font has no real bold italic variant, setTypeface with a style fakes the
        // missing parts with bold stroke and text skew.
        setTypeface(getTypeface(), Typeface.BOLD_ITALIC);
    }

    public SemiboldItalicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD_ITALIC);
    }

    public SemiboldItalicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD_ITALIC);
    }
}
