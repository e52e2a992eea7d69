/*
 * Collects a parsed object of type T and a list of error codes, then build decides whether
 * listeners hear of success, success with errors, or failure. Subclasses fill objectToBeBuilt and
 * errorList in jsonObject, or deserializeObject sets the object directly. Either one must run
 * before build, because build reads both fields. Listeners live in a copy-on-write set that the
 * synchronized methods share. addListenerSet lets one builder hand its listeners to another, so
 * both notify the same parties. DataErrors.isCritical decides how serious each error is.
 */
package com.brabevel.core.dataaccess.models;

import android.util.Log;

import com.brabevel.DataBuilderListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Abstract generic base class for data builder classes.
 * Implement this class in order to create specific builders.
 */
public abstract class BaseDataBuilder<T> {
    /**
     * TAG is static, so every construction overwrites it with the simple name of the most recently
     * created builder subclass, and all builders share that one value.
     */
    protected static String TAG;
    protected T objectToBeBuilt = null;
    protected List<String> errorList;
    /**
     * Copy-on-write set: each notify loop walks a snapshot, so adding or removing a listener
     * during a callback doesn't disturb the loop, and duplicates are ignored.
     */
    Set<DataBuilderListener> listeners;

    public BaseDataBuilder() {
        TAG = getClass().getSimpleName();
        errorList = new ArrayList<>();
        listeners = new CopyOnWriteArraySet<>();
    }

    public synchronized BaseDataBuilder addListener(DataBuilderListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Copies each element into this builder's own set rather than keeping listenerSet, so later
     * changes to the passed set are not seen here.
     */
    public synchronized BaseDataBuilder addListenerSet(Set<DataBuilderListener> listenerSet) {
        for (DataBuilderListener listener : listenerSet) {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized BaseDataBuilder removeListener(DataBuilderListener listener) {
        listeners.remove(listener);
        return this;
    }

    /**
     * Returns the live internal set, not a copy, so changes made by the caller change who gets
     * notified.
     */
    public synchronized Set<DataBuilderListener> getListeners() {
        return listeners;
    }

    /**
     * Just deserialize a serialized object.
     * Use this only when you're sure about what is
     * inside your input, i.e. that you input
     * a serialized representation of your target object.
     *
     * @param serializedObjectString bytes containing your object
     * @return this builder
     */
    public BaseDataBuilder deserializeObject(byte[] serializedObjectString) {
        // Failures are only logged, and objectToBeBuilt keeps its earlier value (null if nothing
        // set it). build then reports failure if it is still null.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializedObjectString));
            // Unchecked cast: a wrong type is not caught here, only later when build casts to
            // BaseDataModel or the caller casts to its target type.
            this.objectToBeBuilt = (T) in.readObject();
            in.close();
        } catch (ClassNotFoundException cnfe) {
            Log.e("deserializeObject","class not found error", cnfe);
        }
        catch (IOException ioe) {
            Log.e("deserializeObject","io error", ioe);
        }

        return this;
    }

    /**
     * Sending a JSON string allows for a deserialized object to be created. Additionally, any errors,
     * in accordance to those defined in {@link DataErrors} will placed in {@link BaseDataBuilder#errorList}.
     *
     * @param deserializedJsonString A string in JSON format that contains the object to be deserialized.
     * @return This builder.
     */
    public abstract BaseDataBuilder jsonObject(String deserializedJsonString);

    /**
     * Returns a deserialized object, and notifies the listeners according to whether there were any critical or non-critical data errors.
     *
     * @param <T> The associated type.
     * @return The deserialized object, or null if it is a list or could not be built.
     */

    public <T extends BaseDataModel> T build() {
        // Stays null when the built object is a List, so list results reach listeners but build
        // returns null for them.
        BaseDataModel object = null;

        // errorList is created in the constructor, so this branch runs only if a subclass sets it
        // to null; then no listener is notified and null is returned.
        if  (errorList == null) {
            Log.w(TAG, "Error List is not initialized");
        } else if (errorList.size() > 0 || objectToBeBuilt == null) { //Then there is some kind of error, the only question is whether or not
            //we to pass along a (possibly degraded) version of the object, or if the errors were too critical
            boolean onlyNonCriticalErrors = true;

            //Make sure the errors are not 'critical'
            for (String error : errorList) {
                // Example: errors [err_invalid_poi_id] leave the flag true, while
                // [err_invalid_poi_id, err_json_format] make it false, because one critical error
                // is enough.
                if (validator(error)) {
                    onlyNonCriticalErrors &= true;
                } else {
                    onlyNonCriticalErrors &= false;
                }
            }

            // A null object always counts as failure, even when no error was recorded.
            if(objectToBeBuilt == null) {
                onlyNonCriticalErrors = false;
            }

            if (onlyNonCriticalErrors)  {
                notifySuccessWithErrors(objectToBeBuilt);
                if (!(objectToBeBuilt instanceof  List<?>)) {
                    object = (BaseDataModel) objectToBeBuilt;
                }
            } else {
                //Otherwise we notify of failure
                notifyFailure();
            }
        } else { //In this case the errorList is empty and the object has been initialized, meaning success
            notifySuccess(objectToBeBuilt);
            if (!(objectToBeBuilt instanceof  List<?>)) {
                object = (BaseDataModel) objectToBeBuilt;
            }
        }

        // The cast to the caller's type is unchecked, so a wrong target type fails at the call
        // site with ClassCastException.
        return (T) object;
    }

    /**
     * The inverse of DataErrors.isCritical: true means the error can be tolerated.
     */
    private boolean validator(String error) {
        if (DataErrors.isCritical(error)) {
            return false;
        }

        return true;
    }

    private synchronized void notifySuccess(T object) {
        for (DataBuilderListener listener : listeners) {
            listener.onSuccess(object);
        }
    }

    /**
     * Passes the whole errorList along with the object, so listeners can see which non-critical
     * problems occurred.
     */
    private synchronized void notifySuccessWithErrors(T object) {
        if (listeners == null) {
            Log.w(TAG, "No registered listeners. Notification will be unsuccessful. You'll have no idea i");
        }
        for (DataBuilderListener listener : listeners) {
            listener.onSuccessWithErrors(object, errorList);
        }
    }

    /**
     * Listeners get only the error list here, never the partial object.
     */
    private synchronized void notifyFailure() {
        for (DataBuilderListener listener : listeners) {
            listener.onFailure(errorList);
        }
    }
}
