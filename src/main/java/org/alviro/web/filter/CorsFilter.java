/*
 * Adds CORS response headers from filter init parameters and keeps OPTIONS requests from reaching
 * the rest of the chain. initFilterBean reads each parameter once into the four fields; each init
 * parameter is named after the matching response header's name. doFilterInternal then writes
 * whichever of them were configured onto every response, and a field left null means its header is
 * never written.
 */
package org.alviro.web.filter;

import java.io.IOException;
import java.util.Objects;
import java.util.StringJoiner;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alviro.lang.helper.StringHelper;
import org.alviro.web.enums.HttpMethod;
import org.alviro.web.enums.RequestHeader;
import org.alviro.web.enums.ResponseHeader;
import org.alviro.web.utils.WebHelper;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * 跨域过滤器
 */
public class CorsFilter extends OncePerRequestFilter {

    private final String PARAM_MAX_AGE = ResponseHeader.ACCESS_CONTROL_MAX_AGE.value();

    private final String PARAM_ALLOW_ORIGINS = ResponseHeader.ACCESS_CONTROL_ALLOW_ORIGIN.value();

    private final String PARAM_ALLOW_METHODS = ResponseHeader.ACCESS_CONTROL_ALLOW_METHODS.value();

    private final String PARAM_ALLOW_HEADERS = ResponseHeader.ACCESS_CONTROL_ALLOW_HEADERS.value();

    private Long accessControlMaxAge;

    private String[] accessControlAllowOrigins;

    private String[] accessControlAllowMethods;

    private String[] accessControlAllowHeaders;

    @Override
    protected void initFilterBean() throws ServletException {

        // Runs the superclass initialisation first; getFilterConfig() then supplies the init
        // parameters read below.
        super.initFilterBean();

        final FilterConfig config = getFilterConfig();

        final String maxAge = config.getInitParameter(PARAM_MAX_AGE);
        if (StringUtils.isNotBlank(maxAge)) {
            // A non-numeric value such as "1h" throws NumberFormatException here, and filter
            // initialisation fails.
            this.accessControlMaxAge = Long.valueOf(maxAge);
        }

        final String allowOrigin = config.getInitParameter(PARAM_ALLOW_ORIGINS);
        if (StringUtils.isNotBlank(allowOrigin)) {
            // Entries are split on commas and trimmed, so "a.com, b.com" gives two patterns.
            this.accessControlAllowOrigins = StringUtils.stripAll(allowOrigin.split(","));
        }

        final String allowMethods = config.getInitParameter(PARAM_ALLOW_METHODS);
        if (StringUtils.isNotBlank(allowMethods)) {
            // Split on commas only; entries are upper-cased, not trimmed, when the header is
            // written, so "get,post" becomes "GET, POST".
            this.accessControlAllowMethods = allowMethods.split(",");
        }

        final String allowHeaders = config.getInitParameter(PARAM_ALLOW_HEADERS);
        if (StringUtils.isNotBlank(allowHeaders)) {
            this.accessControlAllowHeaders = allowHeaders.split(",");
        }

    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {

        // 设置预检请求缓存时间(秒)
        if (Objects.nonNull(accessControlMaxAge)) {
            // Written back as the configured number of seconds, so "3600" is sent as "3600".
            WebHelper.setHeader(response, ResponseHeader.ACCESS_CONTROL_MAX_AGE, accessControlMaxAge.toString());
        }

        // 判断 Origin 请求头是否被允许的域名
        final String origin = WebHelper.getHeader(request, RequestHeader.ORIGIN);
        // The header echoes the request's own Origin value rather than the configured pattern, and
        // only for the first pattern StringHelper.isLike accepts. With no match, no Allow-Origin
        // header is set and the request still proceeds.
        if (StringUtils.isNotBlank(origin) && ArrayUtils.isNotEmpty(accessControlAllowOrigins)) {
            for (final String allowOrigin : accessControlAllowOrigins) {
                if (StringHelper.isLike(origin, allowOrigin)) {
                    WebHelper.setHeader(response, ResponseHeader.ACCESS_CONTROL_ALLOW_ORIGIN, origin);
                    break;
                }
            }
        }

        // 设置允许的请求方式
        if (ArrayUtils.isNotEmpty(accessControlAllowMethods)) {
            final StringJoiner joiner = new StringJoiner(", ");
            for (final String allowMethod : accessControlAllowMethods) {
                joiner.add(allowMethod.toUpperCase());
            }
            WebHelper.setHeader(response, ResponseHeader.ACCESS_CONTROL_ALLOW_METHODS, String.valueOf(joiner));
        }

        // 设置允许的请求头
        if (ArrayUtils.isNotEmpty(accessControlAllowHeaders)){
            final StringJoiner joiner = new StringJoiner(", ");
            for (String allowHeader : accessControlAllowHeaders) {
                joiner.add(allowHeader);
            }
            WebHelper.setHeader(response, ResponseHeader.ACCESS_CONTROL_ALLOW_HEADERS, String.valueOf(joiner));
        }

        // 如果是预检请求, 则不再请求后续的处理
        if (WebHelper.getMethod(request) != HttpMethod.OPTIONS) {
            // Only non-OPTIONS requests reach here; every OPTIONS request ends with just the
            // headers set above, whether or not it carried an Origin header.
            filterChain.doFilter(request, response);
        }
    }
}
