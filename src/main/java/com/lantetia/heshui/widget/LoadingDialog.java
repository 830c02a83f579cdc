/*
 * Keeps at most one spinner dialog in a static field, tied to the context it was built with.
 * getInstance replaces it when called with another context, first hiding the old one if it is
 * showing, and dismissDialog hides whichever dialog is current.
 */
package com.lantetia.heshui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中弹窗：一个共享的转圈进度框。Context 变了就换一个新的，已结束页面的弹窗不会被复用。
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog sDialog;
    private final Context mContext;

    private LoadingDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(new ProgressBar(context));
        // A touch outside does not close it, but the back key still can, because setCancelable
        // keeps its default.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog getInstance(Context context) {
        if (sDialog == null || sDialog.mContext != context) {
            dismissDialog();
            sDialog = new LoadingDialog(context);
        }
        return sDialog;
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                // Showing and dismissing go through the single static sDialog.
                sDialog.dismiss();
            } catch (RuntimeException e) {
                // 所属页面已销毁，窗口已不在
            }
        }
    }
}
