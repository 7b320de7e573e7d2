/*
 * Adapts the servlet context listener callbacks to two subclass hooks and keeps the ServletContext
 * from the start event, so getServletContext can return it to subclass code.
 */
package org.alviro.web.listener;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.alviro.web.ServletContextSupport;

public abstract class ServletContextListenerSupport extends ServletContextSupport implements ServletContextListener {

    private ServletContext servletContext;

    @Override
    protected ServletContext getServletContext() {

        return servletContext;
    }

    protected abstract void doContextInitialized(ServletContextEvent event);
    protected abstract void doContextDestroyed(ServletContextEvent event);

    public void contextInitialized(ServletContextEvent sce) {

        // Stored before the hook runs so that getServletContext already works inside
        // doContextInitialized; before the first start event it returns null.
        servletContext = sce.getServletContext();
        doContextInitialized(sce);
    }

    public void contextDestroyed(ServletContextEvent sce) {

        doContextDestroyed(sce);
    }
}
