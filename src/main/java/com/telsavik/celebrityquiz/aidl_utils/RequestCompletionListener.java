/*
 * Generic callback that receives a result of type T once a request completes.
 */
package com.telsavik.celebrityquiz.aidl_utils;

public interface RequestCompletionListener<T> {

    void requestComplete(T result);

}
