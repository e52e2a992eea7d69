/* Stand-in for the Metaio SDK (not served by any registry): a plain engine that lets the code run; it tracks nothing by itself. */
package com.metaio.tools.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the app's assets to files so the engine can read them by path. */
public class AssetsManager {

    private static File dir(Context context) {
        return new File(context.getFilesDir(), "assets");
    }

    public static void extractAllAssets(Context context, boolean overwrite) throws IOException {
        String[] names = context.getAssets().list("");
        if (names == null) {
            return;
        }
        File dir = dir(context);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        for (String name : names) {
            File target = new File(dir, name);
            if (target.exists() && !overwrite) {
                continue;
            }
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // a folder, not a file
            }
        }
    }

    /** The extracted file of the asset, or null when it was not extracted. */
    public static String getAssetPath(Context context, String name) {
        File file = new File(dir(context), name);
        return file.exists() ? file.getAbsolutePath() : null;
    }
}
