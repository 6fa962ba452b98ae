/*
 * Builds the link dialog's text from three string resources: the middle one is bold, colored and
 * clickable, and its taps go to the given listener.
 */
package com.galrotia.meihaoqs.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galrotia.meihaoqs.AppContext;

public class SpanUtil {
    public static CharSequence createLinkText(View.OnClickListener clickListener) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(ResourceUtil.getString(2131623988));
        // start marks where the middle text begins; with a 5-character prefix and a 4-character
        // middle, the spans cover 5 to 9.
        int start = builder.length();
        builder.append(ResourceUtil.getString(2131624041));
        // EXCLUSIVE_EXCLUSIVE keeps the spans from growing over the suffix appended afterwards.
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A null listener makes the tap do nothing; taps reach this span only when the
                // TextView uses LinkMovementMethod.
                if (clickListener != null) clickListener.onClick(widget);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContext.instance, 2131034188)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ResourceUtil.getString(2131623989));
        return builder;
    }
}
