package com.telsavik.celebrityquiz.adapters;

/**
 * One row of the Earn Coins list: its icon, its label and its price.
 */
public class SettingItem {

    private int image;
    private String name;
    private String price;

    public SettingItem(int image, String name, String price) {
        this.image = image;
        this.name = name;
        this.price = price;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
