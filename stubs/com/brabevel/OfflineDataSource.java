/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the SDK data bundled with the app: assets named after the data type (e.g. BaseConfiguration.json), per facility as TYPE_FACILITYID.json.
 */
package com.brabevel;

import android.content.Context;
import android.content.res.Resources;

import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.management.models.Facility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OfflineDataSource {

    @Dependency
    private Context context;

    /** The data as a string; throws Resources.NotFoundException when the app bundles none. */
    public String getData(DataType dataType, Facility facility) {
        String name = facility != null ? dataType + "_" + facility.getFacilityId() + ".json" : dataType + ".json";
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new Resources.NotFoundException(name);
        }
    }
}
