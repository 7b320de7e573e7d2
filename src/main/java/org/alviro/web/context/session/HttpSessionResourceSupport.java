/*
 * Gives an empty, serializable default for the per-session resource type.
 */
package org.alviro.web.context.session;

/**
 * 默认的HTTP会话资源
 */
public class HttpSessionResourceSupport implements HttpSessionResource {

    private static final long serialVersionUID = 1L;
}
