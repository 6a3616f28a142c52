package com.telsavik.celebrityquiz.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Calendar;

public class Print {
	
	
	
	/**
	 * Gates only the Object-tagged overloads below; the String-tagged d, i and e methods always
	 * log regardless of this flag.
	 */
	public static boolean enable_log_print = false;


    /**
     * Relative path, resolved against the process working directory rather than any storage root.
     */
    private static final String logFileName = "sdcard/logCrown.file";
	private static final File logFile;
	private static BufferedWriter buffer = null;

	static {
		logFile = new File(logFileName);
	}

	/**
	 * Opens the file in append mode so earlier entries survive restarts; if opening fails, buffer
	 * stays null and appendLog writes nothing.
	 */
	public static void initialize() {
		try {
			buffer = new BufferedWriter(new FileWriter(logFile, true
					));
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
				buffer = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Send a debug log message
	 *
	 * @param tag used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 * @return int
	 */
	public static int d(String tag, String msg) {
		return Log.d(tag, msg);
	}

	/**
	 * Send a debug log message and log the exception.
	 *
	 * @param tag used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 * @param tr  An exception to log
	 * @return int
	 */
	public static int d(String tag, String msg, Throwable tr) {
		return Log.d(tag, msg, tr);
	}

	/**
	 * Send a information log message
	 *
	 * @param tag used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 * @return int
	 */
	public static int i(String tag, String msg) {
		return Log.i(tag, msg);
	}

	/**
	 * Send an error log message
	 *
	 * @param tag used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 * @return int
	 */
	public static int e(String tag, String msg) {
		return Log.e(tag, msg);
	}

	/**
	 * Send error log message and log the exception.
	 *
	 * @param tag used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param msg
	 * @param tr
	 * @return int
	 */
	public static int e(String tag, String msg, Throwable tr) {
		return Log.e(tag, msg, tr);
	}

	public static String getStackTraceString(Throwable tr) {
		if (tr != null) {
			// unwrap the exception looking for UnknownHostException
			Throwable t = tr;
			// Walks the whole cause chain, so a host lookup failure wrapped at any depth
			// suppresses the trace entirely and yields an empty string.
			while (t != null) {
				if (t instanceof UnknownHostException) {
					return "";
				}
				t = t.getCause();
			}

			final StringWriter tw = new StringWriter();
			final PrintWriter pw = new PrintWriter(tw);
			tr.printStackTrace(pw);
			return tw.toString();
		}
		// Null input also yields an empty string, so callers cannot tell it apart from a
		// suppressed network error.
		return "";
	}

	@SuppressWarnings("deprecation")
	public static void appendLog(String text) {
		// The file is created even when initialize was never called, in which case the text itself
		// is still dropped.
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		
		// Each entry is prefixed with the local time, giving lines like "Mon Jan 01 10:00:00 GMT
		// 2001   :   text".
		String lText  = Calendar.getInstance().getTime() +"   :   " + text;
		try {
			if(buffer != null){
				// Flushed after each entry, so it reaches the file at once.
				buffer.append(lText);
				buffer.newLine();
				buffer.flush();
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void e(Object obj,String msg ){
		// The tag is the caller's simple class name, so obj must not be null or a
		// NullPointerException is thrown before the flag is checked.
		printE(pullOut(obj.getClass().getSimpleName()), msg);
	}
	
	public static void e(Object obj,int msg ){
		printE(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void e(Object obj,boolean msg ){
		printE(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void e(Object obj,float msg ){
		printE(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void d(Object obj,String msg ){
		printD(pullOut(obj.getClass().getSimpleName()), msg);
	}
	
	public static void d(Object obj,int msg ){
		printD(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void d(Object obj,boolean msg ){
		printD(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void d(Object obj,float msg ){
		printD(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void v(Object obj,String msg ){
		printV(pullOut(obj.getClass().getSimpleName()), msg);
	}
	
	public static void v(Object obj,int msg ){
		printV(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void v(Object obj,boolean msg ){
		printV(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void v(Object obj,float msg ){
		printV(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void i(Object obj,String msg ){
		printI(pullOut(obj.getClass().getSimpleName()), msg);
	}
	
	public static void i(Object obj,int msg ){
		printI(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void i(Object obj,boolean msg ){
		printI(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	public static void i(Object obj,float msg ){
		printI(pullOut(obj.getClass().getSimpleName()), ""+msg);
	}
	
	private static void printE(String class_name,String msg) {
		if(enable_log_print)Log.e(class_name, msg);
	}
	
	private static void printD(String class_name,String msg) {
		if(enable_log_print)Log.d(class_name, msg);
	}
	
	private static void printV(String class_name,String msg) {
		if(enable_log_print)Log.v(class_name, msg);
	}
	
	private static void printI(String class_name,String msg) {
		if(enable_log_print)Log.i(class_name, msg);
	}
	
	private static String pullOut(String class_name){
		// A name with no dot gives lastIndexOf of -1, so mid is 0 and the whole name is returned.
		int mid = class_name.lastIndexOf('.')+1;
		return class_name.substring(mid);
	}

}
