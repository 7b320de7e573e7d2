/*
 * Redirects requests that look like they come from mobile clients to a configured mobile host, and
 * passes every other request down the filter chain. init reads the mobileServerHost and strict
 * parameters into static fields. The parent's doFilter then calls the per-request doFilter with a
 * detector built from the request headers, and that method reads those fields. Because the fields
 * are static, all instances of this filter in one class loader share them.
 */
package org.alviro.web.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.alviro.web.support.UserAgentDetector;

public class SimpleMobileClientFilter extends UserAgentFilterSupport {

    private static final String PARAM_STRICT_MODE = "strict";
    private static final String PARAM_MOBILE_SERVER_HOST = "mobileServerHost";

    /**
     * Stays false unless a nonblank strict value is given, so a blank value leaves whatever an
     * earlier init set.
     */
    private static boolean STRICT_MODE = false;
    private static String MOBILE_SERVER_HOST = null;

    @Override
    public void init(FilterConfig config) throws ServletException {

        String mobileServerHost = config.getInitParameter(PARAM_MOBILE_SERVER_HOST);
        // The host is checked before anything is assigned, so a failed init leaves both static
        // fields unchanged.
        if (StringUtils.isBlank(mobileServerHost)) {
            throw new ServletException("Parameter " + PARAM_MOBILE_SERVER_HOST + " is not specified.");
        }

        String strictMode = config.getInitParameter(PARAM_STRICT_MODE);
        if (StringUtils.isNotBlank(strictMode)) {
            STRICT_MODE = Boolean.parseBoolean(strictMode);
        }

        MOBILE_SERVER_HOST = mobileServerHost;
    }

    @Override
    protected void doFilter(UserAgentDetector detector,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          FilterChain chain) throws ServletException, IOException {

        if (detector.detectMobileQuick())
        {
            // Example: with host H and a request for /shop/item?id=7, strict mode redirects to
            // H/shop/item?id=7, otherwise to H alone.
            StringBuilder redirect = new StringBuilder(MOBILE_SERVER_HOST);

            // in strict mode the original path and query are kept on the mobile host
            if (STRICT_MODE)
            {
                redirect.append(request.getRequestURI());
                String queryString = request.getQueryString();
                if (StringUtils.isNotBlank(queryString)) {
                    redirect.append("?").append(queryString);
                }
            }

            response.sendRedirect(redirect.toString());
        }else
        {
            chain.doFilter(request, response);
        }
    }
}
