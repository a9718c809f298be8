package com.galmero.common;

import java.io.File;

public class FilePath {
    /**
     * The text after the last dot, e.g. "mp3" for "a.b.mp3"; "" when there is none.
     */
    public static String fileExt(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot == -1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /**
     * True when the path exists and can be written; a null path gives false.
     */
    public static boolean canWrite(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.canWrite();
    }
}
