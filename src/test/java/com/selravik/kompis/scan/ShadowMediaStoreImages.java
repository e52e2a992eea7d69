/*
 * Replaces MediaStore.Images.Media.insertImage in tests that list it in @Config. The image at the
 * given path is copied, under the name given, into the app's external pictures folder, and its
 * file Uri is returned as a string.
 */
package com.selravik.kompis.scan;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device's media store for a saved image file: Robolectric's device has no media provider (and
 * no image decoder for files in its legacy graphics), so the file is copied into the pictures
 * folder and named by its Uri.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {

    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
            throws FileNotFoundException {
        File source = new File(imagePath);
        // A path that is missing or is not a regular file fails with FileNotFoundException, the
        // exception the method declares.
        if (!source.isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File stored = new File(pictures, name);
        try {
            // The result of mkdirs is ignored; if the folder cannot be made, the copy below fails
            // and null is returned.
            pictures.mkdirs();
            // Without copy options Files.copy refuses an existing target, so a second insert under
            // the same name returns null, like any other copy failure.
            Files.copy(source.toPath(), stored.toPath());
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(stored).toString();
    }
}
