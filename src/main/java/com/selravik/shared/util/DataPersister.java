/*
 * Keeps one list of Persistable objects in memory and mirrors it as JSON files, one per object id,
 * in a folder under the app's internal files directory. load fills the list from the folder, save
 * updates the list and rewrites one file, and remove and reset drop entries and delete their
 * files. Each async variant runs its synchronous counterpart on the shared high-priority executor
 * and reports through a ServiceCallback. load must have run first for get and contains to see
 * stored data. Those two only search memory.
 */
package com.selravik.shared.util;

import com.selravik.baseNetwork.util.L;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * data manager for saving / reading / removing persisted data to / from disk using {@link Persistable}
 */
@SuppressWarnings({"unchecked" })
public class DataPersister<T extends Persistable> {
    private final Context mCtx;
    private final String mRootPath;
    private final Class<T> mTypeArgumentClass;
    private final Comparator<T> mComparator;
    // The pool is shared by every persister, so tasks from different instances, and several tasks
    // from one instance, can run at the same time.
    private final ExecutorService mExecutor = AppExecutors.highPrio();
    // Executor threads and callers touch this list, and the wrapper makes each single call atomic.
    private final List<T> mList = Collections.synchronizedList(new ArrayList<T>());

    public DataPersister(Context ctx, String rootPath, Class<T> typeArgumentClass,
            Comparator<T> comparator) {
        // Only the application context is kept, so a persister never holds an Activity alive.
        mCtx = ctx.getApplicationContext();
        mRootPath = rootPath;
        mTypeArgumentClass = typeArgumentClass;
        mComparator = comparator;
    }

    public void loadAsync(final ServiceCallback<List<T>> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<T> list = load();
                    // The callback receives a snapshot, so later adds and removes on the shared
                    // list don't alter what it holds.
                    List<T> copyList = new ArrayList<T>(list);
                    callback.callbackDone(copyList, null, null);
                } catch (FileNotFoundException e) {
                    L.E(this, "exception loading ", e);
                    callback.callbackDone(null, null, e);
                }
            }
        });
    }

    // Replaces the in-memory list with the folder contents; files that parse to null or fail to
    // parse are deleted, so one bad file never blocks the rest. A file that an I/O or memory error
    // kept from being read stays for the next load.
    public List<T> load() throws FileNotFoundException {
        File folder = objectFolder(mCtx);

        final File[] files = folder.listFiles();
        FileReader fr = null;
        mList.clear();
        if (files != null) {
            for (File f : files) {
                try {
                    System.gc();
                    Gson gson = new Gson();
                    fr = new FileReader(f);
                    JsonReader jsonReader = new JsonReader(fr);

                    // Lenient parsing accepts slightly malformed JSON that strict mode would
                    // reject.
                    jsonReader.setLenient(true);

                    T obj;
                    obj = gson.fromJson(jsonReader, mTypeArgumentClass);

                    if (obj != null) {
                        mList.add(obj);
                    } else {
                        //failed to parse remove file
                        f.delete();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    L.E("error in reading file " + f.getName());
                    try {
                        if (isParseFailure(throwable) && f.exists()) {
                            f.delete();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        L.E("error in closing file" + f.getName());
                    }
                } finally {
                    if (fr != null) {
                        try {
                            fr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Sorting runs after each file, so the list is ordered at every step. With no
                // comparator it keeps the order that listFiles gave, which is unspecified.
                if (mComparator != null && !mList.isEmpty()) {
                    Collections.sort(mList, mComparator);
                }
            }
        }
        return mList;
    }

    /**
     * True for a file whose content is no valid JSON for the type. Gson wraps the reader's own I/O
     * errors in a JsonSyntaxException too; only its JSON reader's errors mean a bad file.
     */
    private static boolean isParseFailure(Throwable throwable) {
        Throwable cause = throwable.getCause();
        // A JsonSyntaxException caused by MalformedJsonException, by EOFException or by no
        // exception at all counts as a bad file and is deleted. One caused by some other
        // IOException, or an OutOfMemoryError, does not, and the file is kept.
        return throwable instanceof JsonSyntaxException && (!(cause instanceof IOException)
                || cause instanceof MalformedJsonException || cause instanceof EOFException);
    }

    public void saveAsync(final ServiceCallback<T> callback, final T obj) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T object = save(obj);
                    callback.callbackDone(object, null, null);
                } catch (IOException e) {
                    L.E(this, "exception saving " + obj.getId(), e);
                    callback.callbackDone(null, null, e);
                }
            }
        });
    }

    public T save(T obj) throws IOException {
        System.gc();
        // Update versus add depends on T.equals, while the file name depends on getId. An object
        // equal to a stored one replaces it in place.
        int index = mList.indexOf(obj);

        if (index >= 0) {
            L.D(this, "object found lets update " + obj.getId());
            mList.set(index, obj);
        } else {
            L.D(this, "object not found lets save " + obj.getId());
            mList.add(obj);
        }
        FileOutputStream fos = null;
        try {
            // The list is changed before the file is written, so if writing throws the object
            // still stays in memory. Deleting first makes the write start on an empty file.
            File targetFile = resetFileForObject(obj);
            Gson gson = new Gson();

            targetFile.createNewFile();
            fos = new FileOutputStream(targetFile);
            fos.write(gson.toJson(obj).getBytes("UTF-8"));
            fos.flush();

        } finally {
            IOUtils.closeQuietly(fos);
        }
        return obj;
    }

    public T get(String id) {
        T obj = null;

        for (T tempObj : mList) {
            // Returns the first object with that id, or null when no loaded object matches.
            if (tempObj.getId().equals(id)) {
                obj = tempObj;
                break;
            }
        }

        return obj;
    }

    public T contains(T object) {
        T obj = null;

        for (T tempObj : mList) {
            if (tempObj.equals(object)) {
                // Returns the argument itself, not the stored element, when an equal object is
                // held.
                obj = object;
                break;
            }
        }

        return obj;
    }

    public void removeAsync(final ServiceCallback<T> callback, final T obj) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T object = remove(obj);
                callback.callbackDone(object, null, null);
            }
        });
    }

    public T remove(T obj) {
        mList.remove(obj);
        // Deletes the object's file. The File that resetFileForObject returns is not needed here.
        resetFileForObject(obj);
        return obj;
    }

    public void remove(final ServiceCallback<List<T>> callback, final List<T> obj) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                remove(obj);
                callback.callbackDone(obj, null, null);
            }
        });
    }

    public List<T> remove(List<T> objects) {
        mList.removeAll(objects);
        for (T t : objects) {
            resetFileForObject(t);
        }
        return objects;
    }

    public void reset(final ServiceCallback<List<T>> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                reset();
                // The callback gets the live shared list, which reset has just emptied, not a
                // copy.
                callback.callbackDone(mList, null, null);
            }
        });
    }

    public void reset() {

        // The loop runs over a copy because the shared list is cleared only after every file is
        // gone.
        List<T> copyList = new ArrayList<T>(mList);

        for (T obj : copyList) {
            if (obj != null) {
                resetFileForObject(obj);
            }
        }
        mList.clear();
    }

    private File resetFileForObject(T obj) {
        File folder = objectFolder(mCtx);
        // The id is used directly as the file name, so ids must be valid file names. Two objects
        // with the same id share one file.
        File targetFile = new File(folder, obj.getId());

        if (targetFile.exists()) {
            targetFile.delete();
        }
        return targetFile;
    }

    private File objectFolder(Context ctx) {
        // The folder is created on first use by any operation.
        File files = ctx.getFilesDir();
        File result = new File(files, mRootPath);

        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }
}
