/*
 * Lets shared code use the servlet context by having each subclass supply it through
 * getServletContext.
 */
package org.alviro.web;

import javax.servlet.ServletContext;

/**
 * 可获取Servlet上下文的支持类
 */
public abstract class ServletContextSupport {

    protected abstract ServletContext getServletContext();
}
