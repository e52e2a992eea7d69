/*
 * Shared numeric settings. HTTP_SESSION_TIMEOUT is in milliseconds and serves as both the connect
 * and read timeout.
 */
package com.selravik.publishingplatform.util;

public class PPLibConstant {

	public static final int LIFO_EXECUTOR_QUEUE_SIZE = 10;
	public static final int LIFO_EXECUTOR_ALIVE_TIME = 50;
	public static final int HTTP_SESSION_TIMEOUT = 60000;
}
