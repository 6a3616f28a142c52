/*
 * Shared string and number constants for the quiz app, plus helpers that format and check short
 * dd-MMM-yy dates, load a font from assets and divide the screen width.
 */
package com.telsavik.anime.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Common Variables
 */
public class Utiles {

    public final static int APP_ID = 1;
    public final static int NUM_OPTION = 16;
    public static boolean START_AUTO_SYNC = false;
    public static String DB_UPDATE_NEW_RESOURCE = "db_update_a";
    public static String CHANGE_NOTE = "c";
    public static String FIRST_TIME = "first_time";
    public static String PAID_ONCE = "paid_once";
    /**
     * Built once at class load, so changing CHANGE_NOTE later leaves it as data_loaded_c;
     * LEVEL_CHECK is built the same way.
     */
    public static String DATA_LOADED = "data_loaded_" + CHANGE_NOTE;
    public static String PLAY_SOUND = "play_sound";
    public static String HIDE_COIN = "hide_coin";
    public static String COINS = "coins";
    public static String ADDS = "adds";
    public static String LEVEL_AT = "level_at";
    public static String LEVEL_CHECK = "level_check_" + CHANGE_NOTE;
    public static int ADD_DURATION = 5;
    public static int UNLOCKED_LEVEL_UPTO = 3;
    public static int LEVEL_TOTAL = 25;
    public static String TAG_VERSION_CODE = "version_code";
    public static String TAG_VERSION_NAME = "version_name";
    public static String INSTALL_FIRST = "install_first";
    public static String PARSE_MESSAGE_ENABLE = "parse_message";
    public static String PARSE_TITLE = "Message Center";
    public static String PARSE_MESSAGE = "Enjoy anime quiz with your favorite character";

    /**
     * The argument is in seconds since the epoch and is scaled by 1000. Example: 86400 is midnight
     * on 2 January 1970 in UTC, which GMT-4 shows as 01-Jan-70 in an English locale.
     */
    public static String getDate(long milli_seconds) {
        Date date = new Date(milli_seconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
        // A fixed offset with no daylight saving.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    /**
     * The string is parsed in the default time zone, while getDate formats in GMT-4. A string
     * that does not parse is not a recent date.
     */
    public static boolean getDateChanged(String string_date) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yy");
        Date d = null;
        try {
            d = f.parse(string_date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        long milliseconds = d.getTime();

        Calendar cal = Calendar.getInstance();
        // True when the parsed midnight is later than this moment two days ago. Example: at noon
        // on the 10th, the 9th passes and the 8th fails, its midnight being before noon on the
        // 8th.
        cal.add(Calendar.DAY_OF_YEAR, -2);
        long before_date = cal.getTimeInMillis();

        //because we compare two days before
        return milliseconds > before_date;
    }

    /**
     * Holds the last typeface made by getCustomFont, which builds a new one on every call.
     */
    private static Typeface font;

    public static Typeface getCustomFont(Context context, String name) {
        return font = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");	// font from assets/fonts/
    }

	public static int getScreenWidth(Context context,int divider) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer division: a 1080-pixel width with divider 4 gives 270, and a divider of 0 throws
        // ArithmeticException.
        return size.x / divider;
    }
}
