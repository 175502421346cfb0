/*
 * Appends tab-separated event lines to a log file per day, built from a path, prefix, optional
 * name and the current date. Each event carries a level and is written only if that level's value
 * does not exceed the logger's own level. If a write fails, the formatted line is kept in memory
 * and written ahead of the next line that succeeds. Named timers store a start reading from a
 * shared Timer, and writeTimer logs the time elapsed since then. Only the timer map insertion is
 * done under m_lock.
 */
package com.dravero.utils;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DebugLog {

    /**
     * Started on the first createTimer call. Timer entries hold its Elapsed() reading, which
     * writeTimer divides by 1000 to print seconds.
     */
    protected Timer m_Timer;
    /**
     * When empty, fileName has no directory part.
     */
    protected String m_strLogPath = "";
    protected String m_strName = "";
    /**
     * Threshold: an event whose level value is greater than this one's is discarded.
     */
    protected debug_level_t m_level;
    /**
     * Runs for the logger's whole life and is not reset when the date changes.
     */
    protected int m_iLineNumber;
    protected String m_strPrefix;
    private Object m_lock = new Object();
    /**
     * Lines whose write failed; cleared only after a later write closes successfully.
     */
    protected String m_strQueuedLines = "";
    /**
     * Maps timer name to its start reading; reusing a name overwrites the earlier start.
     */
    protected Map<String, Double> m_mapTimers;

    public DebugLog() {
        super();
        m_Timer = new Timer();
        m_level = debug_level_t.DEFAULT;
        m_iLineNumber = 0;
        m_strPrefix = "debug";
        m_mapTimers = new HashMap<String, Double>();
    }

    public debug_level_t DebugLevel() {
        return m_level;
    }

    public void DebugLevel(debug_level_t value) {
        m_level = value;
    }

    public String Name() {
        return m_strName;
    }

    public void Name(String value) {
        m_strName = value;
    }

    public String Prefix() {
        return m_strPrefix;
    }

    public void Prefix(String value) {
        m_strPrefix = value;
    }

    public String LogPath() {
        return m_strLogPath;
    }

    public void LogPath(String value) {
        m_strLogPath = value;
    }

    public String fileName() {
        // Path "logs", prefix "debug" and name "net" give "logs/debug_net_" followed by the date
        // as yyyy_MM_dd and ".log". The date is taken on each call, so writes move to a new file
        // when the day changes.
        StringBuilder strPath = new StringBuilder();
        if (!TextUtils.isEmpty(LogPath())) {
            strPath.append(LogPath());
            if (!LogPath().endsWith("/")) {
                strPath.append("/");
            }
        }
        strPath.append(Prefix());
        strPath.append("_");
        if (!TextUtils.isEmpty(Name())) {
            strPath.append(Name());
            strPath.append("_");
        }
        strPath.append(new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(new Date()));
        strPath.append(".log");
        return strPath.toString();
    }

    public void createTimer(String strTimerName) {
        if (!m_Timer.IsRunning()) {
            m_Timer.Start();
        }

        synchronized (m_lock) {
            m_mapTimers.put(strTimerName, m_Timer.Elapsed());
        }
        // Logged at VERBOSE, so the default level (value 2) suppresses this line while the timer
        // is still recorded.
        writeEvent("Starting " + strTimerName, "", debug_level_t.VERBOSE);
    }

    public void writeErrorPretty(Exception er) {
        // The gate passes at any level but SILENT, yet both events go out at DEFAULT (2), so at
        // MINIMAL writeEvent discards them.
        if (DebugLevel().getValue() >= debug_level_t.MINIMAL.getValue()) {
            try {
                writeEvent(er.getClass().getName(), er.getMessage());
                writeEvent(er.getClass().getName(), ProjectUtil.getStackTrace(er));
            } catch (Exception ex) {
                writeError("Failed to serialize: " + er.toString());
            }
        }
    }

    /**
     * Writes an exception's message and stack trace to the error log
     */
    public void writeError(Exception er) {
        try {
            writeErrorPretty(er);
        } catch (Exception ex) {
            writeError("Failed to serialize: " + er.toString());
        }
    }

    /**
     * Writes an error to the error log
     */
    public void writeError(String strError) {
        // Error strings use MINIMAL, so they are written at every level except SILENT.
        writeEvent("Error", strError, debug_level_t.MINIMAL);
    }

    public void writeEvent(String strEventName, String strEventDescription) {
        writeEvent(strEventName, strEventDescription, debug_level_t.DEFAULT);
    }

    public void writeEvent(String strEventName, String strEventDescription, debug_level_t level) {
        BufferedWriter swWriter = null;
        try {
            // With the default level DEFAULT (2), MINIMAL and DEFAULT events are written and
            // VERBOSE events are not. fileName always contains the prefix and ".log", so the
            // emptiness test always passes.
            if (DebugLevel().getValue() >= level.getValue() && !TextUtils.isEmpty(fileName())) {
                File file = new File(fileName());
                if (!file.exists()) {
                    // If the parent directory does not exist, this throws and the line is queued.
                    file.createNewFile();
                }
                // Opened in append mode, so earlier lines in the day's file are kept.
                FileWriter fw = new FileWriter(file.getAbsoluteFile(), true);
                swWriter = new BufferedWriter(fw);
                if (!TextUtils.isEmpty(m_strQueuedLines)) {
                    swWriter.write(m_strQueuedLines);
                }
                // Fields are line number, a 12-hour timestamp with AM/PM, thread ID, event name
                // and description, ended by CRLF.
                String strLine = ++m_iLineNumber + "\t" + new SimpleDateFormat("MM/dd/yyyy hh:mm:ss.SSS a", Locale.US).format(new Date()) + "\t" + Thread.currentThread().getId() + "\t" + strEventName + "\t" + strEventDescription + "\r\n";
                swWriter.write(strLine);
                // Closing flushes the buffer, so the queue is cleared only after the text has
                // reached the file.
                swWriter.close();
                // Only now are the queued lines in the file.
                m_strQueuedLines = "";
            }
        } catch (Exception e) {
            // Keep the line queued until the log file can be written
            String strLine = ++m_iLineNumber + "\t" + new SimpleDateFormat("MM/dd/yyyy hh:mm:ss.SSS a", Locale.US).format(new Date()) + "\t" + Thread.currentThread().getId() + "\t" + strEventName + "\t" + strEventDescription + "\r\n";
            // If the failure happened after the line was numbered, the counter advances again, so
            // the queued copy gets the next number.
            m_strQueuedLines += strLine;
        } finally {
            // Runs after the normal close as well; closing a BufferedWriter that is already closed
            // has no effect.
            if (swWriter != null) {
                try {
                    swWriter.close();
                } catch (Exception eError) {
                }
            }
        }
    }

    public void writeMethodStart(String strMethod) {
        // Timer keys are "Method " plus the given name, so writeMethodStop must receive the same
        // string to find it.
        createTimer("Method " + strMethod);
    }

    public void writeMethodStop(String strMethod) {
        writeTimer("Method " + strMethod);
    }

    public void writeTimer(String strTimerName) {
        // The entry is never removed, so repeated calls report the total time since createTimer.
        // Readings of 1500 and 4000 give "2.500000 total seconds have elapsed", with the decimal
        // separator set by the default locale.
        if (!m_mapTimers.containsKey(strTimerName)) {
            writeEvent("Could not find timer", strTimerName);
        } else {
            double dStart = m_mapTimers.get(strTimerName);
            double dElapsed = m_Timer.Elapsed() - dStart;
            String strTime = String.format("%f total seconds have elapsed", (dElapsed / 1000));
            writeEvent("Stopping " + strTimerName, strTime);
        }
    }

    public enum debug_level_t {
        /**
         * INFORMATIONAL and DEFAULT share value 2, so they filter identically.
         */
        SILENT(0), MINIMAL(1), INFORMATIONAL(2), DEFAULT(2), VERBOSE(3);

        private int value;

        private debug_level_t(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
