/*
 * Abstract request handler: each instance holds the ApiClient interface, and subclasses implement
 * callAPI with a callback, a T input and a Context.
 */
package com.telsavik.anime.retrofit.interfaces;

import android.content.Context;

import com.telsavik.anime.retrofit.ApiClient;

public abstract class APICallHandler<T> {
    public ApiClient.ApiInterface apis = ApiClient.getApiInterface();
    
    public abstract void callAPI(final APIClientResponse mResponseCallBack, T t, Context context);

}
