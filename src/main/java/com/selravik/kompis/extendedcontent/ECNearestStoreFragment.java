/*
 * Nearest-store first-run step that, instead of the parent's next step, posts ECQRFirstTimeEvent
 * on the bus.
 */
package com.selravik.kompis.extendedcontent;

import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.fte.NearestStoreFragment;

public class ECNearestStoreFragment extends NearestStoreFragment {
    @Override
    protected void openNextFTEFragment() {
        BusHelper.post(new ECQRFirstTimeEvent());
    }
}
