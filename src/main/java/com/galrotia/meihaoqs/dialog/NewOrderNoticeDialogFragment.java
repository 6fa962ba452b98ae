/*
 * Centered, non-cancelable notice of a new order. It closes either when its detail view is tapped
 * or when a StubModel event arrives on the default EventBus. Either path sets
 * CheckNewOrderService.running to false. The tap also stops PushNoticeService playback and, when
 * an order URL was passed, posts that URL in a MessageHolder. The fragment stays registered with
 * EventBus from onActivityCreated until onDestroy.
 */
package com.galrotia.meihaoqs.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galrotia.meihaoqs.dialog.base.BaseDialogFragment;
import com.galrotia.meihaoqs.model.MessageHolder;
import com.galrotia.meihaoqs.model.StubModel;
import com.galrotia.meihaoqs.service.CheckNewOrderService;
import com.galrotia.meihaoqs.service.PushNoticeService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新订单通知
 */
public class NewOrderNoticeDialogFragment extends BaseDialogFragment {

    /**
     * Set by a StubModel event. If it is already true when onActivityCreated runs, the notice
     * closes at once.
     */
    private boolean detailViewed = false;
    private String orderUrl;

    @Override
    protected int getDialogStyle() {
        return 2131689979;
    }

    @Override
    protected int getLayoutResId() {
        return 2131427381;
    }

    @Override
    protected void configureWindow(Window window) {
        window.setWindowAnimations(2131689674);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            dismiss();
            return;
        }

        // May be null or empty, in which case a tap posts nothing.
        orderUrl = (String) bundle.get("bundle url");

        if (detailViewed)
            dismissNotice();

        EventBus.getDefault().register(this);

        bindDetailClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void dismissNotice() {
        // This guard leaves the running flag unchanged when the dialog is not showing, for example
        // when an event arrives after the dialog has closed.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
            CheckNewOrderService.running = false;
        }
    }

    private void bindDetailClick() {
        findView(2131231093).setOnClickListener(v -> {
            dismiss();
            CheckNewOrderService.running = false;

            // Playback stops even when there is no URL to open.
            PushNoticeService.stopPlayback();

            if (!TextUtils.isEmpty(orderUrl))
                EventBus.getDefault().post(new MessageHolder(orderUrl));
        });
    }

    /**
     * Delivered on the main thread, so dismiss runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewDetail(StubModel message) {
        dismissNotice();
        detailViewed = true;
    }
}
