package com.telsavik.celebrityquiz.retrofit.interfaces;

/**
 * call back for api call
 *
 * @param <T>
 */
public interface APIClientResponse<T> {

    /**
     * on success of http api call
     *
     * @param t
     * @param sender
     */
    void successOnApiCall(T t, Object sender);

    /**
     * on failure of http api call
     *
     * @param response
     * @param sender
     */
    void failureOnApiCall(String response, Object sender);
}
