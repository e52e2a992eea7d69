/*
 * Contract for a component that loads the base configuration or a facility's configuration and
 * reports progress to listeners registered through Advertiser. Listener callbacks bracket each
 * data type and each map level with begin and end events carrying an updated flag and an
 * ErrorMessage, summarise which kinds of data changed in onUpdate, and report overall completion
 * through onCompleteAll with the collected errors.
 */
package com.brabevel.core.management.interfaces;

import android.support.annotation.NonNull;

import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.Facility;

import java.util.List;

public interface DataManager extends Advertiser<DataManager.Listener>, PointrManager {

    void loadBaseConfiguration();

    void loadConfigurationForFacility(@NonNull Facility facility);

    interface Listener {

        void onBeginProcessing(DataType type, boolean isBase);

        void onEndProcessing(DataType type, boolean isBase, boolean isUpdated, ErrorMessage errorMessage);

        void onBeginProcessingMapLevel(DataType type, int levelId);

        void onEndProcessingMapLevel(DataType type, int levelId, boolean isUpdated, ErrorMessage errorMessage);

        void onUpdate(boolean mapsUpdated, boolean levelsUpdated, boolean metaUpdated, boolean poisUpdated,
                      boolean facilitiesUpdated);

        void onCompleteAll(boolean inError, boolean isBase, List<ErrorMessage> errorMessages);
    }
}
