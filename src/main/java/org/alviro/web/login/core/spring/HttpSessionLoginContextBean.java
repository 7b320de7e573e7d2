/*
 * Spring-configurable holder whose only job is to pass an injected visitor manager on to the login
 * context taken from the web application context.
 */
package org.alviro.web.login.core.spring;

import org.alviro.web.context.utils.WebApplicationContextUtils;
import org.alviro.web.login.HttpSessionLoginContext;
import org.alviro.web.login.HttpSessionVisitorManager;

/**
 * 管理HttpSession注册在spring中使用的HttpSessionLoginContext的类,
 * 主要作用在于管理HttpSessionVisitorManager在spring的注入
 */
public class HttpSessionLoginContextBean {

	/**
	 * 从web应用上下文获取的登录上下文对象
	 */
	private HttpSessionLoginContext loginContext = WebApplicationContextUtils.getWebApplicationContext().getLoginContext();

	/**
	 * 设置注入HttpSessionVisitorManager对象
	 * @param httpSessionVisitorManager
	 */
	public void setVisitorManager( HttpSessionVisitorManager httpSessionVisitorManager ) {
		// Acts on the login context captured when this bean was constructed, so the web
		// application context must already exist before the bean is built.
		loginContext.setVisitorManager( httpSessionVisitorManager );
	}

}
