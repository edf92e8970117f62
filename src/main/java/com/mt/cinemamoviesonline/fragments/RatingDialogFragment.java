package com.mt.cinemamoviesonline.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;

/**
 * The rating prompt Back shows on the main screen until "rating" is set: the same choices as
 * AppUtils.showRateDialog, each of which ends the activity.
 */
public class RatingDialogFragment extends DialogFragment {

    public static final String TAG = "RatingDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = requireActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.rate_our_app));
        builder.setMessage(activity.getString(R.string.rate_message));
        builder.setPositiveButton(activity.getString(R.string.rate_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openPlayStoreListing(activity);
                activity.finish();
            }
        });
        builder.setNeutralButton(activity.getString(R.string.given), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.savePreferenceBoolean(activity, AppConstants.PrefsFileName, "rating", true);
                AppUtils.showShortToast(activity, "Thanks for your precious feedback!");
                activity.finish();
            }
        });
        builder.setNegativeButton(activity.getString(R.string.exit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        return builder.create();
    }
}
