package com.telsavik.anime.aidl_utils;

/**
 * Generic callback that receives a response object of type T when a request completes.
 */
public interface RequestCompletionListener<T> {

	public void requestComplete(T responseObject);
	
}
