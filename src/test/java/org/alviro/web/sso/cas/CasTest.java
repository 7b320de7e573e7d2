/*
 * Tests the CAS single sign-on integration. It covers a visitor manager that builds a CasUser from
 * the CAS assertion in the session, a redirect strategy that answers AJAX calls with JSON, and a
 * URL matcher that holds several ignore patterns. assertion() builds a principal whose attributes
 * are all strings, and signIn() stores it under the CAS client's session key, the place where its
 * filters keep the assertion. On each get, the manager reads that key and caches the built user in
 * the session under the Visitor class name. It rebuilds the user when the assertion changes and
 * clears the cache once the assertion is removed.
 */
package org.alviro.web.sso.cas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.WebTestSupport;
import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class CasTest extends WebTestSupport {

    private final CasHttpSessionVisitorManager visitorManager = new CasHttpSessionVisitorManager();

    private Assertion assertion(long id, long authenticationTime) {
        Map<String, Object> attributes = new HashMap<>();
        // Every attribute is a string, so the manager has to parse the id, status and create date
        // into typed fields, as the assertions check.
        attributes.put("id", String.valueOf(id));
        attributes.put("username", "carol");
        attributes.put("nickname", "Carol");
        attributes.put("status", "1");
        attributes.put("portrait", "/p/carol.png");
        attributes.put("create_date", "2024-05-06 07:08:09");
        Date authenticated = new Date(authenticationTime);
        // The same date serves as the valid-from date and the authentication date; the null is the
        // valid-until bound.
        return new AssertionImpl(new AttributePrincipalImpl("carol", attributes), authenticated, null, authenticated, new HashMap<>());
    }

    private void signIn(Assertion assertion) {
        request.getSession().setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
    }

    @Test
    void sessionVisitorIsBuiltFromTheCasAssertion() {
        signIn(assertion(42, 1000));
        CasUser user = visitorManager.get();
        // The passport is the id attribute parsed to Long, and status is parsed to Short.
        assertEquals(Long.valueOf(42), user.passport());
        assertEquals("carol", user.getUsername());
        assertEquals("Carol", user.getNickname());
        assertEquals(Short.valueOf((short) 1), user.getStatus());
        assertEquals("/p/carol.png", user.getPortrait());
        assertEquals(new Date(1000), user.getAuthenticationDate());
        // Date.getYear counts years from 1900, hence the subtraction when checking the parsed
        // create_date.
        assertEquals(2024 - 1900, user.getCreateDate().getYear());
        assertSame(user, request.getSession().getAttribute(Visitor.class.getName()));
        // contains compares by passport: 42 matches the stored user and 7 does not.
        assertTrue(visitorManager.contains((Visitor<Long>) () -> 42L));
        assertFalse(visitorManager.contains((Visitor<Long>) () -> 7L));

        Assertion undated = assertion(44, 2000);
        // The principal's attribute map is changed in place before sign-in, to show that a missing
        // create_date becomes null instead of a parse failure.
        undated.getPrincipal().getAttributes().remove("create_date");
        signIn(undated);
        assertNull(visitorManager.<Long, CasUser>get().getCreateDate());
    }

    @Test
    void visitorIsClearedWhenTheAssertionGoesAndRebuiltWhenItChanges() {
        signIn(assertion(42, 1000));
        CasUser first = visitorManager.get();
        // The assertion is unchanged, so the cached user comes back instead of being rebuilt.
        assertSame(first, visitorManager.get());

        // A different assertion, with id 43, makes the manager build a fresh user.
        signIn(assertion(43, 2000));
        CasUser second = visitorManager.get();
        assertNotSame(first, second);
        assertEquals(Long.valueOf(43), second.passport());

        // put does not replace the user derived from CAS; the next get still returns the one built
        // from the assertion.
        visitorManager.put((Visitor<Long>) () -> 99L);
        assertSame(second, visitorManager.get());

        // Once the assertion is gone, get returns null and also removes the cached user from the
        // session.
        request.getSession().removeAttribute(AbstractCasFilter.CONST_CAS_ASSERTION);
        assertNull(visitorManager.get());
        assertNull(request.getSession().getAttribute(Visitor.class.getName()));
    }

    @Test
    void ajaxRequestsGetTheJsonLoginAnswerInsteadOfARedirect() throws Exception {
        SimpleAuthenticationRedirectStrategy strategy = new SimpleAuthenticationRedirectStrategy();
        strategy.redirect(request, response, "https://cas.test/login");
        assertEquals("https://cas.test/login", response.getRedirectedUrl());

        // The X-Requested-With: XMLHttpRequest header marks an AJAX call, which gets the login
        // JSON (status 1) in the body and no redirect.
        request.addHeader("X-Requested-With", "XMLHttpRequest");
        MockHttpServletResponse ajax = new MockHttpServletResponse();
        strategy.redirect(request, ajax, "https://cas.test/login");
        assertEquals("{\"status\":1}", ajax.getContentAsString());
        assertNull(ajax.getRedirectedUrl());
    }

    @Test
    void ignorePatternsHoldSeveralExpressions() {
        // The comma-separated expression holds two patterns, and a URL matches if any one of them
        // matches its path.
        MultipleExpressionUrlPatternMatcherStrategy matcher = new MultipleExpressionUrlPatternMatcherStrategy("/app/static/*, *.css");
        // The query string does not block a match, but the static prefix must start the path, as
        // the /other case below shows.
        assertTrue(matcher.matches("http://localhost/app/static/js/a.js?v=1"));
        assertTrue(matcher.matches("http://localhost/app/theme/site.css"));
        assertFalse(matcher.matches("http://localhost/app/orders"));
        assertFalse(matcher.matches("http://localhost/other/app/static/a.js"));
        // Text that does not parse as a URL gives false rather than an exception.
        assertFalse(matcher.matches("not a url"));
    }
}
