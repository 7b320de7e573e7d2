/*
 * Tests the static WebHelper functions: finding the client address from request headers, building
 * context-relative paths, and fetching a per-session HttpSessionResource. getRemoteAddr falls back
 * to the socket address when no header gives a usable value. Among the headers, Proxy-Client-IP
 * outranks WL-Proxy-Client-IP, which outranks HTTP_CLIENT_IP, which outranks X-Real-IP, and an
 * X-Forwarded-For value of "unknown" is skipped. contextPath rejects a blank path or a null
 * context. getSessionResource creates the resource once and stores it under the given name.
 */
package org.alviro.web.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.alviro.web.context.session.HttpSessionResource;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

class WebHelperTest {

    @Test
    void requestHelpersGiveClientIpContextUrlsAndSessionResource() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Of a comma-separated forwarding chain, only the first, client-side entry is returned.
        request.addHeader("X-Forwarded-For", "203.0.113.7,10.0.0.1");
        assertEquals("203.0.113.7", WebHelper.getRemoteAddr(request));

        MockServletContext context = new MockServletContext();
        context.setContextPath("/app");
        assertEquals("/app/users", WebHelper.contextPath(context, "users"));
        // A leading slash on the path is not doubled.
        assertEquals("/app/users", WebHelper.contextPath(context, "/users"));

        MockHttpSession session = new MockHttpSession();
        HttpSessionResource resource = WebHelper.getSessionResource(session, WebHelper.SESSION_RESOURCE);
        assertSame(resource, WebHelper.getSessionResource(session, WebHelper.SESSION_RESOURCE));
        assertSame(resource, session.getAttribute(WebHelper.SESSION_RESOURCE));
    }

    @Test
    void remoteAddrReadsTheProxyHeadersInOrder() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setRemoteAddr("192.0.2.1");
        assertEquals("192.0.2.1", WebHelper.getRemoteAddr(request));
        request.addHeader("X-Real-IP", "198.51.100.5");
        assertEquals("198.51.100.5", WebHelper.getRemoteAddr(request));
        request.addHeader("HTTP_CLIENT_IP", "198.51.100.4");
        assertEquals("198.51.100.4", WebHelper.getRemoteAddr(request));
        request.addHeader("WL-Proxy-Client-IP", "198.51.100.3");
        assertEquals("198.51.100.3", WebHelper.getRemoteAddr(request));
        request.addHeader("Proxy-Client-IP", "198.51.100.2");
        assertEquals("198.51.100.2", WebHelper.getRemoteAddr(request));
        request.addHeader("X-Forwarded-For", "unknown");
        assertEquals("198.51.100.2", WebHelper.getRemoteAddr(request));
    }

    @Test
    void helperArgumentRulesAndForeignSessionValues() {
        MockServletContext context = new MockServletContext();
        assertThrows(IllegalArgumentException.class, () -> WebHelper.contextPath(context, " "));
        assertThrows(IllegalArgumentException.class, () -> WebHelper.contextPath(null, "users"));

        MockHttpSession session = new MockHttpSession();
        // A value of another type under the name is replaced by a new resource, stored in its
        // place.
        session.setAttribute("resource", "foreign");
        HttpSessionResource resource = WebHelper.getSessionResource(session, "resource");
        assertSame(resource, session.getAttribute("resource"));
    }
}
