package com.selravik.shared.browse.model;

/**
 * Model Class for Catalog Element Relation List Filter Listing
 * 
 */
public class CatalogElementRelationList {
}
