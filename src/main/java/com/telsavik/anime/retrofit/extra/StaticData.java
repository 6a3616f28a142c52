/*
 * Holds app-wide static settings: the server address, share texts and coin amounts, in-app coin
 * product ids, the sync broadcast action and the mutable API token. Several fields call
 * GlobalApplication.getContext() while the class initializes. The class must therefore be touched
 * for the first time only after that call returns a context, or initialization fails.
 */
package com.telsavik.anime.retrofit.extra;

public class StaticData {

    public static final boolean DEBUG_BACKGROUND_SYNCING = true;

    /**
     * Taken from the quiz.site_url system property when that is set, otherwise from the given
     * default. It is read once, at class load.
     */
    public static final String SITE_URL = System.getProperty("quiz.site_url", "https://apiservice.quizservice.example");  //server url

    public static String TD_LOGIN_TOKEN = "login_token";

    /**
     * Built once at load by appending /uploads/ to whatever SITE_URL resolved to.
     */
    public static String UPLOAD_PATH = SITE_URL + "/uploads/";

    public static String EMAIL_ADDRESS = "contact@quizapp.example";

    public static String username = "user@quizservice.example";
    public static String password = "PASSWORD_PLACEHOLDER";

    public static String package_name = "package_name";
    public static long version_code = 0;
    public static String version_name = "version_name";

    /**
     * Sent as the X-Telsavik-Key header on every API request.
     */
    private static String token = "Token";

    /**
     * Each product id is the package name plus a suffix, so a package a.b gives a.b.coin1 through
     * a.b.coin5.
     */
    public static String buy_coin_one = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin1";
    public static String buy_coin_two = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin2";
    public static String buy_coin_three = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin3";
    public static String buy_coin_four = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin4";
    public static String buy_coin_five = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".coin5";

    /**
     * The 100 in SHARE_CONGRATS_MSG is typed into the text itself, so changing this amount leaves
     * that message unchanged.
     */
    public static int SHARE_COIN = 100;

    public static String SHARE_FB = "share_fb";
    public static String SHARE_GOOGLE = "share_google";
    public static String SHARE_TW = "share_tw";

    public static String PLAY_STORE_PATH = "https://play.google.com/store/apps/details?id=" + GlobalApplication.getContext().getApplicationContext().getPackageName();

    public static String SHARE_TITLE = "Download and start playing with your favourite Anime Characters.";

    public static String SHARE_DESCRIPTION = "`Anime Quiz Trivia` is a simple quiz based app. Guess the correct answer and earn point to play next level.Play with your favourite characters from different Anime series and have fun!";

    public static String SHARE_IMAGE_PATH = "http://www.quizapp.example/app_logo/anime_quiz/logo_512x512.png";

    public static String SHARE_CONGRATS_MSG = "Thank you for sharing `Anime Quiz`! You have got 100 more coins.";

    public static String SHARE_CONGRATS_MSG_WITHOUT_COIN = "Thank you for sharing `Anime Quiz`.";

    /**
     * SyncManager broadcasts this package-prefixed action after a sync completes.
     */
    public static final String ACTION_SYNC_COMPLETE = GlobalApplication.getContext().getApplicationContext().getPackageName() + ".ACTION_SYNC_COMPLETE";

    public static String getToken() {
        return token;
    }

    /**
     * There is no locking here. ApiClient's interceptor reads the token on each request, so a new
     * value applies from the next request onward.
     */
    public static void setToken(String token) {

        StaticData.token = token;
    }
}
