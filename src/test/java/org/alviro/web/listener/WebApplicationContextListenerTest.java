/*
 * Drives the listener through a full servlet-context and request lifecycle against Spring mock
 * objects and checks the shared state it publishes, then clears. contextInitialized has to run
 * before requestInitialized, because the assertions read a web application context that the
 * listener stores in two places: as a servlet-context attribute keyed by the WebApplicationContext
 * class name, and in static holders reached through the utility classes. Teardown calls
 * requestDestroyed and then contextDestroyed, after which the current request, the stored context
 * and the held servlet context must all read as null.
 */
package org.alviro.web.listener;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequestEvent;

import org.alviro.web.context.ServletContextHolder;
import org.alviro.web.context.WebApplicationContext;
import org.alviro.web.context.support.servlet.WebApplicationObjectUtils;
import org.alviro.web.context.utils.HttpSessionLoginContextUtils;
import org.alviro.web.context.utils.WebApplicationContextUtils;
import org.alviro.web.login.core.DefaultHttpSessionLoginContext;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

class WebApplicationContextListenerTest {

    @Test
    void setsUpTheLibraryAndClearsItOnTheWayOut() {
        MockServletContext servletContext = new MockServletContext();
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
        WebApplicationContextListener listener = new WebApplicationContextListener();

        listener.contextInitialized(new ServletContextEvent(servletContext));
        listener.requestInitialized(new ServletRequestEvent(servletContext, request));

        assertSame(servletContext, ServletContextHolder.getServletContext());
        WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(servletContext);
        assertNotNull(context);
        assertSame(context, servletContext.getAttribute(WebApplicationContext.class.getName()));
        assertSame(context, WebApplicationContextUtils.getWebApplicationContext());
        assertTrue(HttpSessionLoginContextUtils.getLoginContext() instanceof DefaultHttpSessionLoginContext);
        // The login context found through the servlet context is the very object the web
        // application context returns, so both lookups share one instance.
        assertSame(context.getLoginContext(), HttpSessionLoginContextUtils.getLoginContext(servletContext));
        // MockHttpServletRequest.getSession creates the session on first call, and the listener's
        // per-request holder must expose that same session.
        assertSame(request.getSession(), WebApplicationObjectUtils.currentSession());

        listener.requestDestroyed(new ServletRequestEvent(servletContext, request));
        listener.contextDestroyed(new ServletContextEvent(servletContext));

        // These nulls matter because the holders are static and would otherwise carry this context
        // into later tests in the same JVM.
        assertNull(WebApplicationObjectUtils.currentRequest());
        assertNull(WebApplicationContextUtils.getWebApplicationContext(servletContext));
        assertNull(ServletContextHolder.getServletContext());
    }
}
