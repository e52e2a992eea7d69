package com.selravik.shared.config.model;

/**
 * A kill switch alert, with the message for each platform (the same model as the base
 * configuration's).
 */
public class ConfigAlert extends com.selravik.kompis.base.config.model.ConfigAlert {
}
