/*
 * Integer ids that data binding uses to name bindable properties, for setVariable and
 * property-change notices. The numbers follow the alphabetical order of the names, so adding a
 * property shifts every id after it.
 */
package com.selravik.storeapp.scanandshop;

/**
 * Generated data binding ids, one per bindable property name of this module, ordered alphabetically
 * and numbered from 0 (_all: every property).
 */
public class BR {
  /**
   * 0 stands for every property: a change notice with it makes bindings re-read all their bindable
   * values.
   */
  public static final int _all = 0;

  /**
   * These are compile-time constants, which Java copies into the code that uses them. Code
   * compiled against this class must be rebuilt whenever the numbers change.
   */
  public static final int additionalBody = 1;

  public static final int additionalBodyValid = 2;

  public static final int body = 3;

  public static final int checkoutHelp = 4;

  public static final int childItemsExpandIcon = 5;

  public static final int collected = 6;

  public static final int emptyMessage = 7;

  public static final int emptyReviewsVisible = 8;

  public static final int familyPrice = 9;

  public static final int familySubTotalPrice = 10;

  public static final int fiche = 11;

  public static final int headerImage = 12;

  public static final int item = 13;

  public static final int mainActionButtonText = 14;

  public static final int message = 15;

  public static final int multiplePackagesDisclaimerText = 16;

  public static final int price = 17;

  public static final int priceMessage = 18;

  public static final int productColorInfoAndDimenText = 19;

  public static final int productRating = 20;

  public static final int progressBarVisible = 21;

  public static final int quantityArtSelfServeText = 22;

  public static final int quantityText = 23;

  public static final int ratingProgressModel = 24;

  public static final int ratingViewModel = 25;

  public static final int reviewsViewModel = 26;

  public static final int searchButtonEnabled = 27;

  public static final int searchViewModel = 28;

  public static final int showAisleAndLocation = 29;

  public static final int showCheckoutButton = 30;

  public static final int showChildItemDivider = 31;

  public static final int showDepartmentDisclaimer = 32;

  public static final int showFamilyPrice = 33;

  public static final int showFloatingHint = 34;

  public static final int showHidePackagesText = 35;

  public static final int showInStorePriceView = 36;

  public static final int showItemDivider = 37;

  public static final int showLocationDisclaimer = 38;

  public static final int showMessage = 39;

  public static final int showMultiplePackagesDisclaimer = 40;

  public static final int showPickerButton = 41;

  public static final int showPrice = 42;

  public static final int showProductColorInfoAndDimen = 43;

  public static final int showScanAnItem = 44;

  public static final int showStockInfo = 45;

  public static final int showWarning = 46;

  public static final int snackBarViewModel = 47;

  public static final int spinnerVisible = 48;

  public static final int stockInfoText = 49;

  public static final int store = 50;

  public static final int storeName = 51;

  public static final int subTotalPrice = 52;

  /**
   * subtitle comes after subTotalPrice because the ordering is case-sensitive, and uppercase T
   * sorts before lowercase t.
   */
  public static final int subtitle = 53;

  public static final int technicalInformation = 54;

  public static final int title = 55;

  public static final int valid = 56;

  public static final int warningText = 57;
}
