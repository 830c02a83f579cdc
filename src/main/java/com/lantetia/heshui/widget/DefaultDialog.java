/*
 * Shows a confirm/cancel popup from a custom layout, one at a time through a static instance. Each
 * getInstance overload closes a showing dialog and creates a new one. show() opens the window,
 * inflates the layout and binds the text and buttons each time. Content containing a fixed
 * check-in cancel phrase turns the cancel button into a link to HabitDetailsActivity and shows a
 * close button. Both buttons dismiss and call Click only when a Click is set. dismiss() restores
 * the default button labels.
 */
package com.lantetia.heshui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb.ad.sdk.R;
import com.lantetia.heshui.entity.HabitMainModel;
import com.lantetia.heshui.tt.HabitDetailsActivity;

public class DefaultDialog extends AlertDialog {

    private Context context;
    private boolean isSingle;
    private View line;
    private String content;
    private String title;
    /**
     * Default labels; dismiss() puts them back after any custom text.
     */
    private String strOk = "确定", strCancel = "取消";
    private TextView tv_ok, tv_cancel, tv_content,tv_title;
    private Click click;
    private LinearLayout ll_content;

    /**
     * Most recently created dialog; each getInstance replaces it, and dismiss() checks it before
     * closing.
     */
    static DefaultDialog instance;

    /**
     * Only this constructor uses the default dialog theme; the other two use MyDialogStyle.
     */
    private DefaultDialog(Context context, boolean isSingle, String content, Click click) {
        super(context);
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
    }

    private DefaultDialog(Context context, boolean isSingle, String content, String leftButtonText, String rightButtonText, Click click) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.click = click;
        this.strOk = rightButtonText;
        this.strCancel = leftButtonText;
    }

    private DefaultDialog(Context context, boolean isSingle,String title, String content, String leftButtonText, String rightButtonText, Click click) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.content = content;
        this.isSingle = isSingle;
        this.title = title;
        this.click = click;
        this.strOk = rightButtonText;
        this.strCancel = leftButtonText;
    }


    /**
     * Read only by the details button on the check-in cancel variant, where it is sent as the
     * "model" extra.
     */
    private HabitMainModel mainModel;
    public void setMainModel(HabitMainModel habitMainModel){
        mainModel=habitMainModel;
    }

    public static DefaultDialog getInstance(Context context, boolean isSingle, String content, Click click) {

        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
                instance = null;
            }
        } catch (Exception ignored) {

        } finally {
            // The finally block clears the field even if dismissing the old dialog throws, and the
            // exception is swallowed.
            instance = null;
        }
        instance = new DefaultDialog(context, isSingle, content, click);
        return instance;
    }

    public static DefaultDialog getInstance(Context context, boolean isSingle, String content, String leftButtonText, String rightButtonText, Click click) {

        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (Exception ignored) {} finally {
            instance = null;
        }
        instance = new DefaultDialog(context, isSingle, content, leftButtonText, rightButtonText, click);
        return instance;
    }

    public static DefaultDialog getInstance(Context context, boolean isSingle, String title,String content, String leftButtonText, String rightButtonText, Click click) {

        // This overload has no try block, so an exception from dismiss reaches the caller; the
        // field is overwritten rather than cleared first.
        if (instance != null && instance.isShowing()){
            instance.dismiss();
        }
        instance = new DefaultDialog(context, isSingle, title,content, leftButtonText, rightButtonText, click);
        return instance;
    }

    @Override
    public void show() {
        // super.show() must come first so the window exists. Its content is then replaced by a
        // fresh inflate on each show, so labels changed through setBtnText apply from the next
        // show.
        super.show();
        Window window = getWindow();
        final View layout = LayoutInflater.from(context).inflate(R.layout.dialog_productorder, null);
        window.setContentView(layout);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        line = layout.findViewById(R.id.line);
        ll_content = layout.findViewById(R.id.ll_content);
        // Adds 120 pixels of side padding whenever the cancel label is non-empty.
        if(!TextUtils.isEmpty(strCancel))
            ll_content.setPadding(120,0,120,0);

        tv_content = layout.findViewById(R.id.tv_content);
        tv_content.setText(content);
        tv_ok = layout.findViewById(R.id.tv_ok);
        tv_ok.setText(strOk);
        tv_title=layout.findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(title)){
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        else tv_title.setVisibility(View.GONE);
        tv_cancel = layout.findViewById(R.id.tv_cancel);
        tv_cancel.setText(strCancel);

        // With no Click set, this button does nothing, not even dismiss.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    dismiss();
                    click.cancel();
                }
            }
        });

        // content must be non-null here. On a match, the default cancel listener set above is
        // replaced.
        if (content.contains("确定要取消打卡吗")){
            tv_cancel.setText("查看详情");
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (click != null) {
                        dismiss();
                        click.cancel();
                    }
                    // Runs whether or not a Click is set, so the details screen opens even with no
                    // callback.
                    layout.getContext().startActivity(new Intent().putExtra("model",mainModel).setClass(context, HabitDetailsActivity.class));

                }
            });
            layout.findViewById(R.id.ll).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon only dismisses; no Click method is called.
                    DefaultDialog.this.dismiss();
                }
            });
        }else {
            layout.findViewById(R.id.ll).setVisibility(View.GONE);
        }

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    dismiss();
                    click.ok();
                }
            }
        });

        // Single mode hides cancel and its divider and gives OK the full-width background.
        if (isSingle) {
            tv_ok.setBackgroundResource(R.drawable.default_dialog_single_selector);
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

    }

    /**
     * Returns this for chaining; the labels are read in show(), so call it before showing.
     */
    public DefaultDialog setBtnText(String btnOK, String btnCancel){
        this.strOk = btnOK;
        this.strCancel = btnCancel;
        return this;
    }

    @Override
    public void dismiss() {
        // Tests the static field, not this object, so it goes ahead whenever any instance exists.
        // Exceptions from closing the window are swallowed.
        if (instance == null) return;
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
        this.strOk = "确定";
        this.strCancel = "取消";
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok();

        void cancel();
    }

}
