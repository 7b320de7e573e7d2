/*
 * Lists the standard HTTP methods. parse matches a name ignoring case and gives null for unknown
 * or null input.
 */
package org.alviro.web.enums;

/**
 * HTTP请求方式
 */
public enum HttpMethod {

    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE, CONNECT;

    /**
     * 解析请求方式（忽略大小写）
     * @param method 请求方式名称
     * @return 请求方式，未知时返回null
     */
    public static HttpMethod parse(String method) {
        // Example: "post" matches POST, while "FETCH" matches nothing and ends in null.
        for (HttpMethod httpMethod : values()) {
            if (httpMethod.name().equalsIgnoreCase(method)) {
                return httpMethod;
            }
        }
        return null;
    }
}
