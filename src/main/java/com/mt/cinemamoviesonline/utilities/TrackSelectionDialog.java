/*
 * Builds a dialog in code with one radio group for each video, audio or text renderer of an
 * ExoPlayer DefaultTrackSelector, offering Auto, each single track, or Off. hasTrackSelection
 * tells whether there is anything to list. newInstance stores the selector and the dismiss
 * listener in fields, not in arguments. onCreateDialog reads the selector's current mapping and
 * parameters to check the present choice. The OK button hands the groups to applyChoices, which
 * rewrites the overrides and disabled flags of every listed renderer in one parameters build.
 */
package com.mt.cinemamoviesonline.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/**
 * Lists the tracks of the player's video, audio and text renderers, one choice per renderer
 * (auto, one track, or off); OK writes the choices into the selector's parameters.
 */
public class TrackSelectionDialog extends DialogFragment {

    /** Radio button tags for the two choices that name no track; compared by reference. */
    private static final int[] AUTO = {};
    private static final int[] OFF = {};

    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * True when the selector's current mapping gives a video, audio or text renderer at least one
     * track group; false before a source has been prepared.
     */
    public static boolean hasTrackSelection(DefaultTrackSelector trackSelector) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return false;
        }
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (isSupportedRenderer(mappedTrackInfo, i)) {
                return true;
            }
        }
        return false;
    }

    public static TrackSelectionDialog newInstance(DefaultTrackSelector trackSelector,
                                                   DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /**
     * A renderer is listed only if it has at least one track group and is of video, audio or text
     * type, so hasTrackSelection and onCreateDialog agree on what appears.
     */
    private static boolean isSupportedRenderer(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
        int type = mappedTrackInfo.getRendererType(rendererIndex);
        return mappedTrackInfo.getTrackGroups(rendererIndex).length > 0
                && (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        // The mapping is used here without a null check, so this needs a mapping to exist, which
        // is what hasTrackSelection reports.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        // One radio group per listed renderer, keyed by renderer index.
        SparseArray<RadioGroup> rendererChoices = new SparseArray<>();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px. No bottom padding is set.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            if (!isSupportedRenderer(mappedTrackInfo, i)) {
                continue;
            }
            TextView title = new TextView(context);
            title.setText(getRendererName(mappedTrackInfo.getRendererType(i)));
            content.addView(title);

            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
            // The override stored for this renderer and its current track groups, or null when
            // none is set; only its first track index is compared below.
            DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(i, trackGroups);
            RadioGroup choices = new RadioGroup(context);
            // Auto is checked first; a matching override, then a disabled renderer, replace it.
            addChoice(choices, "Auto", AUTO, true);
            for (int g = 0; g < trackGroups.length; g++) {
                TrackGroup group = trackGroups.get(g);
                for (int t = 0; t < group.length; t++) {
                    // A track is checked only when the override names its group and has it as its
                    // first track; for example, groupIndex 1 with tracks [0] checks the first
                    // track of the second group.
                    boolean checked = override != null && override.groupIndex == g && override.tracks[0] == t;
                    // Labels count tracks from 1 within each group, so two groups each show a
                    // "Track 1". The tag keeps the zero-based {group, track} pair.
                    addChoice(choices, "Track " + (t + 1) + " (" + group.getFormat(t).sampleMimeType + ")",
                            new int[]{g, t}, checked);
                }
            }
            // Off is added last, so a disabled renderer ends with Off checked even if an override
            // also matched, because RadioGroup.check keeps only the latest id.
            addChoice(choices, "Off", OFF, parameters.getRendererDisabled(i));
            content.addView(choices);
            // Keyed by renderer index so applyChoices writes back to the same renderer; renderers
            // that were skipped get no entry and keep their parameters.
            rendererChoices.put(i, choices);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);

        // OK applies the choices using the mapping captured above, not a fresh one. Cancel has no
        // handler, so nothing is written.
        return new AlertDialog.Builder(context)
                .setTitle("Select tracks")
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> applyChoices(mappedTrackInfo, rendererChoices))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private static void addChoice(RadioGroup choices, String label, int[] choice, boolean checked) {
        RadioButton button = new RadioButton(choices.getContext());
        // A generated id is needed because RadioGroup.check and getCheckedRadioButtonId both work
        // by view id.
        button.setId(View.generateViewId());
        button.setText(label);
        button.setTag(choice);
        choices.addView(button);
        if (checked) {
            choices.check(button.getId());
        }
    }

    private void applyChoices(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, SparseArray<RadioGroup> rendererChoices) {
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.getParameters().buildUpon();
        for (int k = 0; k < rendererChoices.size(); k++) {
            int rendererIndex = rendererChoices.keyAt(k);
            RadioGroup choices = rendererChoices.valueAt(k);
            // Auto is checked when the group is built and a tap only moves the check, so each
            // group has a checked button whose tag is one of the arrays set by addChoice.
            int[] choice = (int[]) choices.findViewById(choices.getCheckedRadioButtonId()).getTag();
            // The renderer's old override is cleared and its disabled flag is set from this
            // choice. Auto therefore means enabled with no override, and Off means disabled with
            // no override.
            builder.clearSelectionOverrides(rendererIndex).setRendererDisabled(rendererIndex, choice == OFF);
            if (choice != AUTO && choice != OFF) {
                // A track choice becomes an override on that group with that single track; a tag
                // of {1, 0} selects track 0 of group 1.
                builder.setSelectionOverride(rendererIndex, mappedTrackInfo.getTrackGroups(rendererIndex),
                        new DefaultTrackSelector.SelectionOverride(choice[0], choice[1]));
            }
        }
        // Nothing reaches the selector until this single setParameters call, so the renderers
        // change together.
        trackSelector.setParameters(builder.build());
    }

    private static String getRendererName(int rendererType) {
        if (rendererType == C.TRACK_TYPE_VIDEO) {
            return "Video";
        } else if (rendererType == C.TRACK_TYPE_AUDIO) {
            return "Audio";
        }
        // Only video, audio and text renderers are listed, so any other type that reaches here is
        // labelled as text.
        return "Text";
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener from newInstance runs on every dismissal, whether it follows OK or Cancel.
        onDismissListener.onDismiss(dialog);
    }
}
