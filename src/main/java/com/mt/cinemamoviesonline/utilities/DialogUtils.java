/*
 * Shows a titled AndroidX AlertDialog whose single button only dismisses it; cancelable decides
 * whether Back or an outside tap can also close it.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with one button that closes it.
 */
public class DialogUtils {

    public static void showDialog(Activity activity, String title, String message, String buttonText, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Shows at once, so it needs the UI thread and an activity that is still running.
        builder.create().show();
    }
}
