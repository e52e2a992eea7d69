/*
 * Gson model of a loyalty card: five String fields read from their JSON keys, each marked @Expose
 * so they are kept by a Gson instance that skips unannotated fields. There are no setters; Gson
 * fills the values, and a key missing from the JSON leaves its getter returning null.
 */
package com.selravik.shared.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltyCard {

    @SerializedName("CardIssuer")
    @Expose
    private String cardIssuer;
    @SerializedName("CardCreatorCode")
    @Expose
    private String cardCreatorCode;
    @SerializedName("CardImageUrl")
    @Expose
    private String cardImageUrl;
    @SerializedName("CardType")
    @Expose
    private String cardType;
    @SerializedName("CardNo")
    @Expose
    private String cardNo;



    public String getCardIssuer() {
        return cardIssuer;
    }



    public String getCardCreatorCode() {
        return cardCreatorCode;
    }



    public String getCardImageUrl() {
        return cardImageUrl;
    }



    public String getCardType() {
        return cardType;
    }



    public String getCardNo() {
        return cardNo;
    }


}
