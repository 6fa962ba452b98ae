/*
 * Link span with no URL that draws its text in a fixed colour and without an underline.
 */
package com.galrotia.meihaoqs.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class MyURLSpan extends URLSpan {
    @ColorInt
    private int textColor;

    @Override
    public void updateDrawState(@NonNull final TextPaint ds) {
        // Runs first so that the colour and underline set below replace the link styling it
        // applies.
        super.updateDrawState(ds);

        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }

    /**
     * The URL is null; the span draws in the given textColor.
     */
    protected MyURLSpan(@ColorInt int textColor) {
        super((String) null);
        this.textColor = textColor;
    }
}
