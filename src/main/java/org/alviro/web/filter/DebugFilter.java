/*
 * Logs, at debug level, a snapshot of each request before it is handled and of its attributes
 * afterwards, by wrapping the rest of the filter chain. doFilter calls doStartDebug, then the
 * chain, then doEndDebug. The start dump covers method and URI, remote details, headers,
 * parameters, cookies and session attributes; the end dump covers request and session attributes.
 * The final collector methods copy each source into a map and hand it to an overridable overload,
 * so subclasses can change how entries are printed without changing how they are gathered.
 */
package org.alviro.web.filter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 调试过滤器，打印请求与会话中属性信息
 */
public class DebugFilter extends ServletFilterSupport {

    /**
     * The logger is named after the runtime class, so a subclass's output goes under the
     * subclass's name.
     */
    private final Log log = LogFactory.getLog(this.getClass());

    @Override
    public void destroy() {
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(HttpServletRequest request, HttpServletResponse response, HttpSession session, FilterChain chain) throws IOException, ServletException {
        // 请求开始处理
        log.debug(">>>>>>>>>>>>>>>>> BEFORE SERVICE <<<<<<<<<<<<<<<<<");
        doStartDebug(request, response);
        chain.doFilter(request, response);
        // 请求处理结束
        log.debug(">>>>>>>>>>>>>>>>>> AFTER SERVICE <<<<<<<<<<<<<<<<<");
        // When the chain throws, this end dump is skipped because nothing here catches the
        // exception.
        doEndDebug(request, response);
    }

    /**
     * 请求结束调试
     *
     * @param request  HTTP请求对象
     * @param response HTTP响应对象
     */
    protected void doEndDebug(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("------------------ REQUEST SCOPE -----------------");
        debugRequestScope(request);
        log.debug("------------------ SESSION SCOPE -----------------");
        // Session attributes are logged again after the chain, so attributes added or removed
        // while the request was handled can be compared with the start dump.
        debugSessionScope(request);
    }

    /**
     * 请求开始调试
     *
     * @param request  HTTP请求对象
     * @param response HTTP响应对象
     */
    protected void doStartDebug(final HttpServletRequest request, final HttpServletResponse response) {
        log.debug("-------------------- HTTP URL --------------------");
        log.debug(request.getMethod() + " " + request.getRequestURI());
        log.debug("------------------ REMOTE INFO -------------------");
        log.debug("IP  : " + request.getRemoteAddr());
        log.debug("HOST: " + request.getRemoteHost());
        log.debug("PORT: " + request.getRemotePort());
        log.debug("USER: " + request.getRemoteUser());
        log.debug("------------------ HTTP HEADERS ------------------");
        debugHeaders(request, response);
        log.debug("------------ HTTP REQUEST PARAMETERS -------------");
        debugParameters(request, response);
        log.debug("-------------- HTTP REQUEST COOKIES --------------");
        debugCookies(request.getCookies());
        log.debug("------------------ SESSION SCOPE -----------------");
        debugSessionScope(request);
    }

    /**
     * Http请求中头信息
     *
     * @param request  HTTP请求对象
     * @param response HTTP响应对
     */
    protected final void debugHeaders(final HttpServletRequest request, final HttpServletResponse response) {
        // Headers are collected into a HashMap, so they are logged in hash order rather than
        // request order. request.getHeader keeps only the first value of a header sent more than
        // once.
        Enumeration<String> headersEnumeration = request.getHeaderNames();
        Map<String, String> headers = new HashMap<>();
        while (headersEnumeration.hasMoreElements()) {
            String headerName = headersEnumeration.nextElement();
            headers.put(headerName, request.getHeader(headerName));
        }
        debugHeaders(headers);
    }

    /**
     * Http请求中请求参数信息
     *
     * @param request  HTTP请求对象
     * @param response HTTP响应对
     */
    protected final void debugParameters(final HttpServletRequest request, final HttpServletResponse response) {
        Enumeration<String> parameterEnumeration = request.getParameterNames();
        Map<String, String> parameters = new HashMap<>();
        while (parameterEnumeration.hasMoreElements()) {
            String parameterName = parameterEnumeration.nextElement();
            // request.getParameter returns only the first value, so a parameter sent as ?a=1&a=2
            // is logged as "a -> 1".
            parameters.put(parameterName, request.getParameter(parameterName));
        }
        debugParameters(parameters);
    }

    /**
     * Http请求中属性对象信息
     *
     * @param request HTTP请求对象
     */
    protected final void debugRequestScope(final HttpServletRequest request) {
        Map<String, Object> attributes = new HashMap<>();
        Enumeration<String> attributesEnumeration = request.getAttributeNames();
        while (attributesEnumeration.hasMoreElements()) {
            String attribute = attributesEnumeration.nextElement();
            attributes.put(attribute, request.getAttribute(attribute));
        }
        debugRequestScope(attributes);
    }

    /**
     * Http会话中属性对象信息
     *
     * @param request HTTP请求对象
     */
    protected final void debugSessionScope(final HttpServletRequest request) {
        Map<String, Object> attributes = new HashMap<>();
        // request.getSession() creates a session when none is current, so this dump never works on
        // a null session.
        Enumeration<String> attributesEnumeration = request.getSession().getAttributeNames();
        while (attributesEnumeration.hasMoreElements()) {
            String attribute = attributesEnumeration.nextElement();
            attributes.put(attribute, request.getSession().getAttribute(attribute));
        }
        debugSessionScope(attributes);
    }

    /**
     * Debug Http请求中头信息
     *
     * @param headers 当前请求的所有头信息
     */
    protected void debugHeaders(final Map<String, String> headers) {
        // Each entry is written as "name: value", for example "Accept: text/html"; override this
        // overload rather than the collector to change the format.
        headers.forEach((key, value) -> log.debug(key + ": " + value));
    }

    /**
     * Debug Http请求中请求参数信息
     *
     * @param parameters 当前请求的所有参数信息
     */
    protected void debugParameters(final Map<String, String> parameters) {
        parameters.forEach((key, value) -> log.debug(key + " -> " + value));
    }

    /**
     * Debug Http请求中的Cookies
     *
     * @param cookies HTTP请求中的Cookies
     */
    protected void debugCookies(final Cookie[] cookies) {
        // getCookies returns null, not an empty array, when the request carries no cookies, hence
        // the early return.
        if (cookies == null) {
            return;
        }
        for (Cookie cookie : cookies) {
            // One bracketed line per cookie. A cookie that has only a name and value prints
            // domain=null, maxAge=-1, path=null, version=0 and secure=false, which are the Cookie
            // defaults.
            StringJoiner stringJoiner = new StringJoiner(", ", "[", "]");
            stringJoiner.add("name=" + cookie.getName());
            stringJoiner.add("value=" + cookie.getValue());
            stringJoiner.add("domain=" + cookie.getDomain());
            stringJoiner.add("maxAge=" + cookie.getMaxAge());
            stringJoiner.add("path=" + cookie.getPath());
            stringJoiner.add("version=" + cookie.getVersion());
            stringJoiner.add("secure=" + cookie.getSecure());
            log.debug(stringJoiner.toString());
        }
    }

    /**
     * Debug Http请求中的所有属性信息
     *
     * @param attributes 当前请求的所有属性信息
     */
    protected void debugRequestScope(final Map<String, Object> attributes) {
        // Values are printed through their toString, so each line is only as informative as the
        // attribute object's toString.
        attributes.forEach((key, value) -> log.debug(key + " -> " + value));
    }

    /**
     * Debug Http会话中的所有属性信息
     *
     * @param attributes 当前会话的所有属性信息
     */
    protected void debugSessionScope(final Map<String, Object> attributes) {
        attributes.forEach((key, value) -> log.debug(key + " -> " + value));
    }

}
