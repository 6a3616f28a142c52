/*
 * Gson model for an error reply's message text and success flag.
 */
package com.telsavik.anime.retrofit.extra;

import com.google.gson.annotations.SerializedName;

public class RestError {

    @SerializedName("message")
    public String message;

    @SerializedName("success")
    public boolean success;

}
