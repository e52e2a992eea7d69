package com.selravik.shared.localoffer.model;

/**
 * The offer type and index range of a local offer products request; the same filter as the one
 * of the kompis.base local offers.
 */
public class LocalOfferFilter extends com.selravik.kompis.base.localoffer.model.LocalOfferFilter {
}
