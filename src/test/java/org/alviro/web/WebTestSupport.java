/*
 * Gives each test a mock servlet context, request and response with the library started around
 * them. Before each test the listener initializes the context and binds the request. Spring's
 * RequestContextHolder gets the same request, so both WebApplicationObjectUtils variants see it.
 * After each test the steps run in reverse, unbinding the request before the context is torn down.
 */
package org.alviro.web;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequestEvent;

import org.alviro.web.context.utils.HttpSessionLoginContextUtils;
import org.alviro.web.listener.WebApplicationContextListener;
import org.alviro.web.login.HttpSessionLoginContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Starts the library as a web application does: the start listener on the servlet context, one
 * request made current for it and for Spring's RequestContextListener.
 */
public abstract class WebTestSupport {

    protected final MockServletContext servletContext = new MockServletContext();

    protected final MockHttpServletRequest request = new MockHttpServletRequest(servletContext);

    protected final MockHttpServletResponse response = new MockHttpServletResponse();

    private final WebApplicationContextListener listener = new WebApplicationContextListener();

    @BeforeEach
    void startLibrary() {
        listener.contextInitialized(new ServletContextEvent(servletContext));
        listener.requestInitialized(new ServletRequestEvent(servletContext, request));
        // Spring's holder is separate from the library's thread-local, so it is set here as
        // Spring's RequestContextListener would set it.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
    }

    @AfterEach
    void stopLibrary() {
        RequestContextHolder.resetRequestAttributes();
        listener.requestDestroyed(new ServletRequestEvent(servletContext, request));
        listener.contextDestroyed(new ServletContextEvent(servletContext));
    }

    /**
     * Meant for use inside tests, after startLibrary has stored the application context.
     */
    @SuppressWarnings("rawtypes")
    protected HttpSessionLoginContext loginContext() {
        return HttpSessionLoginContextUtils.getLoginContext();
    }
}
