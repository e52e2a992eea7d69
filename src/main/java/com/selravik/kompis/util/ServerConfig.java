/*
 * Constant server base addresses and a context path; the REST base reuses the main server address.
 */
package com.selravik.kompis.util;

public interface ServerConfig {

    String SERVER_URI = "https://service.example";
    String AWS_SERVER_URI = "https://service2.example";
    String SERVER_CONTEXT = "/kompis";
    String REST_SERVER_URI = SERVER_URI;
}
