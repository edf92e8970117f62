package com.mt.cinemamoviesonline.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.MoreDetailActivity;

/**
 * The fragment form of MoreDetailActivity, shown in R.id.childFrameLayout: it inflates the same
 * layout and lets MoreDetailActivity's page code fill it, handing it the five values as the
 * activity's extras.
 */
public class MoreFragment extends Fragment {

    private int panelId;
    private String panelName, panelDescription, redirectionHeading, redirectionDesc;
    private FirebaseAnalytics analytics;

    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * The values are kept in fields, not arguments, so a fragment the system recreates through the
     * empty constructor gets 0 and nulls.
     */
    public MoreFragment(int panelId, String name, String shortDesc, String redirectionHeading, String redirectionDesc) {
        this.panelId = panelId;
        this.panelName = name;
        this.panelDescription = shortDesc;
        this.redirectionHeading = redirectionHeading;
        this.redirectionDesc = redirectionDesc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_detail_activity, container, false);
        // The child frame lies over the home screen: the page takes the touches that land on it.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here because onResume, which runs after this, uses it.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // The activity object is never started. It only lends its page code, which reads these
        // five extras; the keys must match what it looks up, and the real host is getActivity().
        MoreDetailActivity page = new MoreDetailActivity();
        page.setIntent(new Intent().putExtra("panelID", panelId).putExtra("panelName", panelName)
                .putExtra("panelDes", panelDescription).putExtra("panelRelatedHeading", redirectionHeading)
                .putExtra("panelRelatedDesc", redirectionDesc));
        page.showPage(getActivity(), view);
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(getActivity(), "More Page", "Fragment");
    }
}
