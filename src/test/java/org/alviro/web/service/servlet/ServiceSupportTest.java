/*
 * Checks that a service base class answers login questions from the shared login context that
 * WebTestSupport sets up. Before any login it reports no visitor and treats a passport as invalid.
 * Afterwards it returns the logged-in visitor and accepts only that visitor's passport. The last
 * assertion passes a distinct visitor object with an equal passport, showing that matching is by
 * passport, not by object identity.
 */
package org.alviro.web.service.servlet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.WebTestSupport;
import org.junit.jupiter.api.Test;

class ServiceSupportTest extends WebTestSupport {

    static class ExampleService extends ServiceSupport {
        private static final long serialVersionUID = 1L;
    }

    @SuppressWarnings("unchecked")
    @Test
    void serviceAsksWhoIsLoggedInAndWhetherAPassportIsValid() {
        ExampleService service = new ExampleService();
        assertFalse(service.hasLogin());
        assertTrue(service.isInvalidPassport("alice"));

        Visitor<String> visitor = () -> "alice";
        loginContext().login(visitor);

        assertTrue(service.hasLogin());
        assertSame(visitor, service.who());
        assertTrue(service.isValidPassport("alice"));
        assertFalse(service.isValidPassport("bob"));
        assertTrue(service.hasLogin((Visitor<String>) () -> "alice"));
    }
}
