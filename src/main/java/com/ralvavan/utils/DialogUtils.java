/*
 * Builds and shows a yes/no AlertDialog with the given theme, texts and optional icon, and returns
 * it already on screen.
 */
package com.ralvavan.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils {

    /**
     * Callbacks for the positive and negative buttons, in that order.
     */
    public interface SimpleQuestionListener {
        void onYes();

        void onNo();
    }

    /**
     * Shows a question whose buttons call the listener.
     */
    public static AlertDialog showSimpleQuestionDial(Context context, int theme, int iconResource, String title, String message, String yes, String no, final SimpleQuestionListener listener, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(cancelListener)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed: the buttons then only dismiss the dialog.
                        if (listener != null) {
                            listener.onYes();
                        }
                    }
                })
                .setNegativeButton(no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNo();
                        }
                    }
                });
        // Zero is taken as no icon, since no resource id is zero.
        if (iconResource != 0) {
            builder.setIcon(iconResource);
        }
        // show creates the dialog and displays it in one step, so callers get a dialog already
        // shown.
        return builder.show();
    }
}
