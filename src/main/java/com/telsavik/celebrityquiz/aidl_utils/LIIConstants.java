/*
 * Declares an empty public class with no fields or methods.
 */
package com.telsavik.celebrityquiz.aidl_utils;

public class LIIConstants {
}
