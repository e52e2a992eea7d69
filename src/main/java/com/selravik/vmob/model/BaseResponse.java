package com.selravik.vmob.model;

/*
 * This is a base class  model from
 * response coming from server. All model object should extend it.
 */
public class BaseResponse {
	
	public static final int HTTP_OK = 200;
	public static final int HTTP_INTERNAL_ERROR = 500;
	
	/**
	 * Set only by NetworkCaller on a non-2xx status; a parsed 2xx body leaves it false unless the
	 * JSON sets it.
	 */
	private boolean mError ;
	
	public BaseResponse(){
		
	}

	public boolean isError() {
		return mError;
	}

	public void setError(boolean mError) {
		this.mError = mError;
	}	
	
}
