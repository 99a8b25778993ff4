/*
 * A loading dialog that shows a spinning ProgressBar and a message from the circle_dialog_view
 * layout. Its setters for message, maximum, drawable and cancelability store values in fields
 * until onCreate inflates the views, and onCreate then replays them. The static show methods build
 * and display a dialog at once. The getInstance methods build an unshown, non-cancelable dialog
 * with the common_dialog_style theme.
 */
package com.pelnovel.feiqu.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnovel.feiqu.R;

/**
 * 加载等待进度提示框(带进度动画)
 *
 */
public class CircleProgressDialog extends AlertDialog {

    /**
     * Only the getInstance methods assign this, so it stays null for dialogs built any other way.
     */
    public Context mContext = null;

    private ProgressBar mProgress;
    private TextView mMessageView;
    /**
     * Holds a maximum requested before the views exist; zero means none, since onCreate replays
     * only values above zero.
     */
    private int mMax;

    private CharSequence mMessage;
    private boolean mIsCancel;

    private boolean mIndeterminate;

    private Drawable mIndeterminateDrawable;
    private static int mGravity = Gravity.BOTTOM|Gravity.CENTER;
    private static  int mYOffset=150 ;

    public CircleProgressDialog(Context context) {
        super(context);
    }

    public CircleProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public CircleProgressDialog(Context context, CharSequence message) {
        this(context, message, false);
    }

    /**
     * Message and cancel flag are only stored here, because the views do not exist until onCreate.
     */
    public CircleProgressDialog(Context context, CharSequence message, boolean isCancel) {
        super(context);
        this.mMessage = message;
        this.mIsCancel = isCancel;
    }

    public static CircleProgressDialog show(Context context, CharSequence message) {
        return show(context, message, false, null);
    }

    public static CircleProgressDialog show(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable, null);
    }

    public static CircleProgressDialog show(Context context, CharSequence message, boolean cancelable,
                                            DialogInterface.OnCancelListener cancelListener) {
        // Uses the default theme, not the common_dialog_style that the getInstance methods apply.
        CircleProgressDialog dialog = new CircleProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static CircleProgressDialog getInstance(Context context) {
        // The anonymous subclass returns false from onSearchRequested, so the search key does not
        // start a search while the dialog is up.
        CircleProgressDialog dialog = new CircleProgressDialog(context, R.style.common_dialog_style) {
            @Override
            public boolean onSearchRequested() {

                return false;
            }

        };
        // Each dialog keeps the context it was built with.
        dialog.mContext = context;
        dialog.setCancelable(false);
        // Before onCreate this value is kept in mMax and is applied to the bar when the views are
        // built.
        dialog.setMax(5);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static CircleProgressDialog getInstance(Context context , String message) {
        CircleProgressDialog dialog = new CircleProgressDialog(context, R.style.common_dialog_style) {
            @Override
            public boolean onSearchRequested() {

                return false;
            }

        };
        dialog.mContext = context;
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setMax(5);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void show() {
        // On a later show the bar is made visible again, and the isShowing check keeps super.show
        // from running on a dialog already on screen.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        if (!isShowing()) {
            super.show();
        }
    }

    public void show(String msg){
        // A null message leaves the previous text in place.
        if (msg!= null){
            setMessage(msg);
        }
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_dialog_view);
        mProgress = (ProgressBar) findViewById(R.id.dialog_progressbar);
        mMessageView = (TextView) findViewById(R.id.dialog_text);
        // Returning false lets touch events on the bar pass on unhandled.
        mProgress.setOnTouchListener((view, motionEvent) -> {
            return false;
        });
        // apply values that were set before the views existed
        if (mMax > 0) {
            setMax(mMax);
        }
        if (mIndeterminateDrawable != null) {
            setIndeterminateDrawable(mIndeterminateDrawable);
        }
        if(mMessage !=null){
            setMessage(mMessage);
        }
        // Set after the replayed values, so the bar always spins rather than showing a fixed
        // amount.
        mProgress.setIndeterminate(true);
        // Reapplies the stored flag. For example, show(context, msg, true) calls
        // setCancelable(true) before creation, which records true, and that value survives here.
        setCancelable(mIsCancel);
    }

    /**
     * Sets the maximum allowed progress value.
     *
     * @param max the maximum progress value
     */
    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
        } else {
            mMax = max;
        }
    }

    /**
     * Sets the drawable to be used to display the indeterminate progress of
     * this dialog.
     *
     * @param d the indeterminate progress drawable
     */
    public void setIndeterminateDrawable(Drawable d) {
        if (mProgress != null) {
            mProgress.setIndeterminateDrawable(d);
        } else {
            mIndeterminateDrawable = d;
        }
    }

    /**
     * Sets the message to be displayed in the dialog.
     *
     * @param message The message to be displayed in the dialog.
     */
    @Override
    public void setMessage(CharSequence message) {
        // mProgress serves as the test because onCreate assigns it together with mMessageView.
        if (mProgress != null) {
            mMessageView.setText(message);
        } else {
            mMessage = message;
        }
    }

    /**
     * Sets whether the dialog is cancelable or not, also when touched outside.
     */
    @Override
    public void setCancelable(boolean isCancel){
        // Recording the flag lets onCreate restore it. The same flag also controls canceling on an
        // outside touch, so a later call here overrides any separate setCanceledOnTouchOutside
        // call.
        mIsCancel = isCancel;
        super.setCancelable(isCancel);
        super.setCanceledOnTouchOutside(isCancel);
    }


}
