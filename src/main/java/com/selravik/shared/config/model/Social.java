package com.selravik.shared.config.model;

/**
 * A social "follow" link of the configuration; the same model as the base configuration's.
 */
public class Social extends com.selravik.kompis.base.config.model.Social {
}
