/*
 * Bottom-anchored, full-width dialog with three tappable views that reports the user's choice to a
 * PermissionListener and then closes. One view calls onDenied, one calls onGranted, and the third
 * only closes the dialog. Cancelling by the back key or an outside touch instead posts an
 * EmptyModel on the default EventBus.
 */
package com.galrotia.meihaoqs.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galrotia.meihaoqs.callback.PermissionListener;
import com.galrotia.meihaoqs.dialog.base.BaseDialogFragment;
import com.galrotia.meihaoqs.model.EmptyModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 相册或相机对话框tip  底部弹出
 */

public class ChooseAlbumDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by setListener and cleared in onDestroy, so the dialog holds no reference to it after
     * destruction.
     */
    private PermissionListener listener;

    @Override
    protected int getDialogStyle() {
        return 2131689979;
    }

    @Override
    protected int getLayoutResId() {
        return 2131427378;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setWindowAnimations(2131689978);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findView(2131230814).setOnClickListener(this);
        findView(2131230811).setOnClickListener(this);
        findView(2131230813).setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only cancel paths reach here. Closing through dismiss() in onClick does not call
        // onCancel, so a tap posts no event.
        EventBus.getDefault().post(new EmptyModel());
    }

    @Override
    public void onClick(View v) {
        // A throttled tap returns before dismiss, which leaves the dialog open.
        if (!allowClick())
            return;

        int id = v.getId();
        if (id == 2131230811) {

            if (listener != null)
                listener.onDenied();

        } else if (id == 2131230813) {
            if (listener != null)
                listener.onGranted();
        }

        // Reached for all three views, including the one that matches neither branch.
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }
}
