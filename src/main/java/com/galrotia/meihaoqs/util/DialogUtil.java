/*
 * Builds app dialogs from layout resources and reports button taps through a chain of callbacks:
 * ConfirmCallback carries onConfirm, CancelCallback adds onCancel, and LinkCallback adds
 * onLinkClick. Each button handler dismisses the dialog before calling back, and every confirm
 * passes an empty string as the result. showAlert, showOptionDialog, showJsAlert and
 * showLinkDialog display their dialog at once, while createActionDialog and DialogBuilder.build
 * return one for the caller to show. Callbacks may be null, in which case taps only dismiss.
 */
package com.galrotia.meihaoqs.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotia.meihaoqs.R;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class DialogUtil {

    /**
     * Buttonless message dialog that the user closes by cancelling it, for example with the back
     * key.
     */
    public static void showAlert(Context context, String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(true).create().show();
    }

    public static void showOptionDialog(Context context, CancelCallback callback) {
        Dialog dialog = new Dialog(context, 2131689979);
        dialog.setContentView(2131427383);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) callback.onCancel();
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) callback.onConfirm(dialog, "");
        });

        // Back or an outside touch cancels the dialog and reports onCancel here; the cancel button
        // uses dismiss, which does not fire this listener, so onCancel runs once per close.
        dialog.setOnCancelListener(dialogInterface -> {
            if (callback != null) callback.onCancel();
        });

        // The window is sized after setContentView and before show: width from a dimension
        // resource, height wrapping the content.
        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout((int) DimenUtil.getDimension(2131099780), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public static void showJsAlert(Context mContext, int showType, String msg, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm());
        // showType 0 gives an OK-only alert; any other value adds a cancel button that cancels the
        // JsResult.
        if (showType != 0) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> result.cancel());
        }
        // Not cancelable, so the back key cannot close it without a button settling the JsResult.
        builder.setCancelable(false);
        builder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.create().show();
    }

    public static void showLinkDialog(Context context, LinkCallback callback) {
        Dialog dialog = new Dialog(context, 2131689979);
        dialog.setContentView(2131427382);
        // Neither back nor an outside touch closes this dialog, so it ends through the cancel or
        // confirm button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) callback.onCancel();
        });

        dialog.findViewById(R.id.confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) callback.onConfirm(dialog, "");
        });

        // Link taps report onLinkClick and leave the dialog open.
        View.OnClickListener listener = v -> {
            if (callback != null) callback.onLinkClick();
        };

        TextView linkView = dialog.findViewById(R.id.link);
        linkView.setText(SpanUtil.createLinkText(listener));
        // LinkMovementMethod lets the ClickableSpan in the text receive taps, and the transparent
        // highlight hides the tap background.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setHighlightColor(Color.TRANSPARENT);
        dialog.show();
    }

    /**
     * Returns the dialog unshown, so the caller decides when to show it. No cancel listener is
     * set, so closing it with back or an outside touch reports nothing to the callback.
     */
    public static Dialog createActionDialog(Context context, CancelCallback callback) {
        Dialog dialog = new Dialog(context, 2131689979);
        dialog.setContentView(2131427380);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) callback.onCancel();
        });

        dialog.findViewById(2131230816).setOnClickListener(view -> {
            dialog.dismiss();
            if (callback != null) callback.onConfirm(dialog, "");
        });
        return dialog;
    }

    /**
     * Fluent builder for the two-button dialog; texts left unset keep the layout's defaults, and
     * cancelable starts false.
     */
    public static class DialogBuilder {
        private Context context;

        /**
         * Chooses between two dialog themes and, when true, also sets a fixed window width from a
         * dimension resource.
         */
        private boolean fullWidth;
        private boolean cancelable;

        private String title;
        private String content;
        private String hint;
        private int maxLength;
        private String positiveText;
        private String negativeText;

        private ConfirmCallback callback;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setFullWidth(boolean fullWidth) {
            this.fullWidth = fullWidth;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCallback(ConfirmCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Creates a new dialog from the current settings on each call, without showing it.
         */
        public Dialog build() {
            final Dialog dialog;
            if (fullWidth) {
                dialog = new Dialog(context, 2131689979);
            } else {
                dialog = new Dialog(context, 2131689980);
            }
            dialog.setContentView(2131427384);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            TextView titleView = dialog.findViewById(R.id.title);
            // Null or empty strings leave the layout's own text untouched.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            TextView contentView = dialog.findViewById(R.id.content);
            if (!TextUtils.isEmpty(hint)) {
                contentView.setHint(hint);
            }
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }
            // A length limit applies only when maxLength is positive and the content view is an
            // EditText; a plain TextView gets no filter.
            if (maxLength > 0 && contentView instanceof EditText) {
                contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            TextView confirmView = dialog.findViewById(R.id.confirm);
            if (!TextUtils.isEmpty(positiveText)) {
                confirmView.setText(positiveText);
            }
            TextView cancelView = dialog.findViewById(R.id.cancel);
            if (!TextUtils.isEmpty(negativeText)) {
                cancelView.setText(negativeText);
            }
            // One listener serves both buttons, told apart by id: confirm dismisses and calls
            // onConfirm with an empty result, while the other button dismisses and calls onCancel
            // only when the callback is a CancelCallback, so a plain ConfirmCallback hears nothing
            // on cancel.
            View.OnClickListener listener = v -> {
                if (v.getId() == R.id.confirm) {
                    if (callback != null) {
                        dialog.dismiss();
                        callback.onConfirm(dialog, "");
                    } else
                        dialog.dismiss();
                } else {
                    dialog.dismiss();
                    if (callback instanceof CancelCallback) {
                        ((CancelCallback) callback).onCancel();
                    }
                }
            };
            confirmView.setOnClickListener(listener);
            cancelView.setOnClickListener(listener);

            // Only the full-width theme gets the explicit width; the other theme keeps its own
            // window size.
            if (fullWidth) {
                Window window = dialog.getWindow();
                if (window != null)
                    window.setLayout((int) DimenUtil.getDimension(2131099780), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }
    }

    public interface ConfirmCallback {
        void onConfirm(Dialog dialog, String result);
    }

    public interface CancelCallback extends ConfirmCallback {
        void onCancel();
    }

    public interface LinkCallback extends CancelCallback {
        void onLinkClick();
    }
}
