package com.selravik.shared.config.model;

/**
 * The kill switch's block of the app, with the message for each platform (the same model as the
 * base configuration's).
 */
public class BlockApp extends com.selravik.kompis.base.config.model.BlockApp {
}
