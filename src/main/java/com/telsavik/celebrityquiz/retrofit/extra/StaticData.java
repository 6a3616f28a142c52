/*
 * Holds app-wide constants and mutable settings shared as static fields, plus the API token that
 * ApiClient attaches to every request. Several values are built from the application package name
 * during class initialization, so StaticData must not be first touched before
 * GlobalApplication.getContext() can supply a context.
 */
package com.telsavik.celebrityquiz.retrofit.extra;

public class StaticData {

    /*
     * Put all static data here
     */

    public static final String SITE_URL = System.getProperty("quiz.site_url", "http://apis.quizhost.example");
    public static String TD_LOGIN_TOKEN = "login_token";

    // Images uploading path
    public static String UPLOAD_PATH = "http://apis.quizhost.example/uploads/";
    /**
     * Prefixing the package name keeps the action unique to this app; SyncManager sends it, and
     * listeners must register for the same string.
     */
    public static final String ACTION_SYNC_COMPLETE = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".ACTION_SYNC_COMPLETE";

    /**
     * As a compile-time constant this is inlined into callers, so changing it needs those classes
     * recompiled.
     */
    public static final boolean DEBUG_BACKGROUND_SYNCING = true;

    public static String EMAIL_ADDRESS = "contact@quizhost.example";

    public static String username = "user@mailhost.example";
    public static String password = "<PASSWORD>";

    public static String package_name = "package_name";
    public static long version_code = 0;
    public static String version_name = "version_name";

    // Store Token
    private static String token = "Token";


    // In app purchase, product IDs
    public static String buy_coin_one = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin1";
    public static String buy_coin_two = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin2";
    public static String buy_coin_three = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin3";
    public static String buy_coin_four = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin4";
    public static String buy_coin_five = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin5";

    // Sharing Part
    public static int SHARE_COIN = 100;
    public static String SHARE_FB = "share_fb";
    public static String SHARE_GOOGLE = "share_google";
    public static String SHARE_TW = "share_tw";
    /**
     * Built from the runtime package name, so it points to the store listing for whatever id the
     * app is installed under.
     */
    public static String PLAY_STORE_PATH = "https://play.google.com/store/apps/details?id=" + GlobalApplication.getContext().getApplicationContext().getPackageName();
    public static String SHARE_TITLE = "Download and start playing with your favourite Celebrity.";
    public static String SHARE_DESCRIPTION = "`Celebrity Quiz` is a simple quiz based app. Guess the correct answer and earn point to play next level.Play with your favourite star and have fun!";
    public static String SHARE_IMAGE_PATH = "http://www.quizhost.example/app_logo/celebrity_quiz/logo_512x512.png";
    /**
     * The message states 100 coins as fixed text, so it must be edited whenever SHARE_COIN
     * changes.
     */
    public static String SHARE_CONGRATS_MSG = "Thank you for sharing `Celebrity Quiz`! You have got 100 more coins.";
    public static String SHARE_CONGRATS_MSG_WITHOUT_COIN = "Thank you for sharing `Celebrity Quiz`.";

    public static String getToken() {
        return token;
    }

    /**
     * Replaces the token for all requests made after the call, since ApiClient's interceptor calls
     * getToken on each one.
     */
    public static void setToken(String token) {
        StaticData.token = token;
    }
}
