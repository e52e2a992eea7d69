package com.selravik.kompis.view;

/**
 * Event fired when the network popup dialog is dismissed.
 */
public class NetworkPopUpDismissedEvent { 
}
