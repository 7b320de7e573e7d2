/*
 * Exposes the current visitor to the page when var is set. It gets the login context from the web
 * application context and asks who is logged in for sessionKey or, without one, the default. A
 * non-null result is stored under var in the JSP context.
 */
package org.alviro.web.taglib;

import java.util.Objects;

import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.context.WebApplicationContext;
import org.alviro.web.context.utils.WebApplicationContextUtils;
import org.alviro.web.login.HttpSessionLoginContext;

public class SetVisitorTag extends SimpleTagSupport {

	private String var;

	private String sessionKey;

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	@Override
	public void doTag() {
		if (Objects.nonNull(var)) {
			WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext();
			HttpSessionLoginContext loginContext = webApplicationContext.getLoginContext();
			Visitor<?> visitor = Objects.nonNull(sessionKey) ? loginContext.who(sessionKey) : loginContext.who();
			// With no visitor the attribute is not set, so any earlier value under var stays.
			if (Objects.nonNull(visitor)) {
				getJspContext().setAttribute(var, visitor);
			}
		}
	}
}
