/*
 * Stand-in for the host app's plug-in SDK: path helpers that the host hands the plug-in.
 */
package com.cmcc.karaoke.utils;

public class PathUtils {

    /** A temporary file beside the destination, for work in progress: "song.aac" gives "song.aac.tmp". */
    public static String getTempPath(String destPath) {
        return destPath + ".tmp";
    }
}
