/*
 * Routes log calls both to Android's logcat and to a lazily built DebugLog that writes files under
 * the app's files directory. SendLogs uploads those .log files through ErrorReportingService and
 * deletes each one afterwards.
 */
package com.dravero.utils;

import android.os.Build;
import android.util.Log;

import com.dravero.Api.ErrorReportingService;
import com.dravero.app.DriveModeApplication;

import java.io.File;
import java.util.Arrays;

public class Logs {

    static final String TAG = "LogsError";
    private static DebugLog m_DebugLog = null;

    /**
     * Builds the DebugLog on first use with level SILENT, the device serial as prefix and the
     * files directory as path. The field is assigned before the cleanup loop, so the writeEvent
     * calls inside it reach this method again and return the new instance instead of recursing.
     */
    public static DebugLog DebugLog() {
        if (m_DebugLog == null) {
            m_DebugLog = new DebugLog();
            m_DebugLog.DebugLevel(DebugLog.debug_level_t.SILENT);
            m_DebugLog.Prefix(Build.SERIAL);
            m_DebugLog.LogPath(DriveModeApplication.mContext.getFilesDir().getAbsolutePath());
            m_DebugLog.Name("DriveMode Android");
            // remove every log file except the current one
            File[] files = FileUtil.GetFiles(m_DebugLog.LogPath(),".log");
            for(File f : files) {
                if(!f.getAbsolutePath().equals(m_DebugLog.fileName())) {
                    Logs.writeEvent("Deleting File", f.getAbsolutePath());
                    f.delete();
                } else {
                    Logs.writeEvent("Skipping Delete", f.getAbsolutePath());
                }
            }
        }
        return m_DebugLog;
    }

    public static void writeError(Exception e) {
        // String.valueOf turns a null message into the text "null" so Log.e gets a non-null
        // string.
        Log.e(TAG, String.valueOf(e.getMessage()));
        Log.e(TAG, Arrays.toString(e.getStackTrace()));
        DebugLog().writeError(e);
    }

    public static void writeEvent(String name, String description) {
        Log.d(name, description);
        DebugLog().writeEvent(name, description, DebugLog.debug_level_t.DEFAULT);
    }
    public static void writeMethodStart(String method) {
        Log.d("Starting Method", method);
        DebugLog().writeMethodStart(method);
    }
    public static void writeMethodStop(String method) {
        Log.d("Stopping Method", method);
        DebugLog().writeMethodStop(method);
    }

    /**
     * Each file is deleted after its upload attempt whether or not it threw; onFailure may fire
     * once per failed file, and onSuccess is still called after the loop.
     */
    public static void SendLogs(LogInterface listener) {
        File[] files = FileUtil.GetFiles(DriveModeApplication.mContext.getFilesDir().getAbsolutePath(), ".log");
        for(File f : files) {
            try {
                ErrorReportingService.saveLogs(f.getName(), FileUtil.ReadFile(f.getAbsolutePath()), f.getName());
            } catch (Exception ex) {
                listener.onFailure();
            }
            f.delete();
        }
        listener.onSuccess();
    }

    public interface LogInterface {
        void onSuccess();
        void onFailure();
    }
}
