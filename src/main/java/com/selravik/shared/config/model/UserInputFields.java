package com.selravik.shared.config.model;

/**
 * A sign-up field of the configuration; the same model as the base configuration's.
 */
public class UserInputFields extends com.selravik.kompis.base.config.model.UserInputFields {
}
