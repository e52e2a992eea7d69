package com.selravik.vmob.util;

/*
 * This is a Constant Class having all final, static and constant variables. 
 */
public class VmobLibConstatnt {

	/**
	 * Milliseconds, so 60 seconds, used for both connect and read timeouts.
	 */
	public static final int HTTP_SESSION_TIMEOUT = 60000 ;
	public static final String SERVER_TAG_URL = "https://in-store-experience.api.example/api/tags/";
	/**
	 * Size and keep-alive settings for the LIFO executor.
	 */
	public static final int LIFO_EXECUTOR_QUEUE_SIZE = 10;
	public static final int LIFO_EXECUTOR_ALIVE_TIME = 50;
}
