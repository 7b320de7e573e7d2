/*
 * Maps the CORS response headers to their wire names. value() gives the text to use in header
 * calls, while name() gives the upper-case constant.
 */
package org.alviro.web.enums;

/**
 * HTTP响应头
 */
public enum ResponseHeader {

    ACCESS_CONTROL_ALLOW_ORIGIN("Access-Control-Allow-Origin"),
    ACCESS_CONTROL_ALLOW_METHODS("Access-Control-Allow-Methods"),
    ACCESS_CONTROL_ALLOW_HEADERS("Access-Control-Allow-Headers"),
    ACCESS_CONTROL_MAX_AGE("Access-Control-Max-Age");

    private final String value;

    ResponseHeader(String value) {
        this.value = value;
    }

    /**
     * @return 响应头名称
     */
    public String value() {
        return value;
    }
}
