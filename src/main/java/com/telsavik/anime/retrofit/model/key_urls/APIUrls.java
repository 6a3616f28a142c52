package com.telsavik.anime.retrofit.model.key_urls;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the URL list answer: how many entries, and the entries.
 */
public class APIUrls {

    @SerializedName("count")
    private int count;
    @SerializedName("url_info")
    private List<UrlInfo> urlInfo;

    public int getCount() {
        return count;
    }

    public List<UrlInfo> getUrlInfo() {
        return urlInfo;
    }
}
