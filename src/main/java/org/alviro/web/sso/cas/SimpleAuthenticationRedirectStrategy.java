/*
 * CAS redirect strategy that answers AJAX requests, as detected by WebHelper.isXMLHttpRequest,
 * with the Response.SIMPLE_LOGIN JSON body instead of a redirect. Script callers therefore get a
 * reply they can parse. Other requests get a plain redirect to the given URL.
 */
package org.alviro.web.sso.cas;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.alviro.web.utils.WebHelper;
import org.alviro.web.ws.rs.Response;
import org.jasig.cas.client.authentication.AuthenticationRedirectStrategy;

/**
 * 简易认证重定向实现
 *
 * 增加检查是否为AJAX异步请求
 * 
 * @see org.jasig.cas.client.authentication.DefaultAuthenticationRedirectStrategy
 */
public class SimpleAuthenticationRedirectStrategy implements AuthenticationRedirectStrategy {

	public SimpleAuthenticationRedirectStrategy() {
	}

	public void redirect(final HttpServletRequest request, final HttpServletResponse response,
			final String potentialRedirectUrl) throws IOException {
		// 如果是AJAX请求则进行响应JSON字符串
		if (WebHelper.isXMLHttpRequest(request)) {
			WebHelper.respondJson(response, Response.SIMPLE_LOGIN);
		} else {
			// 不是AJAX则进行认证重定向
			response.sendRedirect(potentialRedirectUrl);
		}
	}

}
