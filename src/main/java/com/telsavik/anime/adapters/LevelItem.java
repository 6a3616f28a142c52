/*
 * Carries one level row as five plain fields set through setters: an id, a label, an image name
 * and two counts, completed and total_item, such as 3 solved of 20. No setter checks its value, so
 * completed can be set above total_item or below zero.
 */
package com.telsavik.anime.adapters;

/**
 * One row of the level list: plain values copied from a stored level.
 */
public class LevelItem {

    private long id;
    private String level;
    private String image;
    private long completed;
    private long total_item;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getCompleted() {
        return completed;
    }

    public void setCompleted(long completed) {
        this.completed = completed;
    }

    public long getTotal_item() {
        return total_item;
    }

    public void setTotal_item(long total_item) {
        this.total_item = total_item;
    }
}
