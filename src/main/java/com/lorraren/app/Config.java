/*
 * Holds the API base address, site address and ISO date-time pattern (no zone).
 */
package com.lorraren.app;

public class Config {

    public static final String API_URL_PREFIX = "https://www.sportwager.example/api/v1";
    public static final String URL = "https://www.sportwager.example";
    public static final String DATE_ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    
}
