/*
 * Single-method callback through which a BaseModel is delivered to implementers.
 */
package com.selravik.kompis.lbm;

import com.selravik.kompis.lbm.models.BaseModel;

public interface LBMListener {
    void onNotify(BaseModel baseModel);
}
