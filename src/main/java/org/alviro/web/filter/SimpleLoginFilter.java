/*
 * Blocks requests from sessions that hold no login information, unless the path is on an ignore
 * list, and sends them to a configured login page. init reads the parameters, requires sessionKey
 * and loginURL, and builds ignoreURLs. doFilter then checks the session attribute; for a request
 * that is not logged in, it lets ignored paths through, answers AJAX requests with a fixed
 * response body, and redirects all others. Ignore patterns and the request path are both compared
 * with the context path prefixed.
 */
package org.alviro.web.filter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.alviro.web.utils.WebHelper;
import org.alviro.web.ws.rs.Response;

/**
 * 登录过滤器
 */
public class SimpleLoginFilter extends ServletFilterSupport {

    private Log log = LogFactory.getLog(this.getClass());

    /**
     * 登录信息存储于SESSION中的KEY
     */
    private final String CONFIG_LOGIN_SESSION_KEY = "sessionKey";

    private final String CONFIG_LOGIN_URL = "loginURL";

    private String sessionKey;

    private String loginURL;

    private final String CONFIG_IGNOREURL = "ignoreURL";

    private final String CONFIG_REDIRECT = "redirect";

    private final String CONFIG_REDIRECT_PARAM = "redirectParam";

    private final String CONFIG_ENCODING = "encode";

    private final String CONFIG_IGNORE_STATIC_RESOURCE = "ignoreStaticResource";

    private String ignoreURL;

    private boolean redirect = false;

    private String redirectParam = "redirectURL";

    /**
     * This is the charset name passed to URLEncoder.encode when redirect is on; the default "UTF8"
     * is an accepted alias of UTF-8.
     */
    private String encoding = "UTF8";

    private boolean ignoreStaticResource = true;

    /**
     * Patterns are built once by initIgnoreURL and only read afterwards; each entry is either
     * prefixed with the context path or starts with "*".
     */
    private List<String> ignoreURLs = new ArrayList<>();

    private void doAssert(String key, String val) throws ServletException {
        if (StringUtils.isBlank(val)) {
            throw new ServletException("Init parameter " + key + " can not be empty.");
        }
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        sessionKey = getInitParameter(filterConfig, CONFIG_LOGIN_SESSION_KEY, null);
        loginURL = getInitParameter(filterConfig, CONFIG_LOGIN_URL, null);
        ignoreURL = getInitParameter(filterConfig, CONFIG_IGNOREURL, null);
        // Only a value Boolean.valueOf reads as true (case-insensitive "true") turns on appending
        // the original URL to the login redirect; a missing parameter gives false.
        redirect = Boolean.valueOf(filterConfig.getInitParameter(CONFIG_REDIRECT));
        encoding = getInitParameter(filterConfig, CONFIG_ENCODING, encoding);
        // When the parameter is absent, the default "true" applies; any other value, such as
        // "yes", turns the static-resource patterns off.
        ignoreStaticResource = Boolean.valueOf(getInitParameter(filterConfig, CONFIG_IGNORE_STATIC_RESOURCE, Boolean.TRUE.toString()));
        redirectParam = getInitParameter(filterConfig, CONFIG_REDIRECT_PARAM, redirectParam);
        // These checks run after all reads and before initIgnoreURL, which calls
        // loginURL.startsWith and so needs a non-null login URL.
        doAssert(CONFIG_LOGIN_SESSION_KEY, sessionKey);
        doAssert(CONFIG_LOGIN_URL, loginURL);
        initIgnoreURL(filterConfig.getServletContext());
    }

    @Override
    public void doFilter(HttpServletRequest request, HttpServletResponse response, HttpSession session, FilterChain chain) throws IOException, ServletException {
        // The ignore list is consulted only for requests that are not logged in; logged-in
        // requests always continue.
        if (!isLogin(request, response, session)) {
            doLogin(request, response, chain);
        } else {
            chain.doFilter(request, response);
        }
    }

    @Override
    public void destroy() {
    }


    /**
     * 判断是否已经登录
     * @param request HTTP请求
     * @param response HTTP响应
     * @param session HTTP请求中的会话
     * @return true：表示真正的已经登录 false：表示未登录
     */
    protected boolean isLogin(HttpServletRequest request, HttpServletResponse response, HttpSession session) {
        Object loginInfo = session.getAttribute(sessionKey);
        return loginInfo != null;
    }

    protected boolean isXMLHttpRequest(HttpServletRequest request) {
        return WebHelper.isXMLHttpRequest(request);
    }

    /**
     * 判断是否在忽略列表中
     *
     * @param requestURI 请求URI
     * @return true：表示在忽略列表中 false表示不在中
     */
    protected boolean isIgnoreURL(String requestURI) {
        for (String ignoreURL : ignoreURLs) {
            if (ignoreURL.startsWith("*")) {
                ignoreURL = StringUtils.substringAfter(ignoreURL, "*");
                if (requestURI.endsWith(ignoreURL)) {
                    return true;
                }
            } else if (ignoreURL.endsWith("*")) {
                ignoreURL = StringUtils.substringBeforeLast(ignoreURL, "*");
                if (requestURI.startsWith(ignoreURL)) {
                    return true;
                }
            } else {
                if (requestURI.equals(ignoreURL)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 执行登录操作
     * @param request HTTP请求
     * @param response HTTP响应
     * @param chain 过滤链
     * @throws IOException IO异常
     * @throws ServletException Servlet异常
     */
    protected void doLogin(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
        if (isIgnoreURL(getRequestPath(request))) {
            chain.doFilter(request, response);
            return;
        }
        if (isXMLHttpRequest(request)) {
            doAjaxLogin(request, response);
        } else {
            doNormalLogin(request, response);
        }
    }

    /**
     * AJAX请求重定向
     * @param request HTTP请求
     * @param response HTTP响应
     * @throws IOException IO异常
     * @throws ServletException Servlet异常
     */
    protected void doAjaxLogin(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Only the body is written here; no redirect, status or content type is set.
        response.getWriter().write(Response.SIMPLE_LOGIN.toString());
    }

    /**
     * 一般请求重定向
     * @param request HTTP请求
     * @param response HTTP响应
     * @throws IOException IO异常
     */
    protected void doNormalLogin(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.sendRedirect(getLoginURL(request));
    }

    /**
     * 拼接需要重定向的URL
     * @param request HTTP请求
     * @return 需要重定向的URL
     */
    protected String getLoginURL(HttpServletRequest request) {
        String queryString = request.getQueryString();
        String requestURL = request.getRequestURL().toString();
        if (redirect) {
            StringBuilder fullLoginURL = new StringBuilder();
            if (queryString != null) {
                requestURL = requestURL + "?" + queryString;
            }
            try {
                requestURL = URLEncoder.encode(requestURL, encoding);
            } catch (UnsupportedEncodingException e) {
                log.error(e.getMessage(), e);
                // An unknown encoding name falls back to the plain login URL, dropping the return
                // address instead of failing the request.
                return wrapURL(request.getServletContext(), loginURL);
            }
            fullLoginURL.append(loginURL)
                    .append("?")
                    .append(redirectParam)
                    .append("=")
                    .append(requestURL);
            return wrapURL(request.getServletContext(), fullLoginURL.toString());
        } else {
            return wrapURL(request.getServletContext(), loginURL);
        }
    }

    private String wrapURL(ServletContext servletContext, String url) {
        // loginURL and ignore entries are context-relative, so the context path (empty for the
        // root context) is prefixed here.
        return servletContext.getContextPath() + url;
    }

    private String getRequestPath(HttpServletRequest request) {
        String pathInfo = request.getPathInfo();
        // Rebuilds the path without the query string, in the same form the ignore patterns use;
        // for example, context "/app", servlet path "/api" and path info "/users" give
        // "/app/api/users".
        return wrapURL(request.getServletContext(), request.getServletPath() + (pathInfo != null ? pathInfo : ""));
    }

    private void initIgnoreURL(ServletContext servletContext) {
        if (ignoreStaticResource) {
            // 静态HTML
            this.ignoreURLs.add("*.html");
            // 静态资源
            this.ignoreURLs.add("*.css");
            this.ignoreURLs.add("*.js");
            // 图片
            this.ignoreURLs.add("*.jpg");
            this.ignoreURLs.add("*.png");
            // 音频视频
            this.ignoreURLs.add("*.mp3");
            this.ignoreURLs.add("*.mp4");
            // ICON、XML、JSON
            this.ignoreURLs.add("*.ico");
            this.ignoreURLs.add("*.xml");
            this.ignoreURLs.add("*.json");
        }
        if (this.ignoreURL != null) {
            String[] ignoreURLs = this.ignoreURL.split(",");
            for (String ignoreURL : ignoreURLs) {
                ignoreURL = ignoreURL.trim();
                if (ignoreURL.startsWith("/")) {
                    ignoreURL = wrapURL(servletContext, ignoreURL);
                } else if (!ignoreURL.startsWith("*")) { // 如果是模糊匹配，那么不用作任何处理
                    ignoreURL = wrapURL(servletContext, "/" + ignoreURL);
                }
                this.ignoreURLs.add(ignoreURL);
            }
        }
        // 将登录URL添加到IGNORE中
        if (!loginURL.startsWith("/")) {
            loginURL = "/" + loginURL;
        }
        // The lines above give loginURL a leading "/", and getLoginURL uses the same field. Adding
        // the login URL to the ignore list lets the login page load without being redirected to
        // itself.
        this.ignoreURLs.add(wrapURL(servletContext, loginURL));
    }

}
