/*
 * Exposes the favourite store's name to data binding. The constructor reads the favourite store
 * from AppConfigManager once, and the bindable getters return that name and whether it is
 * non-empty.
 */
package com.selravik.kompis.base.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;

public class StoreNameViewModel extends BaseObservable
{

    protected String mStoreName;

    public StoreNameViewModel()
    {
        // Runs during construction, so a subclass override runs before that subclass's own field
        // initializers and constructor body.
        loadStoreName();
    }


    /**
     * Called once on view model instantiation
     */
    protected void loadStoreName()
    {
        final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        // Without a favourite store the name is set to an empty string rather than left null.
        if (favStore != null)
        {
            mStoreName = JavaUtil.safeValue(favStore.getStoreName(), "");
        }
        else
        {
            mStoreName = "";
        }
    }

    @Bindable
    public String getStoreName()
    {
        return mStoreName;
    }


    /**
     * @return true if a store name has been loaded
     */
    @Bindable
    public boolean isValid()
    {
        return !StringUtil.isEmpty(mStoreName);
    }
}
