package com.dravero.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers of the log files (Logs).
 */
public class FileUtil {

    /**
     * Files of a folder whose names end with the given extension; an empty array when the folder
     * does not exist.
     */
    public static File[] GetFiles(String dir, final String ext) {
        File[] files = new File(dir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(ext);
            }
        });
        return files == null ? new File[0] : files;
    }

    /** The whole file as UTF-8 text. */
    public static String ReadFile(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(bytes);
        } finally {
            in.close();
        }
        return new String(bytes, "UTF-8");
    }
}
