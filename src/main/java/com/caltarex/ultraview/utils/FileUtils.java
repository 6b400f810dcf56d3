/*
 * Copies a file byte for byte, in 8 KB chunks, into a named folder under a public external-storage
 * directory, and creates the folder when it is missing.
 */
package com.caltarex.ultraview.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies a file of the app's into the public directory of the given type, under a folder of
     * the given name. An existing copy is kept unless replace is set. Returns whether a copy stands
     * there afterwards.
     */
    public static boolean copySinglePrivateToDownload(Context context, String path, String name, String type, String folder, boolean replace) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), folder);
        File target = new File(dir, name);
        // When replace is false, an existing target counts as success even if it is empty.
        if (target.exists() && !replace) {
            return true;
        }
        // isDirectory is checked first because mkdirs returns false for a directory that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        // try-with-resources closes both streams even when a read or write fails. Any IOException,
        // including a missing source, becomes false.
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
