/*
 * Configures SimpleMobileClientFilter with a mobile host and a strict switch, then checks which
 * clients are redirected there. With strict true the redirect keeps the request path and query,
 * and with false it goes to the bare host. Phones are recognized by agent tokens or a WAP Accept
 * type. Desktops, iPads, Android tablets and requests without headers pass through. init fails
 * without mobileServerHost.
 */
package org.alviro.web.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.servlet.ServletException;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class SimpleMobileClientFilterTest {

    private static final String IPHONE = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148";

    private String redirectOf(SimpleMobileClientFilter filter, String userAgent, String accept) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/shop/item");
        request.setQueryString("id=3");
        if (userAgent != null) {
            request.addHeader("User-Agent", userAgent);
        }
        if (accept != null) {
            request.addHeader("Accept", accept);
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockFilterChain chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        // Checked on every call: a request is either redirected or passed down the chain, never
        // both and never neither.
        assertEquals(response.getRedirectedUrl() == null, chain.getRequest() != null);
        return response.getRedirectedUrl();
    }

    private SimpleMobileClientFilter filter(String strict) throws ServletException {
        MockFilterConfig config = new MockFilterConfig();
        config.addInitParameter("mobileServerHost", "http://m.example.org");
        config.addInitParameter("strict", strict);
        SimpleMobileClientFilter filter = new SimpleMobileClientFilter();
        filter.init(config);
        return filter;
    }

    @Test
    void mobileClientsAreRedirectedToTheMobileHost() throws Exception {
        assertEquals("http://m.example.org/shop/item?id=3", redirectOf(filter("true"), IPHONE, null));
        assertEquals("http://m.example.org", redirectOf(filter("false"), IPHONE, null));
    }

    @Test
    void phonesAreMobileButDesktopsAndTabletsAreNot() throws Exception {
        SimpleMobileClientFilter filter = filter("false");
        // Each agent carries a phone marker: Android with Mobile, Windows Phone, Opera Mini or
        // BlackBerry.
        String[] mobile = {
            "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 Chrome/120.0 Mobile Safari/537.36",
            "Mozilla/5.0 (Windows Phone 10.0; Android 6.0.1; Microsoft; Lumia 950) Edge/15.15063",
            "Opera/9.80 (J2ME/MIDP; Opera Mini/9.80/37.9143; U; en) Presto/2.12.423 Version/12.16",
            "BlackBerry9700/5.0.0.351 Profile/MIDP-2.1 Configuration/CLDC-1.1",
        };
        for (String userAgent : mobile) {
            assertEquals("http://m.example.org", redirectOf(filter, userAgent, null), userAgent);
        }
        // "Nokia6300" contains no phone token, so only the WAP Accept type makes it mobile.
        assertEquals("http://m.example.org", redirectOf(filter, "Nokia6300", "text/vnd.wap.wml"));

        // The iPad agent contains Mobile and the tablet agent contains Android, yet both must
        // pass, as must a plain desktop.
        String[] notMobile = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36",
            "Mozilla/5.0 (iPad; CPU OS 17_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148",
            "Mozilla/5.0 (Linux; Android 14; SM-X710) AppleWebKit/537.36 Chrome/120.0 Safari/537.36",
        };
        for (String userAgent : notMobile) {
            assertNull(redirectOf(filter, userAgent, "text/html"), userAgent);
        }
        assertNull(redirectOf(filter, null, null));
    }

    @Test
    void mobileHostIsRequired() {
        assertThrows(ServletException.class, () -> new SimpleMobileClientFilter().init(new MockFilterConfig()));
    }
}
