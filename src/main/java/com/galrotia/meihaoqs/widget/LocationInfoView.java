/*
 * Compound view that inflates a fixed layout into itself and shows a title and a subtitle in two
 * of its text views.
 */
package com.galrotia.meihaoqs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galrotia.meihaoqs.R;

public class LocationInfoView extends RelativeLayout {

    private final TextView titleText;
    private final TextView subtitleText;

    public LocationInfoView(final Context context) {
        this(context, null);
    }

    /**
     * Both texts are replaced together, and passing null clears that line.
     */
    public void setInfo(final String title, final String subtitle) {
        titleText.setText(title);
        subtitleText.setText(subtitle);
    }

    public LocationInfoView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated children belong to this layout before the lookups
        // below.
        LayoutInflater.from(context).inflate(2131427405, this, true);

        titleText = findViewById(R.id.title_text);
        subtitleText = findViewById(R.id.subtile_text);
    }
}
