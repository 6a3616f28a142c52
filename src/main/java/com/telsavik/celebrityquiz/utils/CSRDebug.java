/*
 * Holds compile-time boolean switches. Each is static final, so code that tests one has a fixed
 * branch. All are false except DEBUG_API_APISYNCMANAGER.
 */
package com.telsavik.celebrityquiz.utils;

public class CSRDebug {


    public static final boolean DEBUG_ORM_NEWS_INFO = false;
    public static final boolean DEBUG_ORM_PRODUCT = false;
    public static final boolean DEBUG_ORM_ORDER = false;
    public static final boolean DEBUG_ORM_ALL = false;
    public static final boolean DEBUG_ORM_KPI = false;

    public static final boolean DEV_BUILD = false; //This is for dev debugging only

    public static final boolean DEBUG_VISIT_CLIENT = false;
    /**
     * Flipping any value needs a rebuild, since constants are inlined at compile time.
     */
    public static final boolean DEBUG_API_APISYNCMANAGER = true;
    public static final boolean DEBUG_BACKGROUND_SYNCING = false;



    public static final boolean DEBUG_IsFileOutput = false;
}
