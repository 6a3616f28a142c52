package com.telsavik.anime.aidl_utils;

/**
 * Empty class with no declared fields or methods.
 */
public class LIIConstants {

}
