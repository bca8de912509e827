/*
 * Static logging helpers shaped like android.util.Log, taking a tag and a message. The methods
 * that Utils calls, PrintException and e, have empty bodies, so those calls produce no output.
 */
package com.ralvolin.aquariumphotoeditor.aquariumwallpaper.underwater.underwaterphotoeditor.Utility;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class Debug {

    public static void printException(Exception ex) {
    }

    public static void PrintException(Exception ex) {
    }

    public static void e(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    /**
     * Renders the exception's stack trace into an in-memory string. This happens only when
     * Utils.isInternetConnected reports a mobile or Wi-Fi connection.
     */
    public static void printStackTrace(Context context, String Activityname, Exception ex) {
        if (Utils.isInternetConnected(context)) {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            writer.toString();
            printWriter.close();
        }
    }
}
