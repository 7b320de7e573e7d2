/*
 * Maps each constant to the exact request header name, read through value() rather than name().
 */
package org.alviro.web.enums;

/**
 * HTTP请求头
 */
public enum RequestHeader {

    ACCEPT("Accept"),
    ORIGIN("Origin"),
    USER_AGENT("User-Agent"),
    X_REQUESTED_WITH("X-Requested-With");

    private final String value;

    RequestHeader(String value) {
        this.value = value;
    }

    /**
     * @return 请求头名称
     */
    public String value() {
        return value;
    }
}
