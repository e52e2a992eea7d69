/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): the outcome of a data builder; the builder reports onSuccess / onSuccessWithErrors / onFailure, which reach whichever form a listener takes (onSuccessWithWarnings, or onBuilt / onBuiltWithWarnings / onBuildFailed).
 */
package com.brabevel;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class DataBuilderListener<T> {

    public void onSuccess(T object) {
        onBuilt(object);
    }

    public void onSuccessWithErrors(T object, List<String> errors) {
        onSuccessWithWarnings(object, errors);
    }

    public void onSuccessWithWarnings(T object, List<String> errors) {
        onBuiltWithWarnings(object, errors);
    }

    public void onFailure(List<String> errors) {
        onBuildFailed(errors);
    }

    public void onBuilt(T builtObject) {
    }

    public void onBuiltWithWarnings(T builtObject, List<String> errors) {
    }

    public void onBuildFailed(List<String> errors) {
    }
}
