/*
 * Serializable type with no fields, identified by a fixed serialVersionUID.
 */
package com.selravik.shared.stores.model;

import java.io.Serializable;

public class StoreInfo implements Serializable {
	private static final long serialVersionUID = -321879975239338915L;

}
