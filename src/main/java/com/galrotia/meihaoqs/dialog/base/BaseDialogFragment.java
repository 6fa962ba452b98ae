/*
 * Template for the app's dialog fragments. onCreateDialog builds a Dialog from the subclass's
 * style and layout, applies its cancel rule and lets the subclass adjust the window. The inflated
 * root view and the activity context are kept in fields for findView and for each subclass's setup
 * in onActivityCreated, and both are cleared in onDestroy. showAllowingStateLoss replaces show()
 * and commits the add transaction even after the host has saved its state.
 */
package com.galrotia.meihaoqs.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galrotia.meihaoqs.util.ClickThrottle;
import com.galrotia.meihaoqs.util.Logger;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Context context;
    protected View rootView;

    protected abstract int getDialogStyle();

    protected abstract int getLayoutResId();

    protected abstract void configureWindow(Window window);

    protected abstract boolean shouldCancelOnTouchOutside();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        if (rootView != null)
            return rootView.findViewById(id);

        return null;
    }

    protected boolean allowClick() {
        // Subclasses call this at the start of click handlers and return early when it is false.
        return ClickThrottle.allowClick();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.log("当前的Dialog路径=" + this.getClass().getName());
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        // The view is inflated without a parent, so the layout's root layout parameters are not
        // applied. The window size set in configureWindow governs instead.
        rootView = LayoutInflater.from(context).inflate(getLayoutResId(), null);

        Dialog dialog = new Dialog(context, getDialogStyle());
        dialog.setContentView(rootView);
        // One flag drives both settings, so false also stops the back key from cancelling, not
        // only outside touches. The fragment's own flag is set, as DialogFragment applies it to
        // the dialog later.
        setCancelable(shouldCancelOnTouchOutside());
        dialog.setCanceledOnTouchOutside(shouldCancelOnTouchOutside());
        // Runs after setContentView, so subclasses get a window whose content is already set.
        configureWindow(dialog.getWindow());

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Dropping both references stops the fragment from holding the activity and the view tree
        // after destruction.
        rootView = null;
        context = null;
        super.onDestroy();
    }

    /**
     * Shows the dialog, committing the transaction with state loss allowed.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // first private variable 'mDismissed'
        try {
            // Sets the private dismissed flag to false through reflection. If the field is absent
            // or inaccessible, the stack trace is printed and showing continues.
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // second private variable 'mShownByMe'
        try {
            // Marks the fragment as shown by itself through its private field, with failures
            // handled the same way.
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Unlike commit(), this does not throw when the manager's state is already saved. The cost
        // is that the add can be lost if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }
}
