/*
 * Shared constants and small helpers: preference key strings, level and option limits, message
 * texts, a font loader, a screen-width divider and two date helpers. getDate turns epoch seconds
 * into a "dd-MMM-yy" string in GMT-4. getDateChanged reads such a string back and tests whether it
 * falls within the last two days.
 */
package com.telsavik.celebrityquiz.utils;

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

public class Utiles {

    public static boolean START_AUTO_SYNC = false;

    public static String DB_UPDATE_NEW_RESOURCE = "db_update_a";
    public static String CHANGE_NOTE = "a";

    public static String FIRST_TIME = "first_time";
    public static String PAID_ONCE = "paid_once";
    /**
     * Built from CHANGE_NOTE when the class initializes, giving "data_loaded_a"; reassigning
     * CHANGE_NOTE later leaves this key unchanged.
     */
    public static String DATA_LOADED = "data_loaded_" + Utiles.CHANGE_NOTE;
    public static String PLAY_SOUND = "play_sound";
    public static String HIDE_COIN = "hide_coin";
    public static String COINS = "coins";
    public static String ADDS = "adds";
    public static String LEVEL_AT = "level_at";
    public static String LEVEL_CHECK = "level_check_" + Utiles.CHANGE_NOTE;

    public static int ADD_DURATION = 5;

    public static int UNLOCKED_LEVEL_UPTO = 3;

    public static final int NUM_OPTION = 16;

    public static int LEVEL_TOTAL = 18;

    public static final int APP_ID = 1;
    public static String TAG_VERSION_CODE = "version_code";

    public static String TAG_VERSION_NAME = "version_name";

    public static String INSTALL_FIRST = "install_first";

    public static String PARSE_MESSAGE_ENABLE = "parse_message";

    public static String PARSE_TITLE = "Message Center";

    public static String PARSE_MESSAGE = "Enjoy celebrity quiz with your favorite star";

    private static Typeface font;

    public static Typeface getCustomFont(Context context,String font_name) {
        // Each call loads a new Typeface, e.g. "arial" reads assets/fonts/arial.ttf, and
        // overwrites the static field.
        font = Typeface.createFromAsset(context.getAssets(),
                "fonts/" + font_name + ".ttf");
        return font;
    }

    public static int getScreenWidth(Context context, int part) {
        // context must be an Activity or the cast throws. Integer division: 1080 px with part 4
        // gives 270, and part 0 throws ArithmeticException.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x / part;
    }

    // ----------------------------Date Issue----------------------------
    public static String getDate(long milli_seconds) {
        // Input is seconds, so it is scaled to milliseconds. For example, 86400 is 02-Jan-70 in
        // UTC but formats as 01-Jan-70 in GMT-4.
        Date date = new Date(milli_seconds * 1000);
        SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "dd-MMM-yy");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-4"));

        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static boolean getDateChanged(String string_date) {

        // No time zone is set here, so parsing uses the default zone rather than the GMT-4 that
        // getDate formats with.
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yy");
        Date d = null;
        try {
            d = f.parse(string_date);
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that does not parse is not a recent date.
            return false;
        }
        long milliseconds = d.getTime();

        // ----------- check with specific time
        Calendar cal = Calendar.getInstance();
        // The date parses to midnight and is compared with now minus two days. At noon on the
        // 10th, "09-..." gives true and "08-..." gives false.
        cal.add(Calendar.DAY_OF_YEAR, -2);
        long before_date = cal.getTimeInMillis();

        return milliseconds > before_date;
    }
}
