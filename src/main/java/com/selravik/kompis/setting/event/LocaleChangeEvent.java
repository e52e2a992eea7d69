package com.selravik.kompis.setting.event;

/**
 * The country or language was changed, so screens reload their texts and content.
 */
public class LocaleChangeEvent {
}
