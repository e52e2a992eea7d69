/*
 * An empty event type that carries no data; its type alone is the message.
 */
package com.selravik.kompis.fragments.event;

public class ShowLegalNoticeEvent {}
