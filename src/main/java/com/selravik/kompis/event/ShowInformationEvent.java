/*
 * Carries no data; its type alone signals that information should be shown.
 */
package com.selravik.kompis.event;

public class ShowInformationEvent { }
