/*
 * Sets up SimpleLoginFilter under context path /app with session key visitor, login URL login, a
 * redirect switch and ignore patterns, then checks each way a request can go. Without a visitor in
 * the session, a request is redirected to /app/login, carrying the encoded original URL as
 * redirectURL when redirect is true. An XMLHttpRequest gets {"status":1} instead of a redirect. A
 * request with the session attribute, the login URL itself, ignored patterns and static files
 * reach the chain. init needs both sessionKey and loginURL.
 */
package org.alviro.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

class SimpleLoginFilterTest {

    private final MockServletContext servletContext = new MockServletContext();

    private SimpleLoginFilter filter(String redirect) throws ServletException {
        // The expected redirects start with /app, the context path set here before the config is
        // built.
        servletContext.setContextPath("/app");
        MockFilterConfig config = new MockFilterConfig(servletContext);
        config.addInitParameter("sessionKey", "visitor");
        config.addInitParameter("loginURL", "login");
        config.addInitParameter("redirect", redirect);
        config.addInitParameter("ignoreURL", "/public/*, *.txt, about");
        SimpleLoginFilter filter = new SimpleLoginFilter();
        filter.init(config);
        return filter;
    }

    private MockHttpServletResponse get(SimpleLoginFilter filter, MockHttpServletRequest request, MockFilterChain chain) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(request, response, chain);
        return response;
    }

    private MockHttpServletRequest request(String servletPath) {
        // The request URI includes /app while the servlet path excludes it, matching how a
        // container splits the two.
        MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/app" + servletPath);
        request.setServletPath(servletPath);
        return request;
    }

    @Test
    void unloggedRequestGoesToTheLoginUrlWithItsReturnAddress() throws Exception {
        MockHttpServletRequest request = request("/orders");
        request.setQueryString("page=2");
        MockFilterChain chain = new MockFilterChain();
        MockHttpServletResponse response = get(filter("true"), request, chain);
        assertEquals("/app/login?redirectURL=http%3A%2F%2Flocalhost%2Fapp%2Forders%3Fpage%3D2", response.getRedirectedUrl());
        assertNull(chain.getRequest());
    }

    @Test
    void loginUrlRulesAndTheAjaxAnswer() throws Exception {
        SimpleLoginFilter filter = filter("false");
        assertEquals("/app/login", get(filter, request("/orders"), new MockFilterChain()).getRedirectedUrl());

        MockHttpServletRequest ajax = request("/orders");
        ajax.addHeader("X-Requested-With", "XMLHttpRequest");
        MockHttpServletResponse response = get(filter, ajax, new MockFilterChain());
        // The AJAX caller gets a JSON body instead of a redirect, so a script can detect the
        // missing login.
        assertEquals("{\"status\":1}", response.getContentAsString());
        assertNull(response.getRedirectedUrl());

        MockHttpServletRequest logged = request("/orders");
        logged.getSession().setAttribute("visitor", "alice");
        MockFilterChain chain = new MockFilterChain();
        get(filter, logged, chain);
        assertNotNull(chain.getRequest());
    }

    @Test
    void ignoredUrlsAndStaticFilesPass() throws Exception {
        SimpleLoginFilter filter = filter("false");
        // /login is the login URL, /public/a, /notes.txt and /about match ignore patterns, and
        // /js/app.js and /logo.png match none, so they pass as static files.
        for (String path : new String[] { "/login", "/public/a", "/notes.txt", "/about", "/js/app.js", "/logo.png" }) {
            MockFilterChain chain = new MockFilterChain();
            get(filter, request(path), chain);
            assertNotNull(chain.getRequest(), path);
        }
        assertEquals("/app/login", get(filter, request("/aboutus"), new MockFilterChain()).getRedirectedUrl());
    }

    @Test
    void sessionKeyAndLoginUrlAreRequired() {
        MockFilterConfig config = new MockFilterConfig(servletContext);
        config.addInitParameter("sessionKey", "visitor");
        // The first config lacks loginURL and the second has no parameters at all; both must fail.
        assertThrows(ServletException.class, () -> new SimpleLoginFilter().init(config));
        assertThrows(ServletException.class, () -> new SimpleLoginFilter().init(new MockFilterConfig(servletContext)));
    }
}
