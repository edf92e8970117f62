package com.mt.cinemamoviesonline.utilities;

/**
 * Video and audio service settings the home payload hands out; process-wide mutable statics in
 * AppConstants' style, read by the list and player screens. Strings start empty, never null.
 */
public class ApiEndpoints {
    /** The YouTube Data API key (saved as "KEY_Youtube_API_KEY"). */
    public static String youtubeApiKey = "";
    /** The embed URL template, with {VideoID} in place of the video's id. */
    public static String embedUrl = "";
    /** PlayerActive: true plays through the YouTube player, false through the embed URL. */
    public static boolean playerActive = false;
    /** Templates with {playlistId} / {query}, {Key} and {maxResults}. */
    public static String youtubePlaylistItemsUrl = "";
    public static String youtubeSearchUrl = "";
    /** Prefix of a YouTube thumbnail: prefix + videoId + "/mqdefault.jpg". */
    public static String youtubeThumbnailBase = "https://i.ytimg.com/vi/";
    /**
     * Dailymotion templates take {playlistId} or {query}, and {maxResults}; CategoryGridFragment
     * appends "&page=N" itself.
     */
    public static String dailymotionPlaylistUrl = "";
    public static String dailymotionSearchUrl = "";
    public static String soundcloudPlaylistUrl = "";
    public static String soundcloudSearchUrl = "";
}
