package org.alviro.web.context.utils;

import javax.servlet.ServletContext;

import org.alviro.web.login.HttpSessionLoginContext;

/**
 * 会话登录信息上下文辅助类
 */
public abstract class HttpSessionLoginContextUtils {

    private HttpSessionLoginContextUtils() {
    }

    /**
     * 获取会话登录信息上下文
     * @return 会话登录信息上下文
     */
    public static HttpSessionLoginContext getLoginContext() {
        // Resolves the web application context from the holder's servlet context under the default
        // key; if no context is stored there, the chained call throws a NullPointerException
        // rather than returning null.
        return WebApplicationContextUtils.getWebApplicationContext().getLoginContext();
    }

    /**
     * 获取会话登录信息上下文
     * @param key Servlet上下文属性键
     * @return 会话登录信息上下文
     */
    public static HttpSessionLoginContext getLoginContext(String key) {
        // The key must match the attribute name the web application context was stored under, not
        // the default class-name key.
        return WebApplicationContextUtils.getWebApplicationContext(key).getLoginContext();
    }

    /**
     * 获取会话登录信息上下文
     * @param context Servlet上下文对象
     * @return 会话登录信息上下文
     */
    public static HttpSessionLoginContext getLoginContext(ServletContext context) {
        return WebApplicationContextUtils.getWebApplicationContext(context).getLoginContext();
    }

    /**
     * 获取会话登录信息上下文
     * @param context Servlet上下文对象
     * @param key Servlet上下文属性键
     * @return 会话登录信息上下文
     */
    public static HttpSessionLoginContext getLoginContext(ServletContext context, String key) {
        return WebApplicationContextUtils.getWebApplicationContext(context, key).getLoginContext();
    }
}
