package com.selravik.kompis.products.event;

/**
 * Event sent when a product is selected.
 */
public class ProductSelectedEvent {

	/**
	 * The name, id and index are final, while the origin and search flag stay public and can still
	 * be changed after the event is built.
	 */
	public final String productName;
	public final String productId;
	public final int index;
	public String gprItemOrigin;
	public boolean fromSearch;
	/**
	 * Constructor to create an event based on product Name and productID
	 * @param productName Name of the Product
	 * @param productId ID of the product
	 * @param index Index of product 
	 * @param gprItemOrigin origin of the item
	 * @param fromSearch whether search or browse
	 */
	public ProductSelectedEvent(String productName, String productId, int index,String gprItemOrigin,boolean fromSearch) {
		this.productName = productName;
		this.productId = productId;
		this.index = index;
		// The origin and the search flag are kept as given, so the receiver can tell whether the
		// product came from a search or from browsing.
		this.gprItemOrigin=gprItemOrigin;
		this.fromSearch=fromSearch;
	}

}
