/*
 * Runs a classic JSP tag that writes a script element and checks that a relative src gets the
 * servlet context path in front, and that id and class appear in that order. doStartTag returns
 * EVAL_BODY_INCLUDE, and the complete element with its closing tag is in the response after
 * doEndTag.
 */
package org.alviro.web.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.servlet.jsp.tagext.Tag;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

class ScriptTagTest {

    @Test
    void writesAScriptElementWithAContextRelativeSrc() throws Exception {
        MockServletContext servletContext = new MockServletContext();
        servletContext.setContextPath("/app");
        MockHttpServletResponse response = new MockHttpServletResponse();
        ScriptTag tag = new ScriptTag();
        // The context path comes from the servlet context inside this page context.
        tag.setPageContext(new MockPageContext(servletContext, null, response));
        tag.setId("main");
        tag.setCssClass("js");
        tag.setSrc("js/app.js");

        assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
        tag.doEndTag();
        assertEquals("<script id=\"main\" class=\"js\" src=\"/app/js/app.js\"></script>", response.getContentAsString());
    }
}
