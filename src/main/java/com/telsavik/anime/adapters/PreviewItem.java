/*
 * Carries one grid cell as four plain fields: a question id, its level id, an image name and a
 * played flag. Setters store values unchecked; an unset played reads false and unset ids read 0.
 */
package com.telsavik.anime.adapters;

/**
 * One cell of a level's question grid: plain values copied from a stored question.
 */
public class PreviewItem {

    private long id;
    private long level_id;
    private String image;
    private boolean played;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(long level_id) {
        this.level_id = level_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
