/*
 * View for the refresh library's d_2 interface that shows a fixed inflated layout and otherwise
 * ignores the library's calls. Each constructor inflates the same layout into this LinearLayout,
 * getView returns the view itself, and getSpinnerStyle returns a fixed constant. Every other
 * interface method is either empty or returns a constant, so neither drag progress nor state
 * changes alter what is shown.
 */
package com.galrotia.meihaoqs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.a.d_2;
import com.scwang.smart.refresh.layout.a.e_2;
import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.b;

public class RefreshHeadView extends LinearLayout implements d_2 {

    public RefreshHeadView(final Context context) {
        super(context);
        initView(context);
    }

    public RefreshHeadView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshHeadView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(final Context context) {
        // With a root given, the two-argument inflate attaches the inflated children to this
        // layout.
        LayoutInflater.from(context).inflate(2131427386, this);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public b getSpinnerStyle() {
        return b.d;
    }

    /**
     * Colours are ignored, so the inflated layout keeps its own.
     */
    @Override
    public void setPrimaryColors(final int... colors) {

    }

    @Override
    public boolean a() {
        return false;
    }

    /**
     * Returns 0 whether or not the refresh succeeded.
     */
    @Override
    public int a(@NonNull final f refreshLayout, final boolean success) {
        return 0;
    }

    @Override
    public void a(@NonNull final f refreshLayout, final int height, final int extendHeight) {

    }

    @Override
    public void a(final boolean isDragging, final float percent, final int offset, final int headerHeight, final int extendHeight) {

    }

    @Override
    public void b(@NonNull final f refreshLayout, final int height, final int extendHeight) {

    }

    @Override
    public void a(@NonNull final e_2 kernel, final int height, final int extendHeight) {

    }

    @Override
    public void a(final float percent, final int offset, final int extendHeight) {

    }

    /**
     * State changes leave the view unchanged.
     */
    @Override
    public void a(@NonNull final f refreshLayout, @NonNull final RefreshState oldState, @NonNull final RefreshState newState) {

    }
}
