package com.selravik.kompis;

import android.widget.BaseAdapter;

/**
 * Base of the app's list and grid adapters.
 */
public abstract class CustomAdapter extends BaseAdapter {
}
