/*
 * Shows a popup with a text field and OK/cancel buttons, one at a time through a static instance.
 * getInstance closes a showing dialog and creates a new one. show() inflates a fresh layout,
 * enables the soft keyboard and binds the buttons. OK passes the typed text to Click.ok only when
 * it is non-empty. dismiss() resets the labels and releases the static field.
 */
package com.lantetia.heshui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.qb.ad.sdk.R;

public class DefaultDialogEdit extends AlertDialog {

    private Context context;
    private boolean isSingle;
    private View line;
    private String strOk = "确定", strCancel = "取消";
    private TextView tv_ok, tv_cancel;
    private EditText et_content;
    private Click click;

    /**
     * Dialog created last; getInstance overwrites it and dismiss() clears it when it points at
     * this dialog.
     */
    static DefaultDialogEdit instance;

    private DefaultDialogEdit(Context context, boolean isSingle, Click click) {
        super(context);
        this.context = context;
        this.isSingle = isSingle;
        this.click = click;
    }

    private DefaultDialogEdit(Context context, boolean isSingle, String leftButtonText, String rightButtonText, Click click) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.isSingle = isSingle;
        this.click = click;
        this.strOk = rightButtonText;
        this.strCancel = leftButtonText;
    }

    /**
     * Closes the current dialog only if it is showing; its dismiss then clears the field.
     */
    public static void dismissDialog() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }

    public static DefaultDialogEdit getInstance(Context context, boolean isSingle, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            // dismiss() has already cleared the field for this instance, and the line below
            // overwrites it in any case.
            instance = null;
        }
        instance = new DefaultDialogEdit(context, isSingle, click);
        return instance;
    }

    public static DefaultDialogEdit getInstance(Context context, boolean isSingle, String leftButtonText, String rightButtonText, Click click) {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        instance = new DefaultDialogEdit(context, isSingle, leftButtonText, rightButtonText, click);
        return instance;
    }


    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_productorder_edit, null);
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog window is given this flag when its original content has no text input, and
        // that content is replaced here; clearing it lets the soft keyboard open for et_content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        line = view.findViewById(R.id.line);
        et_content = view.findViewById(R.id.et_content);
        tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText(strOk);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(strCancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // Empty text leaves the dialog open and does nothing; whitespace such as " "
                    // counts as non-empty and is passed on.
                    if (!et_content.getText().toString().isEmpty()) {
                        dismiss();
                        click.ok(et_content.getText().toString());
                    }
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    dismiss();
                    click.cancel();
                }
            }
        });

        // Single mode hides cancel and its divider, leaving one full-width OK button.
        if (isSingle) {
            tv_ok.setBackgroundResource(R.drawable.default_dialog_single_selector);
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

    }

    /**
     * Must be called before show, which reads the labels.
     */
    public DefaultDialogEdit setBtnText(String btnOK, String btnCancel) {
        this.strOk = btnOK;
        this.strCancel = btnCancel;
        return this;
    }

    @Override
    public void dismiss() {
        // Unlike DefaultDialog, there is no null-instance guard here. Labels reset to defaults for
        // the next show, and the static field lets go of a dismissed dialog.
        super.dismiss();
        this.strOk = "确定";
        this.strCancel = "取消";
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Listeners read this field when clicked, so a new Click applies even to a dialog already
     * showing.
     */
    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok(String content);

        void cancel();
    }

}
