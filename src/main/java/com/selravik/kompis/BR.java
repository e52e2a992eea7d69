/*
 * Defines one int constant per bindable property name, so that a binding and the objects it
 * watches can name a changed property by number instead of by string. Each one is a compile-time
 * constant, so Java copies its value into every class that reads it, and those classes must be
 * rebuilt whenever the numbers change.
 */
package com.selravik.kompis;

/**
 * Integer ids for data-bound properties, used to tell a binding which property changed. Each name
 * maps to one distinct id, and the ids run densely from zero in alphabetical order of the names
 * (up to wifiShowing; the Instagram tile's follow it).
 * Code that passes these ids around relies on that mapping staying one to one, so two names must
 * never share an id. Adding a property shifts every later id by one, so ids should never be stored
 * or compared across builds; refer to the named constants only.
 */
public class BR {
  /**
   * Zero names no single property. A change reported with this id means any property of the object
   * may have changed, so a listener should refresh all of its bindings. Real properties therefore
   * start at one.
   */
  public static final int _all = 0;

  public static final int account = 1;

  public static final int alertVisible = 2;

  public static final int amount = 3;

  /**
   * If the later properties were sorted in, biography would sit here and push captchaImage and
   * every id after it up by one.
   */
  public static final int captchaImage = 4;

  public static final int changeDelivery = 5;

  public static final int checked = 6;

  public static final int checkoutCategory = 7;

  public static final int childItemsExpandIcon = 8;

  public static final int chooseWishList = 9;

  public static final int closerStoreDisplayName = 10;

  public static final int collected = 11;

  public static final int color = 12;

  public static final int contactSupport = 13;

  public static final int customLabel = 14;

  public static final int dataMatrixSupported = 15;

  public static final int dateHeader = 16;

  public static final int deliveryInformation = 17;

  public static final int deliveryOption = 18;

  public static final int deliveryPrice = 19;

  public static final int deliveryPriceValid = 20;

  public static final int discountOption = 21;

  public static final int discounts = 22;

  public static final int displayValue = 23;

  public static final int emptyMessage = 24;

  public static final int emptyReviewsVisible = 25;

  public static final int error = 26;

  public static final int expanded = 27;

  public static final int family = 28;

  public static final int familyCardBitmap = 29;

  public static final int familyCardText = 30;

  public static final int fiche = 31;

  public static final int headerIcon = 32;

  public static final int headerImage = 33;

  public static final int headerText = 34;

  public static final int inStoreFamilyPrice = 35;

  public static final int index = 36;

  public static final int infoDrawable = 37;

  public static final int infoImage = 38;

  public static final int infoText = 39;

  public static final int inputType = 40;

  public static final int item = 41;

  public static final int loggedIn = 42;

  public static final int message = 43;

  public static final int model = 44;

  public static final int multiplePackagesDisclaimerText = 45;

  public static final int notAvailable = 46;

  public static final int numberOfItems = 47;

  public static final int orderDetails = 48;

  public static final int orderPrice = 49;

  /**
   * Names that differ only in case still get separate ids: subTitle is 113 and subtitle is 115.
   * The order compares characters by code, and every capital letter sorts before every small one,
   * which is why subTotalPrice lands between them.
   */
  public static final int orderPriceItem = 50;

  public static final int otherStoreCloser = 51;

  public static final int partialStockInfoText = 52;

  public static final int paymentButton = 53;

  public static final int popularTimes = 54;

  public static final int postalCode = 55;

  public static final int price = 56;

  public static final int priceMessage = 57;

  public static final int primaryValue = 58;

  public static final int product = 59;

  public static final int productColorInfoAndDimenText = 60;

  public static final int productRating = 61;

  public static final int productSummary = 62;

  public static final int products = 63;

  public static final int progressBarVisible = 64;

  public static final int purchasableHeaderModel = 65;

  public static final int quantityArtSelfServeText = 66;

  public static final int quantityText = 67;

  public static final int ratingProgressModel = 68;

  public static final int ratingViewModel = 69;

  public static final int reassurance = 70;

  public static final int reassuranceHolder = 71;

  public static final int requiresReenter = 72;

  public static final int reviewsViewModel = 73;

  public static final int scannerEnabled = 74;

  public static final int search = 75;

  public static final int searchButtonEnabled = 76;

  public static final int searchViewModel = 77;

  public static final int secondaryValue = 78;

  public static final int showAdditionalProducts = 79;

  public static final int showAisleAndLocation = 80;

  public static final int showCheckoutButton = 81;

  public static final int showChildItemDivider = 82;

  public static final int showDeliveryPriceButton = 83;

  public static final int showDeliveryPriceView = 84;

  public static final int showDepartmentDisclaimer = 85;

  public static final int showFamilyPrice = 86;

  public static final int showFloatingHint = 87;

  public static final int showHidePackagesText = 88;

  public static final int showInStorePriceView = 89;

  public static final int showItemDivider = 90;

  public static final int showLocationDisclaimer = 91;

  public static final int showMessage = 92;

  public static final int showMultiplePackagesDisclaimer = 93;

  public static final int showOnlineFamilyMessage = 94;

  public static final int showOnlinePriceView = 95;

  public static final int showPartialStockInfo = 96;

  public static final int showPickerButton = 97;

  public static final int showPrice = 98;

  public static final int showProductColorInfoAndDimen = 99;

  public static final int showStockInfo = 100;

  public static final int showWarning = 101;

  /**
   * The same ordering by character code puts showWarning (101) before showingDataMatrix (102),
   * because the capital W sorts before the small i.
   */
  public static final int showingDataMatrix = 102;

  public static final int showingFullCard = 103;

  public static final int signUpModel = 104;

  public static final int snackBarViewModel = 105;

  public static final int spinnerVisible = 106;

  public static final int stockInfoText = 107;

  public static final int store = 108;

  public static final int storeDisplayName = 109;

  public static final int storeImage = 110;

  public static final int storeItem = 111;

  public static final int storeName = 112;

  public static final int subTitle = 113;

  public static final int subTotalPrice = 114;

  public static final int subtitle = 115;

  public static final int taskRabbit = 116;

  public static final int technicalInformation = 117;

  public static final int tileActionDivided = 118;

  public static final int timeWindow = 119;

  public static final int title = 120;

  public static final int toolbarViewModel = 121;

  public static final int type = 122;

  public static final int unavailableItemsHeader = 123;

  public static final int userDetails = 124;

  public static final int userDetailsInputFields = 125;

  public static final int userFirstName = 126;

  public static final int valid = 127;

  public static final int value = 128;

  public static final int visitingHours = 129;

  public static final int visualSearchEnabled = 130;

  public static final int warningText = 131;

  public static final int welcomeText = 132;

  public static final int whatIsIncluded = 133;

  public static final int whatIsIncludedOption = 134;

  /**
   * At 135, wifiShowing is the last id of the sorted block, which holds 136 names when _all is
   * counted.
   */
  public static final int wifiShowing = 135;

  // The Instagram tile's properties, after the others so the ids above keep their values.
  public static final int biography = 136;

  /**
   * In alphabetical order, enabled would fall between emptyReviewsVisible (25) and error (26).
   * Giving it 137 instead lets error and every id after it keep their values.
   */
  public static final int enabled = 137;

  /**
   * fullName would sort between fiche (31) and headerIcon (32), but it takes 138 for the same
   * reason.
   */
  public static final int fullName = 138;

  /**
   * Within this tail the names keep their own alphabetical order, for example logoUrl at 139 and
   * then logoUrlAvailable at 140. Only the tail as a whole is out of order with the block above.
   */
  public static final int logoUrl = 139;

  public static final int logoUrlAvailable = 140;

  /**
   * statusText and statusTextReady, at 141 and 142, close the list. Counting zero, there are 143
   * ids, so a table indexed by id needs 143 entries.
   */
  public static final int statusText = 141;

  /**
   * The last id in use.
   */
  public static final int statusTextReady = 142;
}
