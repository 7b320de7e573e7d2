/*
 * Static helpers for servlet code. They read request headers, resolve the client IP through a
 * chain of proxy headers, build paths under the context path, write JSON bodies and fetch a
 * per-session resource object. The JSON writers either take a ready string or serialize a Response
 * through its toString, and every overload ends in the three-argument string variant.
 * getSessionResource creates the stored object on first use under the given key and returns that
 * same object on later calls.
 */
package org.alviro.web.utils;

import java.io.IOException;
import java.util.Objects;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.alviro.lang.helper.Assert;
import org.alviro.web.context.session.HttpSessionResource;
import org.alviro.web.context.session.HttpSessionResourceSupport;
import org.alviro.web.enums.HttpMethod;
import org.alviro.web.enums.RequestHeader;
import org.alviro.web.enums.ResponseHeader;
import org.alviro.web.scope.StandardHttpSessionKey;
import org.alviro.web.ws.rs.Response;

/**
 * @name Web 辅助类
 */
public final class WebHelper implements StandardHttpSessionKey {
	/**
	 * ajax XMLHttpRequest
	 */
	private static final String X_REQUESTED_WITH_AJAX = "XMLHttpRequest";

	/**
	 * @name 判断是否为ajax请求
	 */
	public static boolean isXMLHttpRequest(final HttpServletRequest httpServletRequest) {
		// A missing header yields null, and equalsIgnoreCase(null) is false, so such requests
		// count as non-ajax; the match ignores case.
		return X_REQUESTED_WITH_AJAX.equalsIgnoreCase(httpServletRequest.getHeader(RequestHeader.X_REQUESTED_WITH.value()));
	}

	/**
	 * @name 构造基于ContextPath的地址
	 */
	public static String contextPath(final ServletContext context, final String subPath) {
		// subPath is checked before context, so a blank subPath is reported even when context is
		// null.
		Assert.hasText(subPath, "The sub-path can not be blank.");
		Assert.notNull(context, "The servlet context can not be null.");
		final String sep = "/";
		// A separator is added only when subPath lacks one: context path "/app" with "users" or
		// "/users" both give "/app/users".
		return subPath.startsWith(sep) ? context.getContextPath() + subPath : context.getContextPath() + sep + subPath;
	}

	/**
	 * @name 获取用户代理
	 */
	public static String getUserAgent(final HttpServletRequest httpServletRequest) {
		return httpServletRequest.getHeader(RequestHeader.USER_AGENT.value());
	}

	/**
	 * @name 获取请求头
	 */
	public static String getHeader(HttpServletRequest request, RequestHeader header) {
		return request.getHeader(header.value());
	}

	/**
	 * @name 设置响应头
	 */
	public static void setHeader(HttpServletResponse response, ResponseHeader header, String value) {
		response.setHeader(header.value(), value);
	}

	/**
	 * @name 请求方式
	 */
	public static HttpMethod getMethod(HttpServletRequest request) {
		return HttpMethod.parse(request.getMethod());
	}

	/**
	 * @name 获取请求IP
	 */
	public static String getRemoteAddr(HttpServletRequest request) {
		String ip = null;
		// X-Forwarded-For：Squid 服务代理
		String UNKNOWN = "unknown";
		// Each later header is read only while the value so far is empty or equals "unknown" in
		// any case, so the first usable header in this order wins.
		String ipAddresses = request.getHeader("X-Forwarded-For");
		if (StringUtils.isEmpty(ipAddresses) || UNKNOWN.equalsIgnoreCase(ipAddresses)) {
			// Proxy-Client-IP：apache 服务代理
			ipAddresses = request.getHeader("Proxy-Client-IP");
		}
		if (StringUtils.isEmpty(ipAddresses) || UNKNOWN.equalsIgnoreCase(ipAddresses)) {
			// WL-Proxy-Client-IP：weblogic 服务代理
			ipAddresses = request.getHeader("WL-Proxy-Client-IP");
		}
		if (StringUtils.isEmpty(ipAddresses) || UNKNOWN.equalsIgnoreCase(ipAddresses)) {
			// HTTP_CLIENT_IP：有些代理服务器
			ipAddresses = request.getHeader("HTTP_CLIENT_IP");
		}
		if (StringUtils.isEmpty(ipAddresses) || UNKNOWN.equalsIgnoreCase(ipAddresses)) {
			// X-Real-IP：nginx服务代理
			ipAddresses = request.getHeader("X-Real-IP");
		}
		// 有些网络通过多层代理，不止一个的 IP 地址，取第一个IP字符串
		if (StringUtils.isNotEmpty(ipAddresses)) {
			ip = ipAddresses.split(",")[0];
		}
		// 还是不能获取到，最后再通过request.getRemoteAddr();获取
		if (StringUtils.isEmpty(ipAddresses) || UNKNOWN.equalsIgnoreCase(ipAddresses)) {
			ip = request.getRemoteAddr();
		}
		return ip;
	}

	/**
	 * @name 将json字符串响应结果到浏览器
	 */
	public static void respondJson(final HttpServletResponse response, final String json) throws IOException {
		final String defaultCharset = "utf-8";
		// Defaults the charset to utf-8 for both the encoding and the content type.
		respondJson(response, json, defaultCharset);
	}

	/**
	 * @name 将json字符串响应结果到浏览器
	 */
	public static void respondJson(final HttpServletResponse response, final String json, final String encoding) throws IOException {
		// The charset is set before getWriter is called, because the servlet API ignores
		// setCharacterEncoding once the writer has been obtained.
		response.setCharacterEncoding(encoding);
		response.setContentType(String.format("application/json; charset=%s", encoding));
		response.getWriter().write(json);
	}

	/**
	 * @name 将json字符串响应结果到浏览器
	 */
	public static void respondJson(final HttpServletResponse response, final Response resp) throws IOException {
		// toString on Response serializes it with Jackson, so the body is the JSON form of status,
		// entity and error.
		respondJson(response, resp.toString());
	}

	/**
	 * @name 将json字符串响应结果到浏览器
	 */
	public static void respondJson(final HttpServletResponse response, final Response resp, final String encoding) throws IOException {
		respondJson(response, resp.toString(), encoding);
	}

	/**
	 * @name 获取 http session resource
	 */
	public static HttpSessionResource getSessionResource(final HttpSession session, String sessionKey) {
		final Object attribute = session.getAttribute(sessionKey);
		// An attribute of any other type under this key is replaced by a new resource, not cast,
		// so a foreign value never causes a ClassCastException here.
		if (Objects.isNull(attribute) || (!(attribute instanceof HttpSessionResource))) {
			final HttpSessionResource resource = new HttpSessionResourceSupport();
			session.setAttribute(sessionKey, resource);
			return resource;
		} else {
			return (HttpSessionResource) attribute;
		}
	}

}
