/*
 * Base for network services that, at construction, takes the shared Otto bus from LibConfig for
 * subclasses.
 */
package com.selravik.shared;

import android.content.Context;

import com.selravik.baseNetwork.BaseService;
import com.squareup.otto.Bus;

public abstract class IkeaBaseService extends BaseService {
	protected Bus mBus;

	protected IkeaBaseService(Context ctx) {
		super(ctx);
		mBus = LibConfig.getInstance().bus();
	}
}
