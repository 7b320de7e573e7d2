/*
 * Does the session-attribute work of the servlet variant but finds the request through Spring's
 * RequestContextHolder, which throws IllegalStateException when no request is bound to the thread.
 */
package org.alviro.web.context.support.spring;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Spring环境下的Web作用域对象辅助类，基于Spring的RequestContextHolder
 */
public abstract class WebApplicationObjectUtils {

    /**
     * @return 当前请求的会话（不存在时创建）
     */
    public static HttpSession currentSession() {
        // The cast expects the bound attributes to be ServletRequestAttributes, and the session is
        // created if absent.
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getSession();
    }

    @SuppressWarnings("unchecked")
    public static <T> T sessionAttribute(String name) {
        return (T) currentSession().getAttribute(name);
    }

    /**
     * 设置会话属性，null表示移除
     */
    public static void sessionAttribute(String name, Object value) {
        if (value == null) {
            currentSession().removeAttribute(name);
        } else {
            currentSession().setAttribute(name, value);
        }
    }
}
