package com.selravik.shared.config.model;

/**
 * A button of a configuration alert; the same model as the base configuration's.
 */
public class ButtonDetails extends com.selravik.kompis.base.config.model.ButtonDetails {
}
