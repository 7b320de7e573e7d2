/*
 * Loads login information into the HTTP session from a token carried on the request, and lets the
 * request continue down the chain in every case. Subclasses supply three steps that run in order:
 * extractToken reads the token, validateToken turns it into an ID, and loadLoginInfo builds the
 * object stored under the session key that init reads and requires.
 */
package org.alviro.web.filter;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

/**
 * 基于Token登录信息加载过滤器
 * @param <I> TOKEN解析返回的ID泛型
 * @param <U> 加载的登录信息返回对象泛型
 */
public abstract class AbstractLoginTokenFilter<I, U> extends ServletFilterSupport {

    private final String CONFIG_LOGIN_SESSION_KEY = "sessionKey";

    /**
     * 登录信息存储于SESSION中的KEY
     */
    private String sessionKey;

    @Override
    public void doFilter(HttpServletRequest request, HttpServletResponse response, HttpSession session, FilterChain chain) throws IOException, ServletException {
        // 获取请求中的token
        String token = extractToken(request);
        if(Objects.nonNull(token)) {
            Object user = session.getAttribute(sessionKey);
            // Only a session with nothing under the key triggers validation, so once a value is
            // stored, later requests skip it even if they carry a different token. A null from
            // loadLoginInfo stores nothing, because the Servlet API treats a null value as
            // removal, so the next request with a token validates again.
            if(Objects.isNull(user)) {
                // 验证token，并加载登录信息
                I id = validateToken(token);
                // 将登录信息存放到SESSION中
                session.setAttribute(sessionKey, loadLoginInfo(id));
            }
        }
        chain.doFilter(request, response);
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
        sessionKey = config.getInitParameter(CONFIG_LOGIN_SESSION_KEY);
        if (StringUtils.isBlank(sessionKey)) {
            throw new ServletException("The init parameter 'sessionKey' must not null.");
        }
    }

    @Override
    public void destroy() {}

    /**
     * 获取请求中的token
     * @param request HTTP请求
     * @return token
     */
    protected abstract String extractToken(HttpServletRequest request);

    /**
     * 验证token并从token中提取ID
     * @param token 待验证token
     * @return 登录用户ID
     */
    protected abstract I validateToken(String token);

    /**
     * 根据ID加载登录信息
     * @param userId 用户ID
     * @return 登录信息对象
     */
    protected abstract U loadLoginInfo(I userId);

}
