/*
 * Subclasses DebugFilter so that each debug hook collects what it receives instead of logging it,
 * then checks when the hooks run. Headers and parameters are captured. Request and session
 * attributes set inside the chain still appear, which shows the scope hooks run after the chain.
 */
package org.alviro.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class DebugFilterTest {

    @Test
    void logsTheRequestBeforeAndItsScopesAfterTheChain() throws Exception {
        Map<String, Object> logged = new HashMap<>();
        // All four hooks write into one map, so each test key must be unique across scopes for the
        // assertions to tell them apart.
        DebugFilter filter = new DebugFilter() {
            @Override
            protected void debugHeaders(Map<String, String> headers) {
                logged.putAll(headers);
            }

            @Override
            protected void debugParameters(Map<String, String> parameters) {
                logged.putAll(parameters);
            }

            @Override
            protected void debugRequestScope(Map<String, Object> attributes) {
                logged.putAll(attributes);
            }

            @Override
            protected void debugSessionScope(Map<String, Object> attributes) {
                logged.putAll(attributes);
            }
        };
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/debug");
        request.addHeader("X-Test", "header");
        request.setParameter("q", "parameter");
        request.setCookies(new Cookie("c", "v"));
        // The chain stands in for the application and sets one request and one session attribute.
        // They can be logged only if the filter reads the scopes after calling it.
        FilterChain chain = (req, res) -> {
            req.setAttribute("set.during.chain", "request");
            ((HttpServletRequest) req).getSession().setAttribute("session.during.chain", "session");
        };

        filter.doFilter(request, new MockHttpServletResponse(), chain);

        assertEquals("header", logged.get("X-Test"));
        assertEquals("parameter", logged.get("q"));
        assertEquals("request", logged.get("set.during.chain"));
        assertEquals("session", logged.get("session.during.chain"));
    }
}
