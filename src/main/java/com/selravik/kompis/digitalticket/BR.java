/*
 * Holds the integer ids that this module's bindings use to name variables and properties in
 * setVariable and notifyPropertyChanged.
 */
package com.selravik.kompis.digitalticket;

/**
 * Generated data binding ids, one per bindable property name of this module, ordered alphabetically
 * and numbered from 0 (_all: every property).
 */
public class BR {
  /**
   * Reported as the field id when a bound observable's whole object changes, as with notifyChange.
   */
  public static final int _all = 0;

  public static final int activeTicket = 1;

  public static final int expiredTimeText = 2;

  public static final int fiche = 3;

  public static final int handler = 4;

  public static final int possibleToTakeTicket = 5;

  public static final int queueMarketModel = 6;

  public static final int service = 7;

  public static final int serviceName = 8;

  public static final int store = 9;

  public static final int storeName = 10;

  public static final int technicalInformation = 11;

  public static final int ticket = 12;

  public static final int ticketHistory = 13;

  public static final int ticketNumber = 14;

  public static final int valid = 15;
}
