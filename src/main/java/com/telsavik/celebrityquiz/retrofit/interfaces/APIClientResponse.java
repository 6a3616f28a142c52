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
     * @param responseCode
     */
    void successOnApiCall(T t, Object responseCode);

    /**
     * on failure of http api call
     *
     * @param response
     * @param responseCode
     */
    void failureOnApiCall(String response, Object responseCode);
}
