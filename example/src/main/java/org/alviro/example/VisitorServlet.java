/*
 * Handles visitor actions chosen by the path info after the servlet mapping. /login stores a new
 * ExampleVisitor built from the name parameter and /logout clears it. /valid and /request write
 * their own JSON and return early. Every other path, including /login and /logout, ends with the
 * current login state and visitor.
 */
package org.alviro.example;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.alviro.web.mvc.controller.servlet.HttpServletSupport;
import org.alviro.web.utils.WebHelper;
import org.alviro.web.ws.rs.Response;

/**
 * /servlet/login?name=..., /servlet/who, /servlet/logout, /servlet/valid?passport=... and /servlet/request
 */
public class VisitorServlet extends HttpServletSupport {

    private static final long serialVersionUID = 1L;

    private ExampleService service;

    @Override
    public void init() {
        // The service is built once per servlet instance in init, before any request reaches
        // doGet.
        service = new ExampleService();
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // String.valueOf turns a missing path info into the text "null", so the equals chain still
        // runs and falls through to the status reply.
        String action = String.valueOf(request.getPathInfo());
        if (action.equals("/login")) {
            login(new ExampleVisitor(request.getParameter("name")));
        } else if (action.equals("/logout")) {
            logout();
        } else if (action.equals("/valid")) {
            WebHelper.respondJson(response, Response.ok().entity("valid", service.isValidPassport(request.getParameter("passport"))).build());
            return;
        } else if (action.equals("/request")) {
            WebHelper.respondJson(response, Response.ok().entity("ip", WebHelper.getRemoteAddr(request))
                    .entity("who", WebHelper.contextPath(getServletContext(), "servlet/who"))
                    .entity("sessionResource", String.valueOf(WebHelper.getSessionResource(request.getSession(), WebHelper.SESSION_RESOURCE)))
                    .build());
            return;
        }
        // Reached after /login, /logout or any unmatched path, so the reply shows the state the
        // action just produced.
        WebHelper.respondJson(response, Response.ok().entity("hasLogin", hasLogin()).entity("visitor", who()).build());
    }
}
