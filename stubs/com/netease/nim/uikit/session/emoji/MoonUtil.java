package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): shows message text in a text
 * view. The kit's emoticon pictures (its assets) are not in this app, so emoticon tags stay text;
 * align and scale only concern those pictures.
 */
public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align, float scale) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }

    public static void identifyFaceExpressionAndTags(Context context, View textView, String value, int align,
                                                     float scale) {
        identifyFaceExpression(context, textView, value, align, scale);
    }
}
