/*
 * Holds one listed video's title, description, id, thumbnail URL, type and selectable flag. List
 * code fills it through setters, and the adapters read it back through the getters.
 */
package com.mt.cinemamoviesonline.datamodel;

/**
 * One video row of a video list; type 101 is a YouTube video, whose thumbnail is built from its id.
 */
public class VideoItem {

    private String title;
    private String description;
    /**
     * Starts empty, and the setter turns null into empty, so getVideoId never returns null.
     * CategoryGridFragment calls isEmpty() on it directly to drop rows that have no id.
     */
    private String videoId = "";
    private String thumbnailUrl;
    private int type;
    private boolean selectable;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId == null ? "" : videoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getType() {
        return type;
    }

    public void setItemType(int type) {
        this.type = type;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
