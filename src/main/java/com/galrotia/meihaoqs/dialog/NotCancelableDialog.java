/*
 * Centered dialog showing one message and one confirm view, which neither the back key nor an
 * outside touch can close. Tapping confirm hands the context and the dialog to a ConfirmListener
 * and does nothing else, so closing the dialog is up to that listener.
 */
package com.galrotia.meihaoqs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galrotia.meihaoqs.dialog.base.BaseDialogFragment;
import com.galrotia.meihaoqs.util.DimenUtil;
import com.galrotia.meihaoqs.R;

/**
 * 不可取消的对话框
 */

public class NotCancelableDialog extends BaseDialogFragment implements View.OnClickListener {

    private ConfirmListener listener;
    /**
     * Must be set before onActivityCreated, which copies it into the text view once. A null
     * message shows empty text.
     */
    private String message;

    public interface ConfirmListener {
        void onConfirm(Context context, DialogFragment dialog);
    }

    @Override
    protected int getDialogStyle() {
        return 2131689979;
    }

    @Override
    protected int getLayoutResId() {
        return 2131427385;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) DimenUtil.getDimension(2131099780);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return false;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Returning true consumes every back key event, both down and up, so the back key
            // never reaches the dialog's cancel handling. Other keys pass through.
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }

        TextView messageTv = rootView.findViewById(R.id.content);
        messageTv.setText(message);

        rootView.findViewById(2131230815).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap does nothing and the dialog stays open.
        if (listener != null)
            listener.onConfirm(context, this);
    }

    @Override
    public void onDestroy() {
        // Cleared before the base onDestroy runs, and that method in turn clears context and
        // rootView.
        listener = null;
        super.onDestroy();
    }

    public void setOnUpdateListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
