/*
 * Static logger that writes to a single file. initialize must run first to set the file. Before
 * that, every call returns without writing anything.
 */
package com.group.nerva.myhomecontracting.Nerva;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * File output of Nerva.Log: appends one line per message to log.txt in the app's files folder.
 */
public final class AdvancedLogger {
    /**
     * Shared by all threads. Set only by initialize; a second call points later lines at the new
     * context's files folder.
     */
    private static File logFile;

    public static void initialize(Context context) {
        logFile = new File(context.getFilesDir(), "log.txt");
    }

    public static void info(String msg) {
        write("I", msg);
    }

    public static void error(String msg) {
        write("E", msg);
    }

    public static void debug(String msg) {
        write("D", msg);
    }

    public static void warn(String msg) {
        write("W", msg);
    }

    /**
     * synchronized keeps lines written from different threads from interleaving. The writer opens
     * in append mode and closes after each line. An IOException is printed and not thrown, so a
     * failed write loses only that line.
     */
    private static synchronized void write(String level, String msg) {
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(new Date() + " " + level + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
