/*
 * Drives CorsFilter with origin patterns, lower-case methods, allowed headers and a max age, then
 * checks which Origin values get CORS headers back. A matching origin is echoed back with the
 * other headers, methods upper-cased and each list joined with a comma and a space. Origins that
 * only begin with an allowed pattern get no Allow-Origin header. An OPTIONS preflight gets the
 * headers but never reaches the chain.
 */
package org.alviro.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class CorsFilterTest {

    private final CorsFilter filter = new CorsFilter();

    @BeforeEach
    void init() throws Exception {
        MockFilterConfig config = new MockFilterConfig("cors");
        config.addInitParameter("Access-Control-Allow-Origin", "http://*.example.org,https://app.test");
        config.addInitParameter("Access-Control-Allow-Methods", "get,post");
        config.addInitParameter("Access-Control-Allow-Headers", "Content-Type,X-Token");
        config.addInitParameter("Access-Control-Max-Age", "600");
        filter.init(config);
    }

    /**
     * Builds a request to /data with one Origin header, runs it through the filter and returns the
     * response. The chain argument lets callers check whether the request was passed on.
     */
    private MockHttpServletResponse send(String method, String origin, MockFilterChain chain) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/data");
        request.addHeader("Origin", origin);
        MockHttpServletResponse response = new MockHttpServletResponse();
        filter.doFilter(request, response, chain);
        return response;
    }

    @Test
    void matchingOriginGetsTheCorsHeaders() throws Exception {
        MockFilterChain chain = new MockFilterChain();
        MockHttpServletResponse response = send("GET", "http://shop.example.org", chain);
        assertEquals("http://shop.example.org", response.getHeader("Access-Control-Allow-Origin"));
        // The configured "get,post" comes back upper-cased and re-joined as "GET, POST".
        assertEquals("GET, POST", response.getHeader("Access-Control-Allow-Methods"));
        assertEquals("Content-Type, X-Token", response.getHeader("Access-Control-Allow-Headers"));
        assertEquals("600", response.getHeader("Access-Control-Max-Age"));
        assertNotNull(chain.getRequest());
    }

    @Test
    void originPatternsMatchTheWholeOrigin() throws Exception {
        assertEquals("https://app.test", send("GET", "https://app.test", new MockFilterChain()).getHeader("Access-Control-Allow-Origin"));
        // Both origins start with an allowed value but carry extra text at the end, so neither may
        // be accepted.
        assertNull(send("GET", "http://shop.example.org.evil.com", new MockFilterChain()).getHeader("Access-Control-Allow-Origin"));
        assertNull(send("GET", "https://app.test.evil.com", new MockFilterChain()).getHeader("Access-Control-Allow-Origin"));
    }

    @Test
    void preflightRequestStopsAtTheFilter() throws Exception {
        MockFilterChain chain = new MockFilterChain();
        MockHttpServletResponse response = send("OPTIONS", "http://shop.example.org", chain);
        assertEquals("GET, POST", response.getHeader("Access-Control-Allow-Methods"));
        // A null recorded request means the filter answered the preflight itself.
        assertNull(chain.getRequest());
    }
}
