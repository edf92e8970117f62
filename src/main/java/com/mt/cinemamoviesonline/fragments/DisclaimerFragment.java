package com.mt.cinemamoviesonline.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;

/**
 * The drawer's disclaimer page: the server's Disclaimer, which HomeFragment saves as it comes
 * under "disclaimer" in PrefsFileName (a single space until then).
 */
public class DisclaimerFragment extends Fragment {

    public DisclaimerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_disclaimer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The saved text is read each time the view is created, so a disclaimer saved later
        // appears only when the page is opened again.
        super.onViewCreated(view, savedInstanceState);
        TextView disclaimerText = view.findViewById(R.id.disclaimer_text);
        disclaimerText.setTypeface(FontUtils.getRegularTypeface(getActivity()));
        // The text may be HTML, as a news article's is; plain text shows as it is.
        disclaimerText.setText(Html.fromHtml(AppUtils.getStringPreference(getActivity(), AppConstants.PrefsFileName, "disclaimer")));
    }
}
