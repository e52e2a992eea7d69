/*
 * Stores objects of a Persistable type as JSON files, one per object, named by getId() in a folder
 * under the app's internal files directory. An in-memory list mirrors what was loaded and saved:
 * load rebuilds it from disk, save writes one file and updates the list, and the remove and reset
 * methods delete files and drop entries. Every public method is synchronized on the instance, so
 * calls on one persister run one at a time. Objects are matched in the list by equals but on disk
 * by id.
 */
package com.selravik.baseNetwork.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public class DataPersister<T extends Persistable> {


    private static final String FILE_ENCODING = "UTF-8";
    private final Context mContext;
    private final String mRootPath;
    /**
     * Copy-on-write, so callers iterating the list returned by load are not disturbed by later
     * changes to it.
     */
    private final List<T> mList = new CopyOnWriteArrayList<>();
    private final Class<T> mTypeArgumentClass;

    public DataPersister(@NonNull Context context, String rootPath, Class<T> typeArgumentClass) {
        // Only the application context is kept, so the persister can outlive the component that
        // passed the context.
        this.mContext = context.getApplicationContext();
        this.mRootPath = rootPath;
        this.mTypeArgumentClass = typeArgumentClass;
    }

    /**
     * Clears the in-memory list and reads every file in the folder again, in the order listFiles
     * gives. Returns the internal list itself rather than a copy, so later saves and removes show
     * up in it. If the folder cannot be listed, it returns an empty list.
     */
    @NonNull
    public synchronized List<T> load() {
        File folder = objectFolder(mContext);
        File[] files = folder.listFiles();
        InputStreamReader inputStreamReader = null;
        mList.clear();
        if (files != null) {
            for (File file : files) {
                try {
                    Gson gsonInstance = new Gson();
                    inputStreamReader = new InputStreamReader(new FileInputStream(file), FILE_ENCODING);
                    JsonReader jsonReader = new JsonReader(inputStreamReader);
                    // Lenient parsing accepts slightly malformed JSON instead of failing the whole
                    // file.
                    jsonReader.setLenient(true);
                    T t = gsonInstance.fromJson(jsonReader, mTypeArgumentClass);

                    // A file that Gson reads as null holds no object and is deleted.
                    if (t != null) {
                        mList.add(t);
                    } else {
                        boolean isFileDeleted = file.delete();
                        if (!isFileDeleted) {
                            Timber.w("Failed to delete.");
                        }
                    }
                } catch (Throwable throwable) {
                    // Any error for one file is logged and the loop goes on to the next file, so
                    // one bad file never stops the load.
                    Timber.e(throwable, "error in reading file %s", file.getName());
                    try {
                        // Only a file that fails to parse is deleted: an I/O or memory error
                        // leaves the stored data for the next load.
                        if (isParseFailure(throwable) && file.exists()) {
                            boolean isFileDeleted = file.delete();
                            if (!isFileDeleted) {
                                Timber.w("Failed to delete.");
                            }
                        }
                    } catch (Exception e) {
                        Timber.w(e, "error in closing file %s", file.getName());
                    }
                } finally {
                    // closeQuietly ignores null and only logs close failures, so closing here
                    // never throws out of the loop.
                    IOUtils.closeQuietly(inputStreamReader);
                }
            }
        }
        return mList;
    }

    /**
     * True for a file whose content is no valid JSON for the type. Gson wraps the reader's own I/O
     * errors in a JsonSyntaxException too; only its JSON reader's errors mean a bad file.
     */
    private static boolean isParseFailure(final Throwable throwable) {
        // For example, a JsonSyntaxException caused by MalformedJsonException or by
        // IllegalStateException counts as a parse failure. One caused by a plain IOException does
        // not, and neither does an OutOfMemoryError.
        final Throwable cause = throwable.getCause();
        return throwable instanceof JsonSyntaxException && (!(cause instanceof IOException)
                || cause instanceof MalformedJsonException || cause instanceof EOFException);
    }

    /**
     * A null object is logged and ignored. Otherwise the list entry equal to the object is
     * replaced, or the object is appended, and then its file is deleted and written anew as UTF-8
     * JSON. The list changes before the file is written, so an IOException, which reaches the
     * caller, leaves the object in the list while its old file is already gone.
     */
    public synchronized void save(@Nullable final T dataModel) throws IOException {
        if (dataModel == null) {
            Timber.e(new IllegalArgumentException("Trying to save a null object"), "Trying to save a null object");
        } else {
            int index = mList.indexOf(dataModel);
            if (index >= 0) {
                Timber.d("Object found lets update %s", dataModel.getId());
                mList.set(index, dataModel);
            } else {
                Timber.d("Object not found lets save %s", dataModel.getId());
                mList.add(dataModel);
            }
            FileOutputStream fileOutputStream = null;
            try {
                File fileToSaveData = resetFileForObject(dataModel);
                Gson gson = new Gson();
                boolean isFileCreated = fileToSaveData.createNewFile();
                if (!isFileCreated) {
                    Timber.w("Problem to create file.");
                }
                fileOutputStream = new FileOutputStream(fileToSaveData);
                fileOutputStream.write(gson.toJson(dataModel).getBytes(FILE_ENCODING));
                fileOutputStream.flush();
            } finally {
                IOUtils.closeQuietly(fileOutputStream);
            }
        }
    }

    /**
     * Drops the object from the list, deletes its file and returns the same object. The file is
     * found by id, so it is deleted even if no list entry was equal.
     */
    public synchronized T remove(final T dataModel) {
        mList.remove(dataModel);
        resetFileForObject(dataModel);
        return dataModel;
    }

    public synchronized List<T> remove(final List<T> dataModels) {
        mList.removeAll(dataModels);
        for (T dataModel : dataModels) {
            resetFileForObject(dataModel);
        }
        return dataModels;
    }

    /**
     * Deletes the file of every object in the list, skipping null entries, then empties the list.
     * Files of objects that are not in the list stay on disk.
     */
    public synchronized void reset() {
        List<T> objectsSnapshot = new ArrayList<>(mList);
        for (T dataModel : objectsSnapshot) {
            if (dataModel != null) {
                resetFileForObject(dataModel);
            }
        }
        mList.clear();
    }

    /**
     * Deletes any existing file for the object's id and returns its path. save reuses the path to
     * write the new file; the remove methods only need the deletion. A failed delete is only
     * logged.
     */
    private File resetFileForObject(final T dataModel) {
        File folder = objectFolder(mContext);
        File fileForObject = new File(folder, dataModel.getId());
        if (fileForObject.exists()) {
            boolean isFileDeleted = fileForObject.delete();
            if (!isFileDeleted) {
                Timber.w("Failed to delete.");
            }
        }
        return fileForObject;
    }

    /**
     * Creates the folder on first use. A failed mkdirs is only logged, and load then gets a null
     * listing.
     */
    private File objectFolder(Context ctx) {
        File files = ctx.getFilesDir();
        File result = new File(files, mRootPath);

        if (!result.exists()) {
            boolean isDirectoryCreated = result.mkdirs();
            if (!isDirectoryCreated) {
                Timber.w("Problem creating dirs.");
            }
        }
        return result;
    }
}
