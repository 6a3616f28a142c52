package com.telsavik.celebrityquiz.retrofit.interfaces;

import android.content.Context;

import com.telsavik.celebrityquiz.retrofit.ApiClient;

/**
 * Unified api call controller class
 *
 * @param <T>
 * @see ApiClient.ApiInterface
 */
public abstract class APICallHandler<T> {

    /**
     * Filled by the constructor, so subclasses can call the shared Retrofit interface as soon as
     * they are built; reassigning it affects only this handler.
     */
    public ApiClient.ApiInterface apis = null;

    public APICallHandler() {
        apis = ApiClient.getApiInterface();
    }

    /**
     * Performs the http request and reports the result to the given callback
     *
     * @param iClientResponse
     * @param param
     * @param caller
     */
    public abstract void callAPI(APIClientResponse iClientResponse, T param,
                                 Context caller);
}
