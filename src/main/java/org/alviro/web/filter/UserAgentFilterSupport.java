/*
 * Base for filters that act on the client's user agent. For each request it builds a
 * UserAgentDetector from the User-Agent and Accept headers and hands it, with the request,
 * response and chain, to the subclass's abstract doFilter. The empty init and destroy let
 * subclasses override only what they use.
 */
package org.alviro.web.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.alviro.web.enums.RequestHeader;
import org.alviro.web.support.UserAgentDetector;
import org.alviro.web.utils.WebHelper;

public abstract class UserAgentFilterSupport extends ServletFilterSupport {

    public void destroy() {

    }

    public void init(FilterConfig config) throws ServletException {

    }

    @Override
    public void doFilter(HttpServletRequest request, HttpServletResponse response, HttpSession session, FilterChain chain) throws IOException, ServletException {

        // A new detector is built per request, so no detector state is shared between requests or
        // threads.
        UserAgentDetector detector = new UserAgentDetector(WebHelper.getHeader(request, RequestHeader.USER_AGENT),
                WebHelper.getHeader(request, RequestHeader.ACCEPT));

        doFilter(detector, request, response, chain);
    }

    protected abstract void doFilter(UserAgentDetector detector,
                                   HttpServletRequest request,
                                   HttpServletResponse response,
                                   FilterChain chain) throws IOException, ServletException;
}
