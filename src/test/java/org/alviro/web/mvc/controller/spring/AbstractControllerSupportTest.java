/*
 * Wires an annotation-style controller to a hand-built Spring StaticWebApplicationContext and to
 * the mock request and response, then checks its login, message, context-path, header and
 * session-attribute helpers. The context registers a HttpSessionLoginContextBean singleton, with a
 * DefaultHttpSessionVisitorManager injected as its visitorManager property, and one static
 * message. refresh must run before the controller reads beans or messages. The assertions show
 * that login and logout pass through that visitor manager, so the visitor lands in the session
 * under the Visitor class name and the login context accepts its passport as valid.
 */
package org.alviro.web.mvc.controller.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.WebTestSupport;
import org.alviro.web.context.utils.HttpSessionLoginContextUtils;
import org.alviro.web.enums.ResponseHeader;
import org.alviro.web.login.core.spring.DefaultHttpSessionVisitorManager;
import org.alviro.web.login.core.spring.HttpSessionLoginContextBean;
import org.junit.jupiter.api.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.web.context.support.StaticWebApplicationContext;

class AbstractControllerSupportTest extends WebTestSupport {

    static class ExampleController extends AnnotationControllerSupport {
    }

    @Test
    void controllerLogsInThroughTheSpringVisitorManager() {
        StaticWebApplicationContext applicationContext = new StaticWebApplicationContext();
        applicationContext.setServletContext(servletContext);
        // MutablePropertyValues injects the manager through the bean's visitorManager property
        // when the singleton is created.
        applicationContext.registerSingleton("loginContextBean", HttpSessionLoginContextBean.class,
                new MutablePropertyValues().add("visitorManager", new DefaultHttpSessionVisitorManager()));
        // The message is registered for the JVM default locale, which is the one that
        // getMessage("greeting") resolves in this test.
        applicationContext.getStaticMessageSource().addMessage("greeting", Locale.getDefault(), "hello");
        applicationContext.refresh();

        ExampleController controller = new ExampleController();
        controller.setApplicationContext(applicationContext);
        controller.setHttpServletRequest(request);
        controller.setHttpServletResponse(response);
        controller.setLoginContext(HttpSessionLoginContextUtils.getLoginContext());

        // This checks that the static login context handed to the controller is backed by the bean
        // registered above.
        assertTrue(loginContext().getVisitorManager() instanceof DefaultHttpSessionVisitorManager);
        Visitor<Long> visitor = () -> 7L;
        controller.login(visitor);
        assertSame(visitor, controller.who());
        assertSame(visitor, request.getSession().getAttribute(Visitor.class.getName()));
        // The login context validates by the passport value 7, not by the lambda object.
        assertTrue(loginContext().isValid(7L));
        controller.logout();
        assertNull(controller.who());

        assertEquals("hello", controller.getMessage("greeting"));
        // An unknown key returns the given default rather than failing.
        assertEquals("fallback", controller.getMessage("missing", "fallback"));
        assertEquals(servletContext.getContextPath(), controller.getContextPath());
        controller.setHeader(ResponseHeader.ACCESS_CONTROL_MAX_AGE, "5");
        assertEquals("5", response.getHeader("Access-Control-Max-Age"));

        // The first call creates and stores an AtomicInteger, the second returns that same
        // instance, and a null value then removes it.
        AtomicInteger counter = controller.getSessionAttribute("counter", AtomicInteger.class);
        assertSame(counter, controller.getSessionAttribute("counter", AtomicInteger.class));
        controller.sessionAttribute("counter", null);
        assertNull(request.getSession().getAttribute("counter"));
    }
}
