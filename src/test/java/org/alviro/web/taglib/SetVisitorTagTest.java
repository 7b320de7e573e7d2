/*
 * Checks that SetVisitorTag copies the logged-in visitor into a page attribute, and that a tag
 * built on LoginTagSupport can test for a login by session key. LoggedInTag includes its body only
 * when hasLogin(key) holds; with key left null, it follows the default login. Before any login the
 * attribute stays null and the body is skipped. After logins under the default key and then under
 * "admin", the tag exposes the matching visitor, and an unused key such as "other" reports no
 * login.
 */
package org.alviro.web.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.servlet.jsp.tagext.Tag;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.WebTestSupport;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockPageContext;

class SetVisitorTagTest extends WebTestSupport {

    static class LoggedInTag extends LoginTagSupport {
        private static final long serialVersionUID = 1L;
        private String key;

        @Override
        public int doStartTag() {
            return hasLogin(key) ? EVAL_BODY_INCLUDE : SKIP_BODY;
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    void loggedInVisitorBecomesAPageAttributeAndOpensLoginAwareTags() throws Exception {
        MockPageContext pageContext = new MockPageContext(servletContext, request, response);
        SetVisitorTag setVisitor = new SetVisitorTag();
        setVisitor.setJspContext(pageContext);
        setVisitor.setVar("visitor");
        LoggedInTag loggedIn = new LoggedInTag();
        loggedIn.setPageContext(pageContext);

        setVisitor.doTag();
        assertNull(pageContext.getAttribute("visitor"));
        assertEquals(Tag.SKIP_BODY, loggedIn.doStartTag());

        Visitor<String> visitor = () -> "alice";
        loginContext().login(visitor);
        setVisitor.doTag();
        assertSame(visitor, pageContext.getAttribute("visitor"));
        assertEquals(Tag.EVAL_BODY_INCLUDE, loggedIn.doStartTag());

        Visitor<String> admin = () -> "root";
        // A keyed login stores this visitor apart from the default one, and setSessionKey makes
        // the tag read it.
        loginContext().login("admin", admin);
        setVisitor.setSessionKey("admin");
        setVisitor.doTag();
        assertSame(admin, pageContext.getAttribute("visitor"));
        loggedIn.key = "other";
        assertEquals(Tag.SKIP_BODY, loggedIn.doStartTag());
    }
}
