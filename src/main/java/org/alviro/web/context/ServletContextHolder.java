/*
 * Keeps the servlet context in one static field so code without a request can reach it; it reads
 * null until set.
 */
package org.alviro.web.context;

import javax.servlet.ServletContext;

/**
 * Servlet上下文持有者，由库的启动监听器设置
 */
public final class ServletContextHolder {

    private static ServletContext servletContext;

    private ServletContextHolder() {
    }

    public static ServletContext getServletContext() {
        return servletContext;
    }

    public static void setServletContext(ServletContext context) {
        servletContext = context;
    }
}
