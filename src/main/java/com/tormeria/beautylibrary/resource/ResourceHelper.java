/*
 * Names the shipped colour filters by index and unpacks the assets/color_filter tree into the
 * app's files directory on first request. getColorFilterResourceDirectory is synchronized, so
 * concurrent first calls copy one after the other instead of writing the same files together.
 */
package com.tormeria.beautylibrary.resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.tormeria.beautylibrary.resource.model.ResourceItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The shipped colour filters, by index, and the folder in the app's files they are unpacked to.
 */
public class ResourceHelper {
    private static final String COLOR_FILTER_DIR = "color_filter";
    private static final ResourceItem[] COLOR_FILTERS = {
            new ResourceItem("warm"), new ResourceItem("cool"), new ResourceItem("mono")};

    public static ResourceItem getResourceData(int index) {
        // Index 0 gives warm, 1 cool, 2 mono; -1 or 3 gives null.
        return index >= 0 && index < COLOR_FILTERS.length ? COLOR_FILTERS[index] : null;
    }

    /** Copies assets/color_filter into the files dir the first time, then only returns it. */
    public static synchronized String getColorFilterResourceDirectory(Context context) {
        File dir = new File(context.getFilesDir(), COLOR_FILTER_DIR);
        // The copy runs only when the folder is absent; once any file has been written under it,
        // later calls return the path without copying.
        if (!dir.exists()) {
            try {
                copyAssets(context.getAssets(), COLOR_FILTER_DIR, dir);
            } catch (IOException e) {
                // The IOException is only printed; the path is returned either way.
                e.printStackTrace();
            }
        }
        return dir.getAbsolutePath();
    }

    private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
        // AssetManager.list gives a directory's entries and an empty array for a file, so an empty
        // or null list means path is a single file to copy.
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copyAssets(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        // Creating each file's parent folders as it goes is also what creates the top folder
        // itself.
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
