/*
 * Gives login-aware classic tags one check: it looks up the application's login context through
 * the servlet context and asks whether there is a login for the given key or, with no key, the
 * default one.
 */
package org.alviro.web.taglib;

import java.util.Objects;

import javax.servlet.jsp.tagext.TagSupport;

import org.alviro.web.context.WebApplicationContext;
import org.alviro.web.context.utils.WebApplicationContextUtils;
import org.alviro.web.login.HttpSessionLoginContext;

public abstract class LoginTagSupport extends TagSupport {

	protected boolean hasLogin(String key){
		WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(this.pageContext.getServletContext());
		HttpSessionLoginContext loginContext = webApplicationContext.getLoginContext();

        return Objects.nonNull(key) ? loginContext.hasLogin(key) : loginContext.hasLogin();
	}

}
