/*
 * Shows a centered confirm dialog with a title, a message and one or two buttons, and keeps the
 * latest one in a static field. The static getInstance methods dismiss any dialog still showing
 * before they build a new one. show inflates the layout on every call and wires the buttons to the
 * Click callback. dismiss resets the button texts and clears the static field when it still holds
 * this dialog, so texts set in a constructor or through setBtnText apply only to the next show.
 */
package com.lantetia.heshui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qb.ad.sdk.R;

public class DefaultDialogMiddle extends AlertDialog {

    /**
     * Latest dialog built by getInstance; dismiss clears it when it still points to the dismissed
     * dialog, so dismissDialog then has nothing to act on.
     */
    static DefaultDialogMiddle instance;
    private Context context;
    private String title, content, strOk = "确定", strCancel = "取消";
    private TextView tv_title, tv_content, tv_ok, tv_cancel;
    private boolean isSingle;
    private Click click;
    private View line;

    /**
     * Uses the default dialog theme, unlike the seven-argument constructor, which applies
     * R.style.MyDialogStyle; the buttons keep 确定/取消.
     */
    private DefaultDialogMiddle(Context context, boolean isSingle, String title, String content, Click click) {
        super(context);
        this.title = title;
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
    }

    private DefaultDialogMiddle(Context context, boolean isSingle, String title, String content, String cancel, String ok, Click click) {
        super(context, R.style.MyDialogStyle);
        this.title = title;
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
        this.strOk = ok;
        this.strCancel = cancel;
    }

    /**
     * 取消Dialog
     */
    public static void dismissDialog() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    /**
     * 单例生成Dialog
     *
     * @param context
     * @param isSingle true表示单按钮;false表示双按钮;
     * @param title    标题内容，传"" 隐藏标题栏
     * @param content  提示内容
     * @param click    回调点击事件
     * @return
     */
    public static DefaultDialogMiddle getInstance(Context context, boolean isSingle, String title, String content, Click click) {
        // A dialog still on screen is dismissed first; dismiss already sets instance to null when
        // it matches, so the assignment below covers the same case again.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
        instance = new DefaultDialogMiddle(context, isSingle, title, content, click);
        return instance;
    }

    /**
     * 单例生成Dialog
     *
     * @param context
     * @param isSingle true表示单按钮;false表示双按钮;
     * @param title    标题内容，传"" 隐藏标题栏
     * @param content  提示内容
     * @param click    回调点击事件
     * @return
     */
    public static DefaultDialogMiddle getInstance(Context context, boolean isSingle, String title, String content, String cancel, String ok, Click click) {
        // No null assignment is needed here: dismiss clears instance itself, and the next line
        // overwrites it anyway.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new DefaultDialogMiddle(context, isSingle, title, content, cancel, ok, click);
        return instance;
    }

    @Override
    public void show() {
        // super.show must run first so that getWindow returns a created window that can take the
        // custom content view.
        super.show();
        Window window = getWindow();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_middle, null);
        window.setContentView(dialogView);
        // The transparent window background lets only the layout's own shape show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        line = dialogView.findViewById(R.id.line);
        tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_content = dialogView.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_ok = dialogView.findViewById(R.id.tv_ok);
        tv_ok.setText(strOk);
        tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        tv_cancel.setText(strCancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no Click set, the buttons do nothing. dismiss runs before the callback, so
                // a callback that opens a new dialog through getInstance finds instance already
                // cleared and is not affected by this dialog closing.
                if (click != null) {
                    dismiss();
                    click.ok();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    dismiss();
                    click.cancel();
                }
            }
        });

        // title must not be null here. An empty string hides the title view, so getInstance(ctx,
        // true, "", "Saved", click) shows only the message and the ok button.
        if (title.equals("")) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }

        if (content.equals("")) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
        }

        // Single mode gives the ok button the single-button background and hides cancel and the
        // divider, so click.cancel can no longer be reached from a button.
        if (isSingle) {
            tv_ok.setBackgroundResource(R.drawable.default_dialog_single_selector);
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }


    /**
     * Call this before show().
     */
    public DefaultDialogMiddle setBtnText(String strOk, String strCancel) {
        // The values are read in show, and dismiss puts them back to the defaults afterwards.
        this.strOk = strOk;
        this.strCancel = strCancel;
        return this;
    }

    @Override
    public void dismiss() {
        // Button texts go back to 确定/取消 after any dismiss, so custom texts must be set again
        // before the next show. The static field lets go of a dismissed dialog.
        super.dismiss();
        strOk = "确定";
        strCancel = "取消";
        if (instance == this) {
            instance = null;
        }
    }

    public interface Click {
        void ok();

        void cancel();
    }

    /**
     * The button listeners read this field at click time, so a new callback applies to the next
     * press even while the dialog is showing.
     */
    public void setClick(Click click) {
        this.click = click;
    }
}
