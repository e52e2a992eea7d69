/*
 * Maps the Gson-parsed sales order response into the app's SalesOrderHolder. convertToLocalObject
 * is the only entry point: it parses the order and delivery prices, then hands the delivery
 * arrangement to parseDeliveryArrangement. That method builds one DeliveryOption per item group
 * and, through getProductItemHolderList, fills a map counting how many options each SPR appears
 * in. Separate helpers convert discounts, order items, unavailable items, addresses and payment
 * tokens. Missing or malformed values are logged with Timber: some make the whole conversion
 * return null, while bad entries inside lists are skipped one at a time.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.checkout.AddressHolder;
import com.selravik.kompis.mcommerce.checkout.DiscountHolder;
import com.selravik.kompis.mcommerce.checkout.PaymentTokensHolder;
import com.selravik.kompis.mcommerce.checkout.PriceHolder;
import com.selravik.kompis.mcommerce.checkout.ProductItemHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryUnavailableItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Holds the deserialized root under the "SalesOrder" key; all conversion logic lives in static
 * methods that take an instance.
 */
class SalesOrderModel {

    /**
     * Wire values compared by exact, case-sensitive match in the switch statements below; SPR is
     * also stored as the item type of SPR delivery lines.
     */
    private static final String FAMILY = "FAMILY";
    private static final String MANUAL_PROMOTION = "MANUAL_PROMOTION";
    private static final String SPR = "SPR";
    /**
     * Literal 'Z' is matched as text, not as a zone, so the formatter's time zone is set to UTC
     * where it is created.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Transport method strings from the response; any other value makes parseDeliveryArrangement
     * skip that item group.
     */
    private static final String TRANSPORT_METHOD_PARCEL = "PARCEL";
    private static final String TRANSPORT_METHOD_TRUCK = "TRUCK_2MAN_INDOOR";

    @SerializedName("SalesOrder")
    private SalesOrder mSalesOrder;

    /**
     * A fresh SalesOrder is built on every call as the fallback argument to JavaUtil.safeValue, so
     * each call allocates one.
     */
    SalesOrder getSalesOrder() {
        return JavaUtil.safeValue(mSalesOrder, new SalesOrder());
    }

    /**
     * Used as the payload of the error logs in convertToLocalObject.
     */
    @Override
    public String toString() {
        return "SalesOrderModel{" +
                "mSalesOrder=" + mSalesOrder +
                '}';
    }

    /**
     * Returns null in these cases: the order gross total or the delivery gross cannot be parsed,
     * either currency code is empty, or no order item survives validation. VAT and net amounts
     * fall back to 0 instead, and an empty delivery option list is only logged. The payment token
     * holder stays null unless both the session token and the payment group id are non-empty.
     */
    public static SalesOrderHolder convertToLocalObject(SalesOrderModel salesOrderModel) {
        SalesOrder salesOrder = salesOrderModel.getSalesOrder();
        String salesOrderOmsOrderNumber = salesOrder.getSalesOrderOmsOrderNumber();

        float totalPrice;
        try {
            totalPrice = Float.parseFloat(salesOrder.getSalesOrderPrice().getGrossAmount());
        } catch (NumberFormatException ex) {
            Timber.e(ex, "Unable to format total price as float");
            return null;
        }
        // Unlike the gross total, these two never abort conversion, because parseAmount turns an
        // empty or malformed value into 0.
        float totalPriceTax = parseAmount(salesOrder.getSalesOrderPrice().getVatAmount());
        float totalPricePreTax = parseAmount(salesOrder.getSalesOrderPrice().getNetAmount());

        DeliveryArrangement deliveryArrangement = salesOrder.getFulfilmentMethod().getDeliveryArrangement();
        float deliveryGrossAmount;
        try {
            deliveryGrossAmount = Float.parseFloat(deliveryArrangement.getDeliveryPrice().getGrossAmount());
        } catch (NumberFormatException ex) {
            Timber.e(ex, "Unable to format delivery price as float");
            return null;
        }
        String deliveryCurrencyCode = deliveryArrangement.getDeliveryPrice().getCurrencyCode();
        if (StringUtil.isEmpty(deliveryCurrencyCode)) {
            Timber.e("Unable to parse delivery currency code, salesOrderModel: %s", salesOrderModel);
            return null;
        }
        PriceHolder priceHolder = new PriceHolder(totalPrice, totalPriceTax, totalPricePreTax,
                deliveryGrossAmount, deliveryCurrencyCode);
        // Undeliverable items come from the delivery arrangement, separate from the order-level
        // unavailable list read further down.
        List<DeliveryUnavailableItem> deliveryUnavailableItemList = getDeliveryUnavailableItems(deliveryArrangement);

        // Filled by parseDeliveryArrangement with, per SPR number, how many delivery options
        // contain it; passed unchanged into the holder.
        HashMap<String, Integer> deliveryCountMap = new HashMap<>();
        List<DeliveryOption> deliveryOptionList = new ArrayList<>();
        parseDeliveryArrangement(deliveryArrangement, deliveryCountMap, deliveryOptionList);
        if (deliveryOptionList.isEmpty()) {
            Timber.e("No delivery options parsed, deliveryPriceModel: %s", salesOrderModel);
        }

        String currencyCode = salesOrder.getSalesOrderPrice().getCurrencyCode();
        if (StringUtil.isEmpty(currencyCode)) {
            Timber.e("Unable to parse sales order price currency code, salesOrderModel: %s", salesOrderModel);
            return null;
        }

        // Every DiscountHolder carries the order currency validated just above.
        List<Discount> discountList = salesOrder.getSalesOrderPrice().getDiscountList().getDiscountList();
        List<DiscountHolder> discountHolderList = getDiscountHolderList(discountList, currencyCode);

        List<SalesOrderItem> salesOrderItemList = salesOrder.getSalesOrderItemList().getSalesOrderItemList();
        List<ProductItemHolder> productItemHolderList = salesOrderItemListToProductItemHolderList(salesOrderItemList);
        if (productItemHolderList.isEmpty()) {
            Timber.e("No sales order items parsed, deliveryPriceModel: %s", salesOrderModel);
            return null;
        }

        // Built from the sales order's own unavailable list, not from the delivery arrangement.
        List<DeliveryUnavailableItem> unavailableItemList = getOnlineUnavailableItems(salesOrderModel);

        AddressHolder deliveryAddressHolder = getAddressHolder(salesOrder.getDeliveryAddress());
        AddressHolder billingAddressHolder = getAddressHolder(salesOrder.getBillingAddress());

        String sessionToken = salesOrder.getPaymentGroup().getPaymentToken().getSessionToken();
        String paymentGroupId = salesOrder.getPaymentGroup().getPaymentGroupId();
        PaymentTokensHolder paymentTokensHolder = null;
        if (!StringUtil.isEmpty(sessionToken) && !StringUtil.isEmpty(paymentGroupId)) {
            paymentTokensHolder = new PaymentTokensHolder(sessionToken, paymentGroupId);
        }

        return new SalesOrderHolder(salesOrderOmsOrderNumber, priceHolder, deliveryOptionList,
                deliveryCountMap, deliveryUnavailableItemList, unavailableItemList, discountHolderList,
                productItemHolderList, deliveryAddressHolder, billingAddressHolder, paymentTokensHolder);
    }

    /**
     * Lenient parse for secondary amounts: empty or non-numeric input logs an error and yields 0
     * rather than failing the order. For example, "12.5" gives 12.5f and "abc" gives 0.
     */
    private static float parseAmount(String amount) {
        if (StringUtil.isEmpty(amount)) {
            Timber.e("Amount is empty, invalid sales order");
            return 0;
        }
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException ex) {
            Timber.e(ex, "Unable to format amount as float");
        }
        return 0;
    }

    /**
     * Appends one DeliveryOption per item group to deliveryOptionList, in response order, and
     * updates deliveryCountMap through getProductItemHolderList. A group is skipped when its
     * transport method is empty or unknown, or its time group id is null. A missing or unparsable
     * time window does not skip the group; it only leaves the dates null.
     */
    private static void parseDeliveryArrangement(DeliveryArrangement deliveryArrangement,
                                                 Map<String, Integer> deliveryCountMap,
                                                 List<DeliveryOption> deliveryOptionList) {
        List<DeliveryItemGroup> deliveryItemGroupList = deliveryArrangement.getDeliveryItemGroupList().getDeliveryItemGroup();
        for (DeliveryItemGroup deliveryItemGroup : deliveryItemGroupList) {

            DeliveryOption.TransportMethod transportMethod;
            String tm = deliveryItemGroup.getTransportMethod();
            if (StringUtil.isEmpty(tm)) {
                Timber.e("Unable to parse transportMethod from delivery price, ignore");
                continue;
            }
            switch (tm) {
                case TRANSPORT_METHOD_PARCEL:
                    transportMethod = DeliveryOption.TransportMethod.PARCEL;
                    break;
                case TRANSPORT_METHOD_TRUCK:
                    transportMethod = DeliveryOption.TransportMethod.TRUCK;
                    break;
                default:
                    Timber.e("Unknown transport method: %s", tm);
                    continue;
            }

            Date fromDateTime;
            Date toDateTime;
            // A new formatter is made per group with its time zone forced to UTC, so the HH:mm:ss
            // part is read as UTC rather than device-local time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            TimeWindow timeWindow = deliveryItemGroup.getTimeWindow();
            if (timeWindow != null) {
                // The start date is kept if only the end date fails to parse
                fromDateTime = null;
                try {
                    fromDateTime = simpleDateFormat.parse(timeWindow.getFromDateTime());
                    toDateTime = simpleDateFormat.parse(timeWindow.getToDateTime());
                } catch (ParseException e) {
                    toDateTime = null;
                    Timber.e(e, "Invalid time window");
                }
            } else {
                fromDateTime = null;
                toDateTime = null;
                Timber.e("No time window");
            }
            // The time group id serves as the option id and as half of the SPR deduplication key.
            String optionId = deliveryItemGroup.getTimeGroupId();
            if (optionId == null) {
                Timber.e("Id of delivery option is null");
                continue;
            }

            List<DeliveryItem> deliveryItemList = deliveryItemGroup.getDeliveryItemList().getDeliveryItemList();
            // Counts every raw delivery item, including SPR duplicates and items that
            // getProductItemHolderList later skips, so it can differ from the size of the product
            // list.
            int itemsCount = deliveryItemList.size();

            List<ProductItemHolder> productItemHolderList = getProductItemHolderList(deliveryCountMap, optionId, deliveryItemList);

            DeliveryOption deliveryOption = new DeliveryOption(transportMethod, fromDateTime, toDateTime, itemsCount, optionId, productItemHolderList);
            deliveryOptionList.add(deliveryOption);
        }
    }

    /**
     * Converts the arrangement's undeliverable items. A record is dropped if its quantity is not
     * an integer, if its item number or type is empty, or if its quantity is 0; a null or empty
     * quantity also makes Integer.parseInt throw NumberFormatException. Negative quantities pass.
     */
    private static List<DeliveryUnavailableItem> getDeliveryUnavailableItems(DeliveryArrangement deliveryArrangement) {
        List<DeliveryUnavailableItem> deliveryUnavailableItems = new ArrayList<>();
        for (UnavailableSalesOrderItem deliveryUnavailableItem : deliveryArrangement.getUnavailableSalesOrderItems()) {
            try {
                String itemNo = deliveryUnavailableItem.getItemNo();
                String itemType = deliveryUnavailableItem.getItemType();
                int quantity = Integer.parseInt(deliveryUnavailableItem.getUnavailableItemQty());
                if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType) || quantity == 0) {
                    Timber.e("Unable to parse DeliveryUnavailableItem: %s", deliveryUnavailableItem);
                } else {
                    Timber.d("Adding undeliverable itemNo: %s, quantity: %d", itemNo, quantity);

                    DeliveryUnavailableItem item = new DeliveryUnavailableItem(itemNo, itemType, quantity);
                    deliveryUnavailableItems.add(item);
                }
            } catch (NumberFormatException ex) {
                Timber.e(ex, "Unable to parse quantity");
            }
        }
        return deliveryUnavailableItems;
    }

    /**
     * Applies the same acceptance rules as getDeliveryUnavailableItems to the order-level
     * unavailable list. Here the quantity is parsed first, and a parse failure moves on to the
     * next record.
     */
    private static List<DeliveryUnavailableItem> getOnlineUnavailableItems(SalesOrderModel salesOrderModel) {
        List<DeliveryUnavailableItem> onlineUnavailableItems = new ArrayList<>();
        for (UnavailableSalesOrderItem unavailableSalesOrderItem : salesOrderModel.getSalesOrder().getUnavailableSalesOrderItemList()) {
            String itemNo = unavailableSalesOrderItem.getItemNo();
            String itemType = unavailableSalesOrderItem.getItemType();
            int quantity;
            try {
                quantity = Integer.parseInt(unavailableSalesOrderItem.getUnavailableItemQty());
            } catch (NumberFormatException ex) {
                Timber.e(ex, "Unable to parse quantity");
                continue;
            }

            if (!(TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType) || quantity == 0)) {
                Timber.d("Adding online unavailable itemNo: %s, quantity: %d", itemNo, quantity);

                DeliveryUnavailableItem item = new DeliveryUnavailableItem(itemNo, itemType, quantity);
                onlineUnavailableItems.add(item);
            } else {
                Timber.e("Unable to parse online unavailable item: %s", unavailableSalesOrderItem);
            }
        }
        return onlineUnavailableItems;
    }

    /**
     * Converts one option's delivery items. An item with an SPR number becomes a single entry of
     * type SPR per option, numbered by how many options so far contained that SPR. Other items
     * keep their own type with SPR index 0. Items with an empty type, an empty or non-integer
     * quantity, or an empty item number are skipped.
     */
    private static List<ProductItemHolder> getProductItemHolderList(Map<String, Integer> deliveryCountMap,
                                                                    String optionId,
                                                                    List<DeliveryItem> deliveryItemList) {
        List<ProductItemHolder> productItemHolderList = new ArrayList<>();

        Set<String> processedSprs = new HashSet<>();
        for (DeliveryItem deliveryItem : deliveryItemList) {
            String itemType;
            String sprNo = deliveryItem.getSPRNo();
            // Stays 0 for non-SPR items; SPR items get a 1-based index.
            Integer sprIndex = 0;
            if (!StringUtil.isEmpty(sprNo)) {
                // Each SPR is added only once per delivery option
                boolean sprAdded = processedSprs.add(deliveryItem.getSPRNo() + "," +
                        optionId);
                if (!sprAdded) {
                    continue;
                }

                itemType = SPR;
                // deliveryCountMap is shared across all options, so an SPR "S1" appearing in
                // option A and then option B gets indexes 1 and then 2. The count is raised before
                // quantity and item number are checked, so an SPR entry skipped below still uses
                // up its index.
                Integer currentCount = deliveryCountMap.get(sprNo);
                if (currentCount == null) {
                    sprIndex = 1;
                    deliveryCountMap.put(sprNo, sprIndex);
                } else {
                    sprIndex = currentCount + 1;
                    deliveryCountMap.put(sprNo, sprIndex);
                }
            } else {
                itemType = deliveryItem.getItemType();
                if (StringUtil.isEmpty(itemType)) {
                    Timber.e("Item type is null");
                    continue;
                }
            }

            String strQuantity = deliveryItem.getDeliveryItemQty();
            if (StringUtil.isEmpty(strQuantity)) {
                Timber.e("Item quantity is null");
                continue;
            }
            int quantity;
            try {
                quantity = Integer.parseInt(strQuantity);
            } catch (NumberFormatException ex) {
                Timber.e(ex, "Unable to format quantity as int: %s", strQuantity);
                continue;
            }

            String itemNo = deliveryItem.getItemNo();
            if (StringUtil.isEmpty(itemNo)) {
                Timber.e("Item number is null");
                continue;
            }

            int sprIndexId = sprIndex;
            // An SPR entry takes its quantity and item number from the first delivery item seen
            // with that SPR in this option. Price is passed as 0 and currency as null for every
            // delivery line.
            ProductItemHolder productItemHolder = new ProductItemHolder(quantity,
                    itemNo, itemType, sprNo, sprIndexId, 0, null);
            productItemHolderList.add(productItemHolder);
        }

        return productItemHolderList;
    }

    /**
     * Keeps only MANUAL_PROMOTION and FAMILY discounts whose amount parses to zero or below;
     * positive amounts and empty or unknown types are skipped. Only FAMILY discounts set the zero
     * and non-zero flags. So FAMILY -10 with FAMILY 0 returns just -10, whereas MANUAL_PROMOTION 0
     * with FAMILY -5 keeps both.
     */
    private static List<DiscountHolder> getDiscountHolderList(List<Discount> discountList, String currencyCode) {
        List<DiscountHolder> discountHolderList = new ArrayList<>();
        List<DiscountHolder> nonEmptyDiscountHolderList = new ArrayList<>();
        boolean zeroDiscountFound = false;
        boolean nonZeroDiscountFound = false;
        for (Discount discount : discountList) {
            if (StringUtil.isEmpty(discount.getDiscountAmount())) {
                Timber.e("No discount amount in the discount item: %s", discount);
                continue;
            }
            float discountAmount;
            try {
                discountAmount = Float.parseFloat(discount.getDiscountAmount());
            } catch (NumberFormatException ex) {
                Timber.e(ex, "Unable to format discountAmount as float");
                continue;
            }

            if (discountAmount > 0) {
                Timber.e("Positive discount amount, ignore it! Discount: %s", discount);
                continue;
            }

            SalesOrderHolder.DiscountType discountType;
            String dType = discount.getDiscountType();
            if (TextUtils.isEmpty(dType)) {
                Timber.e("Unable to parse discountType from discount, ignore");
                continue;
            }
            switch (dType) {
                case MANUAL_PROMOTION:
                    discountType = SalesOrderHolder.DiscountType.MANUAL_PROMOTION;
                    break;
                case FAMILY:
                    discountType = SalesOrderHolder.DiscountType.FAMILY;
                    if (discountAmount == 0) {
                        zeroDiscountFound = true;
                    } else {
                        nonZeroDiscountFound = true;
                    }
                    break;
                default:
                    Timber.e("Unknown discount type: %s", dType);
                    continue;
            }
            DiscountHolder discountHolder = new DiscountHolder(discountType, discountAmount, discount.getDiscountLabel(), currencyCode);
            discountHolderList.add(discountHolder);
            // This list mirrors the full one minus zero amounts of any type, including zero manual
            // promotions.
            if (discountAmount != 0) {
                nonEmptyDiscountHolderList.add(discountHolder);
            }
        }

        // Zero-amount discounts are dropped when both zero and non-zero family discounts are present
        return zeroDiscountFound && nonZeroDiscountFound ? nonEmptyDiscountHolderList : discountHolderList;
    }

    /**
     * Converts order lines into priced ProductItemHolders with no SPR. Zero quantities are skipped
     * without a log. Empty quantity, item number or type, a non-integer quantity, missing price
     * fields or a non-numeric gross amount are logged and skipped.
     */
    private static List<ProductItemHolder> salesOrderItemListToProductItemHolderList(List<SalesOrderItem> salesOrderItemList) {
        List<ProductItemHolder> productItemHolders = new ArrayList<>();
        for (SalesOrderItem salesOrderItem : salesOrderItemList) {
            String strQuantity = salesOrderItem.getSalesOrderQty();
            if (StringUtil.isEmpty(strQuantity)) {
                Timber.e("Item quantity is null");
                continue;
            }
            int quantity;
            try {
                quantity = Integer.parseInt(strQuantity);
            } catch (NumberFormatException ex) {
                Timber.e(ex, "Unable to format quantity as int: %s", strQuantity);
                continue;
            }
            if (quantity == 0) {
                continue;
            }

            String itemNo = salesOrderItem.getItemNo();
            if (StringUtil.isEmpty(itemNo)) {
                Timber.e("Item number is empty");
                continue;
            }

            String itemType = salesOrderItem.getItemType();
            if (StringUtil.isEmpty(itemType)) {
                Timber.e("Item type is empty");
                continue;
            }

            SalesOrderItemPrice price = salesOrderItem.getSalesOrderItemPrice();
            // Only currency and gross amount are required here; the regular amount is read
            // separately below.
            if (price == null || price.getCurrencyCode() == null || price.getGrossAmount() == null) {
                Timber.e("Sales Order Item Price or it's content is null");
                continue;
            }

            float totalPrice;
            try {
                totalPrice = Float.parseFloat(price.getGrossAmount());
            } catch (NumberFormatException ex) {
                Timber.e(ex, "Unable to format total price as float");
                continue;
            }

            ProductItemHolder item = new ProductItemHolder(quantity, itemNo, itemType,
                    null, 0, totalPrice, price.getCurrencyCode());
            // The regular price is optional: when it is empty or unparsable, setRegularPrice is
            // not called and the item is still added.
            String regularGrossAmount = price.getRegularGrossAmount();
            if (!StringUtil.isEmpty(regularGrossAmount)) {
                try {
                    item.setRegularPrice(Float.parseFloat(regularGrossAmount));
                } catch (NumberFormatException ex) {
                    Timber.e(ex, "Unable to format regular gross amount as float");
                }
            }
            item.setDiscountType(getDiscountType(price));
            productItemHolders.add(item);
        }

        return productItemHolders;
    }

    /**
     * Maps the per-item discount type. Empty and unrecognised values both give NO_DISCOUNT, the
     * latter with an error log.
     */
    private static SalesOrderHolder.DiscountType getDiscountType(SalesOrderItemPrice price) {
        String typeString = price.getDiscountType();
        if (StringUtil.isEmpty(typeString)) {
            return SalesOrderHolder.DiscountType.NO_DISCOUNT;
        }

        SalesOrderHolder.DiscountType result;
        switch (typeString) {
            case FAMILY:
                result = SalesOrderHolder.DiscountType.FAMILY;
                break;
            case MANUAL_PROMOTION:
                result = SalesOrderHolder.DiscountType.MANUAL_PROMOTION;
                break;
            default:
                Timber.e("Unknown discount type: %s", typeString);
                result = SalesOrderHolder.DiscountType.NO_DISCOUNT;
                break;
        }
        return result;
    }

    /**
     * Copies city, postal code, names, first address line, email and mobile number into an
     * AddressHolder without validating any field.
     */
    private static AddressHolder getAddressHolder(AddressData addressData) {
        String city = addressData.getPostalAddress().getCity();
        String postalCode = addressData.getPostalAddress().getPostalCode();
        String firstName = addressData.getPostalAddress().getFirstName();
        String lastName = addressData.getPostalAddress().getLastName();
        String addressLine1 = addressData.getPostalAddress().getAddressLine1();
        String emailAddress = addressData.getEmail().getEmailAddress();
        String number = addressData.getMobile().getNumber();
        return new AddressHolder(city, postalCode, firstName, lastName, addressLine1, emailAddress, number);
    }
}
