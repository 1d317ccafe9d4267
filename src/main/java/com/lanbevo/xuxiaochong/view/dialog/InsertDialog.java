/*
 * Shows a text-input dialog as soon as it is constructed, using a custom layout with a title, an
 * edit field, a middle button and a two-button row. Callers register click callbacks through the
 * two setters, read the typed text with getEdittext and close the dialog with dismiss. Clicks go
 * only to whichever listener field is set at the moment of the click.
 */
package com.lanbevo.xuxiaochong.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;

/**
 * 自定义插dialog
 */
public class InsertDialog {
    private TextView Title;
    private EditText message;
    private Button middleButton;
    public OnDialogOneListener onDialogOneListener;
    public OnDialogTweListener onDialogTweListener;
    private LinearLayout buttonLine;
    private LinearLayout middleLine;
    private AlertDialog ad;
    private Context context;

    /**
     * 获取输入的数据
     */
    public String getEdittext() {
        return message.getText().toString();
    }

    public InsertDialog(Context context) {
        this.context = context;
        // show() comes before setContentView because AlertDialog installs its own content on first
        // show, which would replace a layout set earlier.
        ad = new AlertDialog.Builder(context, 3).create();
        ad.setInverseBackgroundForced(false);
        ad.show();
        Window window = ad.getWindow();
        // AlertDialog sets this flag when its own content has no text field; clearing it lets the
        // soft keyboard open for the edit field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.layout_insert_dialog);
        Title = (TextView) window.findViewById(R.id.title);
        message = (EditText) window.findViewById(R.id.tv_message);
        middleButton = (Button) window.findViewById(R.id.middle_button);
        buttonLine = (LinearLayout) window.findViewById(R.id.buttonLine);

        // Both side buttons call onDialogTweListener; their row shows only once
        // setTweDislogListener stores it.
        window.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDialogTweListener.OnLeftBuListener();
            }
        });
        window.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDialogTweListener.OnRightBuListener();
            }
        });

        middleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDialogOneListener.OnListenerListener();
            }
        });
    }

    public void setOneDislogListener(OnDialogOneListener onDislogoneListener) {
        this.onDialogOneListener = onDislogoneListener;
    }

    public void setTweDislogListener(OnDialogTweListener onDislogListener) {
        buttonLine.setVisibility(View.VISIBLE);
        this.onDialogTweListener = onDislogListener;
    }

    /**
     * Reports whether the underlying dialog is on screen, for example false after dismiss.
     */
    public boolean isVisible(){
        return ad.isShowing();
    }

    public interface OnDialogTweListener {
        void OnLeftBuListener();

        void OnRightBuListener();
    }

    public void setTitle(String str) {
        this.Title.setText(str);
    }


    /**
     * Only hides the title: passing true leaves an already hidden title hidden.
     */
    public void showTitle(boolean show) {
        if (!show) {
            this.Title.setVisibility(View.GONE);
        }
    }

    public void setOneButtonText(String string) {
        this.middleButton.setText(string);
    }

    public void dismiss() {
        ad.dismiss();
    }

    /**
     * Stops touches outside the window from closing the dialog; the back key still cancels it.
     */
    public void setTouchDismiss() {
        ad.setCanceledOnTouchOutside(false);
    }

    public interface OnDialogOneListener {
        void OnListenerListener();
    }
}
