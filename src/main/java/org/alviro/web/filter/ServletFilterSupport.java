/*
 * Adapts the generic Filter entry point to an HTTP-specific one that also receives the session,
 * and offers an init-parameter lookup with a default. Subclasses implement the four-argument
 * doFilter, which the generic doFilter calls for every request.
 */
package org.alviro.web.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

public abstract class ServletFilterSupport implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // The cast assumes an HTTP request, so a non-HTTP one throws ClassCastException.
        // getSession() creates a session when the request has none, so every request passing
        // through these filters ends up with one.
        HttpSession session = ((HttpServletRequest) request).getSession();
        doFilter((HttpServletRequest) request, (HttpServletResponse) response, session, chain);
    }

    /**
     * HTTP过滤器入口
     * @param request HTTP请求
     * @param response HTTP响应
     * @param session HTTP请求中的会话
     * @param chain 过滤链
     * @throws IOException IO异常
     * @throws ServletException Servlet异常
     */
    public abstract void doFilter(HttpServletRequest request, HttpServletResponse response, HttpSession session, FilterChain chain) throws IOException, ServletException;

    protected String getInitParameter(FilterConfig filterConfig, String name, String defaultValue) {
        // Only a missing parameter (null) yields the default; a parameter set to an empty string
        // is returned as "" and is not replaced.
        return StringUtils.defaultString(filterConfig.getInitParameter(name), defaultValue);
    }
}
