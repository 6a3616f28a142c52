/*
 * Constant switches for debug output by area, each ORed with DEV_BUILD so that setting DEV_BUILD
 * true turns every ORed flag on.
 */
package com.telsavik.anime.utils;

public class CSRDebug {
    /**
     * While false, each flag below keeps its own literal, so only the API sync flag is on.
     */
    public static final boolean DEV_BUILD = false;

    public static final boolean DEBUG_IsFileOutput = false;

    // API
    public static final boolean DEBUG_API_APISYNCMANAGER = true || DEV_BUILD; // Apisyncmanager

    // ORM
    public static final boolean DEBUG_ORM_ALL = false || DEV_BUILD;

    public static final boolean DEBUG_ORM_ORDER = false || DEV_BUILD;

    public static final boolean DEBUG_ORM_PRODUCT = false || DEV_BUILD;

    public static final boolean DEBUG_ORM_KPI = false || DEV_BUILD;

    public static final boolean DEBUG_ORM_NEWS_INFO = false || DEV_BUILD;

    // View
    public static final boolean DEBUG_VISIT_CLIENT = false || DEV_BUILD;

    public static final boolean DEBUG_BACKGROUND_SYNCING = false || DEV_BUILD;

}
