/*
 * Keeps an in-memory list of objects that mirrors one JSON file per object, held in a folder under
 * the app's files directory. load rebuilds the list from the folder. save replaces or appends the
 * object in the list and rewrites its file. The remove methods and reset delete files. Every
 * public operation is synchronized on the instance.
 */
package com.selravik.kompis.base.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * <p>Stores {@link Persistable} objects as JSON files in the app's files folder,
 * one file per object named by its persistable id under the given root path.</p>
 *
 * Files that do not parse or hold no valid object are deleted on load; a file that an I/O or
 * memory error kept from being read stays.
 */
public class DataPersister<T extends Persistable> {
    private static final String FILE_ENCODING = "UTF-8";
    private final String mRootPath;
    /**
     * load returns this same list, so callers see later saves and removals. Copy-on-write lets
     * them iterate while that happens.
     */
    private final List<T> mList = new CopyOnWriteArrayList<>();
    private final Class<T> mTypeArgumentClass;
    private final Context mContext;

    public DataPersister(final Context context, final String rootPath, final Class<T> typeArgumentClass) {
        // Keeps the application context, so the persister does not hold on to a shorter-lived
        // caller context.
        mContext = context.getApplicationContext();
        mRootPath = rootPath;
        mTypeArgumentClass = typeArgumentClass;
    }

    public synchronized List<T> load() {
        File file;
        final File[] allFiles = objectFolder(mContext).listFiles();
        Reader reader = null;
        // Cleared before listing, so a folder that cannot be listed yields an empty list rather
        // than stale entries.
        mList.clear();

        if (allFiles == null) {
            return mList;
        }

        for (final File filename : allFiles) {
            try {
                final Gson gson = new Gson();
                reader = new InputStreamReader(new FileInputStream(filename), FILE_ENCODING);
                final JsonReader jsonReader = new JsonReader(reader);
                // Lenient mode lets Gson accept loosely formed JSON instead of failing on it.
                jsonReader.setLenient(true);

                final T t = gson.fromJson(jsonReader, mTypeArgumentClass);
                // A file that parses to null, such as a JSON null, falls through to deletion
                // below. A parsed object is kept and skips deletion.
                if (t == null) {
                    //Valid reader but invalid data
                    file = filename;
                } else {
                    mList.add(t);
                    continue;
                }
            } catch (final Throwable throwable) {
                Timber.e(throwable, "error in reading file %s", filename.getName());
                // I/O and memory errors leave the file in place for a later load. Only parse
                // failures mark it for deletion.
                if (!isParseFailure(throwable)) {
                    continue;
                }
                file = filename;
            } finally {
                IOUtils.closeQuietly(reader);
            }

            try {
                if (file.exists()) {
                    if (!file.delete()) {
                        Timber.w("Failed to delete.");
                    }
                }
            } catch (Exception e) {
                Timber.w(e, "error in closing file %s", filename.getName());
            }
        }

        return mList;
    }

    /**
     * True for a file whose content is no valid JSON for the type. Gson wraps the reader's own I/O
     * errors in a JsonSyntaxException too; only its JSON reader's errors mean a bad file.
     */
    private static boolean isParseFailure(final Throwable throwable) {
        final Throwable cause = throwable.getCause();
        // For example, a JsonSyntaxException caused by MalformedJsonException counts as a parse
        // failure. One caused by a plain IOException from the stream does not, and neither does
        // any other throwable.
        return throwable instanceof JsonSyntaxException && (!(cause instanceof IOException)
                || cause instanceof MalformedJsonException || cause instanceof EOFException);
    }

    public synchronized void save(final T obj) throws IOException {
        if (obj == null) {
            Timber.e(new IllegalArgumentException("Trying to save a null object"), "Trying to save a null object");
            return;
        }
        // Matching uses the type's equals, so an equal object replaces the stored one at the same
        // position.
        final int index = mList.indexOf(obj);
        if (index >= 0) {
            Timber.d("Object found lets update %s", obj.getPersistableId());
            mList.set(index, obj);
        } else {
            Timber.d("Object not found lets save %s", obj.getPersistableId());
            mList.add(obj);
        }

        FileOutputStream outputStream = null;
        try {
            // The old file is deleted first, then recreated empty and written in full, so it never
            // keeps bytes from an earlier, longer JSON.
            final File objectFile = resetFileForObject(obj);
            final Gson gson = new Gson();
            if (!objectFile.createNewFile()) {
                Timber.w("Problem to create file.");
            }
            outputStream = new FileOutputStream(objectFile);
            outputStream.write(gson.toJson(obj).getBytes(FILE_ENCODING));
            outputStream.flush();
        } finally {
            IOUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Drops the object from the list and deletes the file named by its persistable id. The
     * argument is returned as is.
     */
    public synchronized T remove(final T obj) {
        mList.remove(obj);
        resetFileForObject(obj);
        return obj;
    }

    public synchronized List<T> remove(final List<T> objArray) {
        mList.removeAll(objArray);
        for (final T obj : objArray) {
            resetFileForObject(obj);
        }
        return objArray;
    }

    /**
     * Deletes the file of each listed object but leaves the in-memory list unchanged. Only the
     * temporary copy is cleared.
     */
    public synchronized void reset() {
        final List<T> objectList = new ArrayList<T>(mList);
        for (final T obj : objectList) {
            if (obj != null) {
                resetFileForObject(obj);
            }
        }
        objectList.clear();
    }

    /**
     * Deletes any existing file for the object and returns its path. save reuses that path to
     * write a fresh file.
     */
    private File resetFileForObject(final T obj) {
        final File objectFolder = objectFolder(mContext);
        final File objectFile = new File(objectFolder, obj.getPersistableId());
        if (objectFile.exists()) {
            if (!objectFile.delete()) {
                Timber.w("Failed to delete.");
            }
        }
        return objectFile;
    }

    private File objectFolder(final Context context) {
        final File appCacheFolder = context.getFilesDir();
        final File cacheFolder = new File(appCacheFolder, mRootPath);

        // Created on demand, so each caller gets the folder's path even on first use. A failed
        // mkdirs is only logged.
        if (!cacheFolder.exists()) {
            if (!cacheFolder.mkdirs()) {
                Timber.w("Problem creating dirs.");
            }
        }

        return cacheFolder;
    }

}
