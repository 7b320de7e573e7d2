/*
 * Checks the token-filter template with a subclass that reads X-Token, turns "token-42" into the
 * id 42 and loads the text "user 42". A request without the header passes down the chain and
 * leaves the session key unset. A request with the header gets the loaded value stored under the
 * sessionKey init parameter. init without sessionKey fails with ServletException.
 */
package org.alviro.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class AbstractLoginTokenFilterTest {

    static class HeaderTokenFilter extends AbstractLoginTokenFilter<Long, String> {
        @Override
        protected String extractToken(HttpServletRequest request) {
            return request.getHeader("X-Token");
        }

        @Override
        protected Long validateToken(String token) {
            // Cuts off the first six characters, the length of "token-", so "token-42" gives 42L.
            return Long.valueOf(token.substring("token-".length()));
        }

        @Override
        protected String loadLoginInfo(Long userId) {
            return "user " + userId;
        }
    }

    @Test
    void tokenLoadsTheLoginInformationIntoTheSession() throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        // The session key comes from this init parameter; the assertions below read the session
        // under "login".
        config.addInitParameter("sessionKey", "login");
        HeaderTokenFilter filter = new HeaderTokenFilter();
        filter.init(config);

        MockHttpServletRequest anonymous = new MockHttpServletRequest();
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(anonymous, new MockHttpServletResponse(), chain);
        assertNull(anonymous.getSession().getAttribute("login"));
        // A recorded request shows the anonymous call was passed on rather than stopped.
        assertNotNull(chain.getRequest());

        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("X-Token", "token-42");
        filter.doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
        assertEquals("user 42", request.getSession().getAttribute("login"));
    }

    @Test
    void sessionKeyIsRequired() {
        assertThrows(ServletException.class, () -> new HeaderTokenFilter().init(new MockFilterConfig()));
    }
}
