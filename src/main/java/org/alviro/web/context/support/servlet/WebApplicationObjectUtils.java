/*
 * Reads and writes request, session and servlet-context attributes through a request that the
 * caller binds to the thread with currentRequest(request) and clears with currentRequest(null).
 * Each scope has a typed getter, a setter that removes the attribute on null, and a get-or-create
 * variant that builds a missing value with the no-argument constructor and stores it. Session and
 * request access need a bound request, while context access goes through ServletContextHolder
 * instead.
 */
package org.alviro.web.context.support.servlet;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.alviro.web.context.ServletContextHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet环境下的Web作用域对象辅助类，基于库的启动监听器设置的当前请求
 */
public abstract class WebApplicationObjectUtils {

    private static final Logger logger = LoggerFactory.getLogger(WebApplicationObjectUtils.class);

    /**
     * One request per thread. A pooled thread keeps its value until it is cleared, so binding and
     * clearing must be paired around each request.
     */
    private static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<>();

    /**
     * 设置当前线程的请求，null表示清除
     * @param request HTTP请求
     */
    public static void currentRequest(HttpServletRequest request) {
        if (request == null) {
            CURRENT_REQUEST.remove();
        } else {
            CURRENT_REQUEST.set(request);
        }
    }

    /**
     * @return 当前线程的请求
     */
    public static HttpServletRequest currentRequest() {
        return CURRENT_REQUEST.get();
    }

    /**
     * @return 当前请求的会话（不存在时创建）
     */
    public static HttpSession currentSession() {
        // getSession() creates a session when none exists, so even reading a session attribute can
        // start one.
        return currentRequest().getSession();
    }

    private static ServletContext currentContext() {
        return ServletContextHolder.getServletContext();
    }

    @SuppressWarnings("unchecked")
    public static <T> T sessionAttribute(String name) {
        return (T) currentSession().getAttribute(name);
    }

    public static void sessionAttribute(String name, Object value) {
        if (value == null) {
            currentSession().removeAttribute(name);
        } else {
            currentSession().setAttribute(name, value);
        }
    }

    /**
     * Example: with no attribute "visits" and clazz AtomicInteger, a new AtomicInteger(0) is
     * stored and returned, and later calls return that same object. If construction fails, null is
     * returned and nothing is stored, because the setter removes on null.
     */
    public static <T> T getSessionAttribute(String name, Class<T> clazz) {
        T value = sessionAttribute(name);
        if (value == null) {
            value = newInstance(clazz);
            sessionAttribute(name, value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T requestAttribute(String name) {
        return (T) currentRequest().getAttribute(name);
    }

    public static void requestAttribute(String name, Object value) {
        if (value == null) {
            currentRequest().removeAttribute(name);
        } else {
            currentRequest().setAttribute(name, value);
        }
    }

    public static <T> T getRequestAttribute(String name, Class<T> clazz) {
        T value = requestAttribute(name);
        if (value == null) {
            value = newInstance(clazz);
            requestAttribute(name, value);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <T> T contextAttribute(String name) {
        return (T) currentContext().getAttribute(name);
    }

    public static void contextAttribute(String name, Object value) {
        if (value == null) {
            currentContext().removeAttribute(name);
        } else {
            currentContext().setAttribute(name, value);
        }
    }

    public static <T> T getContextAttribute(String name, Class<T> clazz) {
        T value = contextAttribute(name);
        if (value == null) {
            value = newInstance(clazz);
            contextAttribute(name, value);
        }
        return value;
    }

    /**
     * 与AbstractControllerSupport相同：创建失败只记录日志并返回null
     */
    private static <T> T newInstance(Class<T> clazz) {
        try {
            // Class.newInstance needs an accessible no-argument constructor. Any Exception,
            // including one thrown by the constructor, is logged and turned into null.
            return clazz.newInstance();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }
}
