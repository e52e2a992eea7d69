package com.selravik.baseNetwork.util;

public class NetworkConstant {

    /**
     * Default HTTP session timeout in milliseconds.
     */
    public static final int HTTP_SESSION_TIMEOUT = 60000;
    /**
     * Extended session timeout in milliseconds.
     */
    public static final int WORK_LIGHT_SESSION_TIMEOUT = 120000;
    /**
     * Keep-alive time for the LIFO executor service.
     */
    public static final int LIFO_EXECUTOR_ALIVE_TIME = 50;
    /**
     * Queue size of the LIFO executor service.
     */
    public static final int LIFO_EXECUTOR_QUEUE_SIZE = 10;
    /**
     * Added as a query parameter by KompisRequest.getFinalURI when custom compression is on.
     */
    public static final String WL_COMPRESS_PARAM = "compressResponse=true";
}
