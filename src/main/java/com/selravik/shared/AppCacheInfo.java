/*
 * Wraps the cached catalog list response as the record AppCache persists; getId returns the
 * class's simple name, the same id for every instance.
 */
package com.selravik.shared;

import com.selravik.baseNetwork.util.Persistable;
import com.selravik.shared.browse.model.CatalogListBaseResponse;

public class AppCacheInfo implements Persistable {

    private CatalogListBaseResponse mCatalogListBaseResponse;

    public CatalogListBaseResponse getCatalogListBaseResponse() {
        return mCatalogListBaseResponse;
    }

    public void setCatalogListBaseResponse(CatalogListBaseResponse catalogListBaseResponse) {
        mCatalogListBaseResponse = catalogListBaseResponse;
    }

    @Override
    public String getId() {
        return AppCacheInfo.class.getSimpleName();
    }
}
