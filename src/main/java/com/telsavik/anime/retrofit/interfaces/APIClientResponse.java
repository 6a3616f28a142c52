/*
 * Callback reporting either a failure message or a T result, each with its sender.
 */
package com.telsavik.anime.retrofit.interfaces;

public interface APIClientResponse<T> {
    void failureOnApiCall(String errorMessage,Object sender);
    void successOnApiCall(T t,Object sender);
}
