/*
 * Carries the application's single login context, created with this object and never replaced, so
 * every getLoginContext call on one instance returns the same object.
 */
package org.alviro.web.context;

import org.alviro.web.login.HttpSessionLoginContext;
import org.alviro.web.login.core.DefaultHttpSessionLoginContext;

/**
 * Web应用上下文，存储于Servlet上下文中，键名为本类的类名
 */
public class WebApplicationContext {

    /**
     * 应用唯一的会话登录信息上下文
     */
    @SuppressWarnings("rawtypes")
    private final HttpSessionLoginContext loginContext = new DefaultHttpSessionLoginContext<>();

    @SuppressWarnings("rawtypes")
    public HttpSessionLoginContext getLoginContext() {
        return loginContext;
    }
}
