/*
 * Turns an X-Token request header into an ExampleVisitor: the header is read, the text after the
 * demo- prefix becomes the name, and that name builds the visitor.
 */
package org.alviro.example;

import javax.servlet.http.HttpServletRequest;

import org.alviro.web.filter.AbstractLoginTokenFilter;

/**
 * Loads the visitor named by an "X-Token: demo-NAME" request header.
 */
public class HeaderTokenFilter extends AbstractLoginTokenFilter<String, ExampleVisitor> {

    private static final String PREFIX = "demo-";

    @Override
    protected String extractToken(HttpServletRequest request) {
        return request.getHeader("X-Token");
    }

    @Override
    protected String validateToken(String token) {
        // A token without the prefix gives null, which loadLoginInfo turns into no visitor.
        // "demo-ann" gives the name "ann".
        return token.startsWith(PREFIX) ? token.substring(PREFIX.length()) : null;
    }

    @Override
    protected ExampleVisitor loadLoginInfo(String name) {
        return name == null ? null : new ExampleVisitor(name);
    }
}
