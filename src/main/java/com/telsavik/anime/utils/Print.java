/*
 * Logging helpers in three layers. The String-tag d, i and e pass straight to android.util.Log and
 * return its result. The Object-tag e, d, v and i overloads use the caller's simple class name as
 * the tag and print only while enable_log_print is true. A separate file log shares the static
 * buffer: initialize opens it in append mode, appendLog writes timestamped lines, and deInitialize
 * closes it, so the calls belong in that order.
 */
package com.telsavik.anime.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Calendar;

/**
 *         Wrapper Class for Log
 */
public class Print {

    /**
     * A relative path, so java.io.File resolves it against the process's working directory.
     */
    private static final String logFileName = "sdcard/logCrown.file";
    private static final File logFile = new File(logFileName);
    /**
     * Null until initialize succeeds and again after deInitialize; appendLog writes nothing while
     * it is null.
     */
    private static BufferedWriter buffer = null;

    /**
     * Checked only by the print helpers behind the Object-tag overloads.
     */
    public static boolean enable_log_print = false;

    public static void initialize() {
        try {
            // true opens in append mode so earlier lines are kept; if the constructor throws,
            // buffer keeps its previous value.
            buffer = new BufferedWriter(new FileWriter(logFile, true));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the writer, which flushes what appendLog queued.
     */
    public static void deInitialize() {
        try {
            if (buffer != null) {
                buffer.close();
                // Cleared so later appendLog calls skip the write instead of failing on a closed
                // writer.
                buffer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    /**
     * Walks the whole cause chain first: if any link is an UnknownHostException the result is
     * empty, as for null. Example: an IOException caused by UnknownHostException gives an empty
     * string.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr != null) {
            Throwable t = tr;
            while (t != null) {
                if (t instanceof UnknownHostException) {
                    return "";  // there is no stack trace for UnknownHostException
                }
                t = t.getCause();
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Prints the outer throwable, whose trace includes its causes, into the in-memory
            // writer.
            tr.printStackTrace(pw);
            return sw.toString();
        }
        return "";
    }

    /**
     * Lines go to the buffered writer, which is flushed after each one. When initialize was never
     * called or failed, the text is dropped.
     */
    public static void appendLog(String text) {
        // The file is created even when buffer is null, so it can exist while nothing is written
        // to it.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The prefix is Date.toString of the current time, in the default time zone.
        String lText = Calendar.getInstance().getTime() + "   :   " + text;

        try {
            if (buffer != null) {
                buffer.append(lText);
                buffer.newLine();
                buffer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * obj must be non-null, since its class supplies the tag; the int, boolean and float overloads
     * turn msg into text by string concatenation.
     */
    public static void e(Object obj, String msg) {
        printE(pullOut(obj.getClass().getSimpleName()), msg);

    }

    public static void e(Object obj, int msg) {
        printE(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void e(Object obj, boolean msg) {
        printE(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void e(Object obj, float msg) {
        printE(pullOut(obj.getClass().getSimpleName()), msg + "");

    }


    /**
     * Same tagging and gate as the e overloads, at debug level.
     */
    public static void d(Object obj, String msg) {
        printD(pullOut(obj.getClass().getSimpleName()), msg);

    }

    public static void d(Object obj, int msg) {
        printD(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void d(Object obj, boolean msg) {
        printD(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void d(Object obj, float msg) {
        printD(pullOut(obj.getClass().getSimpleName()), msg + "");

    }


    /**
     * Same tagging and gate, at verbose level.
     */
    public static void v(Object obj, String msg) {
        printV(pullOut(obj.getClass().getSimpleName()), msg);

    }

    public static void v(Object obj, int msg) {
        printV(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void v(Object obj, boolean msg) {
        printV(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void v(Object obj, float msg) {
        printV(pullOut(obj.getClass().getSimpleName()), msg + "");

    }


    /**
     * Same tagging and gate, at info level.
     */
    public static void i(Object obj, String msg) {
        printI(pullOut(obj.getClass().getSimpleName()), msg);

    }

    public static void i(Object obj, int msg) {
        printI(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void i(Object obj, boolean msg) {
        printI(pullOut(obj.getClass().getSimpleName()), msg + "");

    }

    public static void i(Object obj, float msg) {
        printI(pullOut(obj.getClass().getSimpleName()), msg + "");

    }


    private static void printE(String class_name, String msg) {
        if (enable_log_print) {
            Log.e(class_name, msg);
        }
    }

    private static void printD(String class_name, String msg) {
        if (enable_log_print)
            Log.d(class_name, msg);
    }

    private static void printV(String class_name, String msg) {
        if (enable_log_print)
            Log.v(class_name, msg);
    }

    private static void printI(String class_name, String msg) {
        if (enable_log_print)
            Log.i(class_name, msg);
    }

    /**
     * getSimpleName holds no dots, so lastIndexOf gives -1, mid is 0 and the name comes back
     * whole; an anonymous class's empty simple name gives an empty tag.
     */
    private static String pullOut(String class_name) {
        int mid = class_name.lastIndexOf('.')+1;
        class_name = class_name.substring(mid);
        return class_name;
    }
}
