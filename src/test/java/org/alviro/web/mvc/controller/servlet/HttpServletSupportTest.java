/*
 * Exercises a servlet base class that adds login handling and scoped attribute accessors, using
 * the mock request, response and servlet context inherited from WebTestSupport. A small
 * LoginServlet subclass logs a visitor in when the request has a name parameter and logs out
 * otherwise, then writes the current visitor's passport. The first test checks that the visitor is
 * kept in the session under the Visitor class name and is removed on logout. The second checks the
 * attribute helpers: passing null removes an attribute, and a typed getter creates and stores an
 * instance when none is present.
 */
package org.alviro.web.mvc.controller.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.WebTestSupport;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletConfig;

class HttpServletSupportTest extends WebTestSupport {

    static class LoginServlet extends HttpServletSupport {
        private static final long serialVersionUID = 1L;
        String greeting;

        /**
         * GenericServlet.init(ServletConfig) keeps the config before calling this no-argument
         * init, which is why getInitParameter works here.
         */
        @Override
        public void init() {
            greeting = getInitParameter("greeting");
        }

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // With a name, the visitor is a lambda whose passport is that name. String.valueOf
            // prints "null" when nobody is logged in instead of throwing.
            String name = req.getParameter("name");
            if (name != null) {
                login(() -> name);
            } else {
                logout();
            }
            Visitor<String> who = who();
            resp.getWriter().write(String.valueOf(who == null ? null : who.passport()));
        }
    }

    @Test
    void logsAVisitorInAndOutOfTheSession() throws Exception {
        LoginServlet servlet = new LoginServlet();
        MockServletConfig config = new MockServletConfig(servletContext, "login");
        config.addInitParameter("greeting", "hello");
        // This must come first, because getServletContext and getInitParameter both go through the
        // stored config.
        servlet.init(config);
        assertEquals("hello", servlet.greeting);
        assertSame(servletContext, servlet.getServletContext());

        request.setMethod("GET");
        request.setParameter("name", "alice");
        servlet.service(request, response);
        assertEquals("alice", response.getContentAsString());
        assertTrue(servlet.hasLogin());
        assertSame(servlet.who(), request.getSession().getAttribute(Visitor.class.getName()));

        // With the parameter gone, the second call on the same session takes the logout branch.
        request.removeAllParameters();
        servlet.service(request, response);
        assertFalse(servlet.hasLogin());
        assertNull(request.getSession().getAttribute(Visitor.class.getName()));
    }

    @Test
    void scopeAccessorsRemoveOnNullAndCreateWhenAbsent() {
        LoginServlet servlet = new LoginServlet();
        // "list" is absent, so the getter builds an ArrayList and stores it in the request's
        // session.
        ArrayList<?> created = servlet.getSessionAttribute("list", ArrayList.class);
        assertSame(created, request.getSession().getAttribute("list"));
        servlet.sessionAttribute("list", null);
        assertNull(request.getSession().getAttribute("list"));

        servlet.requestAttribute("a", "1");
        assertEquals("1", request.getAttribute("a"));
        servlet.requestAttribute("a", null);
        assertNull(request.getAttribute("a"));

        servlet.contextAttribute("c", "2");
        assertEquals("2", servletContext.getAttribute("c"));
        servlet.contextAttribute("c", null);
        assertNull(servletContext.getAttribute("c"));
        // An interface type such as Runnable yields null instead of an exception when no attribute
        // exists.
        assertNull(servlet.getContextAttribute("broken", Runnable.class));
    }
}
