/*
 * Wires a service to the login context of the current web application context when the service is
 * constructed. If no application context is available, the login context stays unset until
 * setLoginContext is called.
 */
package org.alviro.web.service.servlet;

import java.util.Objects;

import org.alviro.web.context.WebApplicationContext;
import org.alviro.web.context.utils.WebApplicationContextUtils;
import org.alviro.web.service.BaseService;

public abstract class ServiceSupport extends BaseService {

	protected ServiceSupport() {
		WebApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext();
		if (Objects.nonNull(applicationContext)) {
			setLoginContext(applicationContext.getLoginContext());
		}
	}

}
