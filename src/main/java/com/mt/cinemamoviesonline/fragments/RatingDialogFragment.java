package com.mt.cinemamoviesonline.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.mt.cinemamoviesonline.utilities.AppUtils;

/**
 * The rating prompt Back shows on the main screen until "rating" is set: the dialog of
 * AppUtils.showRateDialog, each of whose choices ends the activity.
 */
public class RatingDialogFragment extends DialogFragment {

    public static final String TAG = "RatingDialogFragment";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in onCreateDialog so the framework can recreate the dialog after a configuration
        // change.
        return AppUtils.createRateDialog(requireActivity());
    }
}
