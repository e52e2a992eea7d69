/*
 * Turns a parsed network model into an entity for the given store. It returns null when the model
 * is absent or when either URL is null or empty, and logs the invalid case.
 */
package com.selravik.kompis.taskrabbit.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.kompis.taskrabbit.db.entity.TaskRabbitEntity;

import timber.log.Timber;

class TaskRabbitModelMapper {

    private TaskRabbitModelMapper() {
        //should not be initialized
    }

    public static TaskRabbitEntity convertModelToEntity(@NonNull String storeId, @Nullable TaskRabbitModel model) {
        if (model == null) {
            return null;
        }
        String imageUrl = model.getImageUrl();
        String linkUrl = model.getLinkUrl();
        // TextUtils.isEmpty treats null and "" alike. A null result makes TaskRabbitService delete
        // the store's row instead of storing a partial one.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(linkUrl)) {
            Timber.e("Invalid model received: %s", model);
            return null;
        }
        return new TaskRabbitEntity(storeId, linkUrl, imageUrl);
    }
}
