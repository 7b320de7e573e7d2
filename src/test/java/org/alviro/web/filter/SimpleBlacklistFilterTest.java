/*
 * Configures SimpleBlacklistFilter with two addresses, status 451 and a denial page. Each listed
 * remote address must get that status and a forward to the page without reaching the chain. An
 * unlisted address passes through. destroy runs after each test.
 */
package org.alviro.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class SimpleBlacklistFilterTest {

    private final SimpleBlacklistFilter filter = new SimpleBlacklistFilter();

    @AfterEach
    void destroy() {
        filter.destroy();
    }

    @Test
    void listedAddressesGetTheConfiguredStatusAndPage() throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        config.addInitParameter("deny", "10.0.0.1|10.0.0.2");
        config.addInitParameter("code", "451");
        config.addInitParameter("page", "/denied.jsp");
        filter.init(config);

        for (String address : new String[] { "10.0.0.1", "10.0.0.2" }) {
            MockHttpServletRequest request = new MockHttpServletRequest();
            request.setRemoteAddr(address);
            MockHttpServletResponse response = new MockHttpServletResponse();
            MockFilterChain chain = new MockFilterChain();
            filter.doFilter(request, response, chain);
            assertEquals(451, response.getStatus());
            assertEquals("/denied.jsp", response.getForwardedUrl());
            assertNull(chain.getRequest());
        }

        MockHttpServletRequest allowed = new MockHttpServletRequest();
        allowed.setRemoteAddr("10.0.0.3");
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(allowed, new MockHttpServletResponse(), chain);
        assertNotNull(chain.getRequest());
    }
}
