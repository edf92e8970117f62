// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Keeps the selection parameters (tunneling session, disabled renderers, per-renderer overrides).
 * The stand-in player decodes nothing, so they are kept and saved, not acted on.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    private Parameters parameters;

    public DefaultTrackSelector(Context context, TrackSelection.Factory trackSelectionFactory) {
        // Both arguments are ignored in this stub. In ExoPlayer the factory builds the adaptive
        // track selections, and the context sets default parameters such as the viewport size.
        parameters = new ParametersBuilder(context).build();
    }

    public void setParameters(Parameters parameters) {
        // This stub only stores the parameters. ExoPlayer's version rejects null and starts a new
        // track selection when the parameters differ from the current ones.
        this.parameters = parameters;
    }

    public Parameters getParameters() {
        return parameters;
    }

    /**
     * Overrides are kept per renderer: a stand-in source gives a renderer at most one set of track
     * groups, so the groups passed in are not part of the key.
     */
    public static final class Parameters implements Parcelable {
        private final int tunnelingAudioSessionId;
        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseArray<SelectionOverride> selectionOverrides;

        private Parameters(int tunnelingAudioSessionId, SparseBooleanArray rendererDisabledFlags,
                           SparseArray<SelectionOverride> selectionOverrides) {
            this.tunnelingAudioSessionId = tunnelingAudioSessionId;
            this.rendererDisabledFlags = rendererDisabledFlags;
            this.selectionOverrides = selectionOverrides;
        }

        public boolean getRendererDisabled(int rendererIndex) {
            return rendererDisabledFlags.get(rendererIndex);
        }

        public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
            return selectionOverrides.get(rendererIndex);
        }

        public ParametersBuilder buildUpon() {
            return new ParametersBuilder(this);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tunnelingAudioSessionId);
            dest.writeSparseBooleanArray(rendererDisabledFlags);
            dest.writeInt(selectionOverrides.size());
            for (int i = 0; i < selectionOverrides.size(); i++) {
                SelectionOverride override = selectionOverrides.valueAt(i);
                dest.writeInt(selectionOverrides.keyAt(i));
                dest.writeInt(override.groupIndex);
                dest.writeIntArray(override.tracks);
            }
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                int tunnelingAudioSessionId = in.readInt();
                SparseBooleanArray rendererDisabledFlags = in.readSparseBooleanArray();
                int overrideCount = in.readInt();
                SparseArray<SelectionOverride> selectionOverrides = new SparseArray<>();
                for (int i = 0; i < overrideCount; i++) {
                    int rendererIndex = in.readInt();
                    int groupIndex = in.readInt();
                    selectionOverrides.put(rendererIndex, new SelectionOverride(groupIndex, in.createIntArray()));
                }
                return new Parameters(tunnelingAudioSessionId, rendererDisabledFlags, selectionOverrides);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };
    }

    public static final class ParametersBuilder {
        private int tunnelingAudioSessionId;
        private final SparseBooleanArray rendererDisabledFlags;
        private final SparseArray<SelectionOverride> selectionOverrides;

        public ParametersBuilder(Context context) {
            rendererDisabledFlags = new SparseBooleanArray();
            selectionOverrides = new SparseArray<>();
        }

        private ParametersBuilder(Parameters initialValues) {
            tunnelingAudioSessionId = initialValues.tunnelingAudioSessionId;
            rendererDisabledFlags = initialValues.rendererDisabledFlags.clone();
            selectionOverrides = initialValues.selectionOverrides.clone();
        }

        public ParametersBuilder setTunnelingAudioSessionId(int tunnelingAudioSessionId) {
            this.tunnelingAudioSessionId = tunnelingAudioSessionId;
            return this;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabledFlags.put(rendererIndex, disabled);
            return this;
        }

        public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups,
                                                      SelectionOverride override) {
            selectionOverrides.put(rendererIndex, override);
            return this;
        }

        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            selectionOverrides.remove(rendererIndex);
            return this;
        }

        public Parameters build() {
            return new Parameters(tunnelingAudioSessionId, rendererDisabledFlags.clone(), selectionOverrides.clone());
        }
    }

    /** The tracks chosen within one track group of a renderer. */
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            // The array is kept as passed, so later writes to it show through here. ExoPlayer's
            // version stores a sorted copy.
            this.tracks = tracks;
        }
    }
}
