/*
 * Receives one URL entry from JSON: Gson fills each field from the key named in its
 * @SerializedName, and the getters only read them back. A key absent from the JSON leaves its
 * field at the default, 0 for id and null for the strings.
 */
package com.telsavik.anime.retrofit.model.key_urls;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for one entry of the URL list.
 */
public class UrlInfo {

    @SerializedName("id")
    private long id;
    @SerializedName("url_key")
    private String urlKey;
    @SerializedName("url_value")
    private String urlValue;
    @SerializedName("url_type")
    private String urlType;
    /**
     * Both timestamps stay unparsed strings.
     */
    @SerializedName("created_on")
    private String createdOn;
    @SerializedName("modified_on")
    private String modifiedOn;

    public long getId() {
        return id;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getModifiedOn() {
        return modifiedOn;
    }
}
