package com.mt.cinemamoviesonline.allactivities;

import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.datamodel.Track;
import com.mt.cinemamoviesonline.datamodel.TrackList;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The audio list of a category whose YoutubeApi flag is set: its tracks come from the SoundCloud
 * URLs of the home payload, the playlist (PlayListCode) when IsPlayList, else a search for its
 * Keyword. Everything else is AudioListingActivity's.
 */
public class SoundCloudAudioListingActivity extends AudioListingActivity {

    /**
     * This keeps AudioListingActivity's showSongs but fetches the tracks from SoundCloud instead
     * of GetCatDataByID.
     */
    @Override
    void loadPdfList(final Category categoryModel) {

        showLoading();

        if (categoryModel.getIsPlayList()) {
            // The playlist code replaces the {playlistId} placeholder in the URL template.
            String requestUrl = ApiEndpoints.soundcloudPlaylistUrl.replace("{playlistId}", categoryModel.getPlayListCode());
            getApiService().fetchPlaylistByUrl(requestUrl).enqueue(new Callback<TrackList>() {
                @Override
                public void onFailure(Call<TrackList> call, Throwable t) {
                    showLoadFailure(t);
                }

                @Override
                public void onResponse(Call<TrackList> call, Response<TrackList> response) {
                    // An error status, such as an unknown playlist, carries no body.
                    if (response.body() == null) {
                        showServerError();
                        return;
                    }
                    // A playlist answer wraps its tracks, while a search answers with the bare
                    // list.
                    showSongs(categoryModel, toSongs(response.body().getTracks()));
                }
            });
        } else {
            // Only spaces are changed, so "old songs" becomes "old+songs". Other characters go
            // into the URL as they are.
            String query = categoryModel.getKeyword().replaceAll(" ", "+");
            String requestUrl = ApiEndpoints.soundcloudSearchUrl.replace("{query}", query);
            getApiService().searchTracksByUrl(requestUrl).enqueue(new Callback<ArrayList<Track>>() {
                @Override
                public void onFailure(Call<ArrayList<Track>> call, Throwable t) {
                    showLoadFailure(t);
                }

                @Override
                public void onResponse(Call<ArrayList<Track>> call, Response<ArrayList<Track>> response) {
                    // An error status, such as an unknown playlist, carries no body.
                    if (response.body() == null) {
                        showServerError();
                        return;
                    }
                    showSongs(categoryModel, toSongs(response.body()));
                }
            });
        }
    }

    /**
     * Featured songs: their image and source are full URLs.
     */
    private ArrayList<NewsItem> toSongs(ArrayList<Track> tracks) {
        ArrayList<NewsItem> songs = new ArrayList<>();
        for (Track track : tracks) {
            // true marks the song as featured, so the player uses the artwork and stream URLs as
            // given.
            songs.add(new NewsItem(track.getId(), track.getTitle(), track.getArtworkUrl(), true, track.getStreamUrl()));
        }
        return songs;
    }
}
