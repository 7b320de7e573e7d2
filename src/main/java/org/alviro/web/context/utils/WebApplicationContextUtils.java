/*
 * Looks up the WebApplicationContext stored as a ServletContext attribute, either under the
 * default key (the context class's fully qualified name) or under a caller-supplied key. The
 * ServletContext is either passed in or taken from ServletContextHolder. Each lookup returns null
 * when nothing is stored under the key, and throws ClassCastException when the stored value has
 * another type.
 */
package org.alviro.web.context.utils;

import javax.servlet.ServletContext;

import org.alviro.web.context.ServletContextHolder;
import org.alviro.web.context.WebApplicationContext;

/**
 * Web应用上下文辅助类
 */
public final class WebApplicationContextUtils {

    /**
     * Web应用上下文存储于Servlet上下文中的键名
     */
    private static final String KEY = WebApplicationContext.class.getName();

    private WebApplicationContextUtils() {
    }

    /**
     * 获取Web应用上下文
     * @param context Servlet上下文对象
     * @return Web应用上下文
     */
    public static WebApplicationContext getWebApplicationContext(ServletContext context) {
        return (WebApplicationContext) context.getAttribute(KEY);
    }

    /**
     * 获取Web应用上下文
     * @param context Servlet上下文对象
     * @param key Servlet上下文属性键
     * @return Web应用上下文
     */
    public static WebApplicationContext getWebApplicationContext(ServletContext context, String key) {
        return (WebApplicationContext) context.getAttribute(key);
    }

    /**
     * 获取Web应用上下文
     * @return Web应用上下文
     */
    public static WebApplicationContext getWebApplicationContext() {
        // Reads the same default-key attribute as the overload taking a ServletContext, but from
        // whatever ServletContext ServletContextHolder returns.
        return (WebApplicationContext) ServletContextHolder.getServletContext().getAttribute(KEY);
    }

    /**
     * 获取Web应用上下文
     * @param key Servlet上下文属性键
     * @return Web应用上下文
     */
    public static WebApplicationContext getWebApplicationContext(String key) {
        return (WebApplicationContext) ServletContextHolder.getServletContext().getAttribute(key);
    }
}
