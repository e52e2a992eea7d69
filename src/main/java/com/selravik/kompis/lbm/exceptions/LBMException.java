/*
 * Checked exception for LBM failures; its four constructors pass message and cause straight to
 * Exception and add nothing more.
 */
package com.selravik.kompis.lbm.exceptions;

public class LBMException extends Exception {
	
	private static final long serialVersionUID = 5700557005570055700L;

	public LBMException() {
		super();
	}
	
	public LBMException(String message) {
		super(message);
	}
	public LBMException(Throwable throwable){
		super(throwable);
	}
	
	public LBMException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
