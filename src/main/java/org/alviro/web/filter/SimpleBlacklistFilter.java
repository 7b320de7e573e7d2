/*
 * Rejects requests whose remote address exactly equals an entry in a configured deny list: it sets
 * a status code, optionally forwards to a page, and does not continue the chain. init fills the
 * list and settings from the "deny", "page" and "code" parameters, and destroy empties the list.
 * All three settings are static, so every instance of this filter shares them.
 */
package org.alviro.web.filter;

import java.io.IOException;
import java.util.HashSet;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

/**
 * IP黑名单过滤器
 */
public class SimpleBlacklistFilter extends ServletFilterSupport {

    private static final String INIT_PARAM_DENY = "deny";

    private static final String INIT_PARAM_PAGE = "page";

    private static final String INIT_PARAM_CODE = "code";

    /**
     * 黑名单IP列表
     */
    private static final HashSet<String> DENY_IPS = new HashSet<>();

    private static String DENY_PAGE = null;

    private static Integer DENY_CODE = HttpServletResponse.SC_FORBIDDEN;

    @Override
    public void destroy() {
        DENY_IPS.clear();
    }

    @Override
    public void init(FilterConfig config) throws ServletException {
        final String denys = config.getInitParameter(INIT_PARAM_DENY);
        if(StringUtils.isNotBlank(denys)) {
            String[] ips = denys.split("\\|");
            // 屏蔽列表
            for (int i = 0; i < ips.length; i++) {
                DENY_IPS.add(ips[i]);
            }
        }
        // 跳转页面
        String denyPage = config.getInitParameter(INIT_PARAM_PAGE);
        if(StringUtils.isNotBlank(denyPage)) {
            DENY_PAGE = denyPage;
        }
        // 屏蔽后响应码
        String denyCode = config.getInitParameter(INIT_PARAM_CODE);
        if(StringUtils.isNotBlank(denyCode)) {
            // A non-numeric code throws NumberFormatException and initialisation fails.
            DENY_CODE = Integer.valueOf(denyCode);
        }
    }

    @Override
    public void doFilter(HttpServletRequest request, HttpServletResponse response, HttpSession session, FilterChain chain) throws IOException, ServletException {
        if (DENY_IPS.contains(request.getRemoteAddr())) {
            response.setStatus(DENY_CODE);
            if (DENY_PAGE != null) {
                request.getRequestDispatcher(DENY_PAGE).forward(request, response);
            }
            // Denied requests never reach the rest of the chain, with or without a deny page.
            return;
        }
        chain.doFilter(request, response);
    }
}
