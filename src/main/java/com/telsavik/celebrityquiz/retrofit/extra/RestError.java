package com.telsavik.celebrityquiz.retrofit.extra;

import com.google.gson.annotations.SerializedName;

/*
 * Error fields ('success' and 'message') of a failed API response.
 */
public class RestError {
    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
}
