/*
 * Shows a message dialog as soon as it is constructed, with its message, two-button row and single
 * middle button all hidden at first. Each part becomes visible only through its setter: setMessage
 * reveals the text, setOneDislogListener reveals the middle button and setTweDislogListener the
 * left and right buttons. A caller therefore picks a one- or two-button layout by which listener
 * it registers. Clicks go to the stored listener fields, and dismiss and show hide and re-show the
 * same dialog.
 */
package com.lanbevo.xuxiaochong.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;

/**
 * 自定义插dialog
 */
public class PositionDialog {
    private TextView Title;

    private TextView Tv_Message;
    private Button Leftbutton;
    private Button RightButton;
    private LinearLayout middleLine;
    private Button middleButton;
    public OnDialogOneListener onDialogOneListener;
    public OnDialogTweListener onDialogTweListener;
    private LinearLayout buttonLine;
    private AlertDialog ad;
    private Context context;

    public TextView getTv_Message() {
        return Tv_Message;
    }

    /**
     * Replaces only the field reference: setMessage and getTv_Message then act on the passed view,
     * and the layout's own message view stays as it was.
     */
    public void setTv_Message(TextView tv_Message) {
        Tv_Message = tv_Message;
    }

    public PositionDialog(Context context) {
        this.context = context;
        ad = new AlertDialog.Builder(context, 3).create();
        ad.setInverseBackgroundForced(false);
        // The dialog is shown before its content is replaced, since AlertDialog sets its own
        // content during the first show.
        ad.show();
        Window window = ad.getWindow();
        // Cleared so that AlertDialog's keyboard-blocking flag does not apply to this window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.layout_dialog);
        Title = (TextView) window.findViewById(R.id.title);
        Tv_Message = (TextView) window.findViewById(R.id.tv_message);
        Tv_Message.setVisibility(View.GONE);
        buttonLine = (LinearLayout) window.findViewById(R.id.buttonLine);
        buttonLine.setVisibility(View.GONE);
        Leftbutton = (Button) window.findViewById(R.id.left_button);
        RightButton = (Button) window.findViewById(R.id.right_button);
        middleLine = (LinearLayout) window.findViewById(R.id.middleLine);
        middleLine.setVisibility(View.GONE);
        middleButton = (Button) window.findViewById(R.id.middle_button);

        Leftbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDialogTweListener.OnLeftBuListener();
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {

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
        middleLine.setVisibility(View.VISIBLE);
        this.onDialogOneListener = onDislogoneListener;
    }

    public void setTweDislogListener(OnDialogTweListener onDislogListener) {
        buttonLine.setVisibility(View.VISIBLE);
        this.onDialogTweListener = onDislogListener;
    }

    public boolean isVisible() {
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
     * Hides the title when false; true does not bring back a title that is already hidden.
     */
    public void showTitle(boolean show) {
        if (!show) {
            this.Title.setVisibility(View.GONE);
        }
    }

    public void setMessage(String str) {
        this.Tv_Message.setVisibility(View.VISIBLE);
        this.Tv_Message.setText(str);
    }

    /**
     * The first string labels the left button and the second the right; the row still needs
     * setTweDislogListener to become visible.
     */
    public void setTweButtonText(String str1, String str2) {
        this.Leftbutton.setText(str1);
        this.RightButton.setText(str2);
    }

    public void setOneButtonText(String string) {
        this.middleButton.setText(string);
    }

    /**
     * Takes a color int, not a resource id, since it goes straight to setTextColor.
     */
    public void setLeftButtonColor(int color) {
        this.Leftbutton.setTextColor(color);
    }

    public void dismiss() {
        ad.dismiss();
    }

    /**
     * Re-shows the same dialog after dismiss, keeping its views, texts and listeners.
     */
    public void show() {
        ad.show();
    }

    public void setTouchDismiss() {
        ad.setCanceledOnTouchOutside(false);
    }

    public interface OnDialogOneListener {
        void OnListenerListener();
    }
}
