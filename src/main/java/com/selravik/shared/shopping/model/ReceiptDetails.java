/*
 * A response type that adds no fields to the inherited base response.
 */
package com.selravik.shared.shopping.model;

import com.selravik.baseNetwork.util.BaseResponse;

public class ReceiptDetails extends BaseResponse {

}
