/*
 * Ties the library to the container lifecycle. On startup it publishes the servlet context through
 * ServletContextHolder and stores a new WebApplicationContext as a context attribute. On shutdown
 * it undoes both in reverse order. For each HTTP request it binds the request to the handling
 * thread for WebApplicationObjectUtils, and it unbinds it when the request ends.
 */
package org.alviro.web.listener;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;

import org.alviro.web.context.ServletContextHolder;
import org.alviro.web.context.WebApplicationContext;
import org.alviro.web.context.support.servlet.WebApplicationObjectUtils;

/**
 * 库的启动监听器，须在web.xml中先于Spring的监听器注册：
 * 启动时设置Servlet上下文持有者并存储Web应用上下文，每个请求期间将其设为当前请求
 */
public class WebApplicationContextListener extends ServletContextListenerSupport implements ServletRequestListener {

    /**
     * The key is the context class's name, so other code can find the stored object with
     * WebApplicationContext.class.getName().
     */
    private static final String KEY = WebApplicationContext.class.getName();

    @Override
    protected void doContextInitialized(ServletContextEvent event) {
        ServletContextHolder.setServletContext(getServletContext());
        getServletContext().setAttribute(KEY, new WebApplicationContext());
    }

    @Override
    protected void doContextDestroyed(ServletContextEvent event) {
        getServletContext().removeAttribute(KEY);
        ServletContextHolder.setServletContext(null);
    }

    @Override
    public void requestInitialized(ServletRequestEvent event) {
        if (event.getServletRequest() instanceof HttpServletRequest) {
            WebApplicationObjectUtils.currentRequest((HttpServletRequest) event.getServletRequest());
        }
    }

    @Override
    public void requestDestroyed(ServletRequestEvent event) {
        // Cleared for every request, HTTP or not, so the thread does not carry a finished request
        // into the next one.
        WebApplicationObjectUtils.currentRequest(null);
    }
}
