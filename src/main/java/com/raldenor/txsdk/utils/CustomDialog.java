/*
 * A Dialog themed with R.style.CustomDialog, plus a nested Builder that collects a title, a
 * message and two button texts with their listeners. create() builds the dialog from
 * dialog_normal_layout and fills its views. A button click calls its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE; if no listener was set, the click just dismisses the dialog.
 * The builder never shows the dialog, so callers call show() on the result.
 */
package com.raldenor.txsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raldenor.txsdk.R;

/**
 * 自定义对话框：标题、内容、确定与取消
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Setters return the builder so calls can be chained. Values left unset stay null, and
     * create() still passes them to setText, which leaves that text blank.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // setContentView has to come first, because the findViewById lookups that follow
            // search this layout. The layout must hold the title, message, positiveTextView and
            // negativeTextView ids.
            dialog.setContentView(R.layout.dialog_normal_layout);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            bind(dialog, R.id.positiveTextView, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.negativeTextView, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * which is passed through so one listener can tell the two buttons apart. dismiss runs
         * only in the no-listener branch, so a listener that wants the dialog closed must dismiss
         * it itself.
         */
        private void bind(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
            TextView view = (TextView) dialog.findViewById(id);
            view.setText(text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
