/*
 * Immutable bus event carrying a promotion model and the fromHome flag, both set once in the
 * constructor and read directly as public final fields.
 */
package com.selravik.kompis.lbm.events;

import com.selravik.kompis.lbm.models.LBMPromotionModel;

public class PromotionViewEvent {
    public final LBMPromotionModel lbmPromotionModel;
    public final boolean fromHome;

    public PromotionViewEvent(LBMPromotionModel lbmPromotionModel,boolean fromHome) {
        this.lbmPromotionModel = lbmPromotionModel;
        this.fromHome=fromHome;
    }
}
