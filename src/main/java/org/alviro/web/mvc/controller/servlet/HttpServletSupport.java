/*
 * Base HttpServlet that gives plain servlet code login and scope-attribute helpers without relying
 * on Spring injection. It takes the login context from the web application context when the
 * container constructs the servlet instance. The login, logout, who, hasLogin and authentication
 * methods then forward to that login context unchanged. Session, request and context attribute
 * access forwards to the static servlet-side WebApplicationObjectUtils, which finds the current
 * session, request and servlet context itself, so subclasses never pass them in.
 */
package org.alviro.web.mvc.controller.servlet;

import java.io.Serializable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.context.support.servlet.WebApplicationObjectUtils;
import org.alviro.web.context.utils.WebApplicationContextUtils;
import org.alviro.web.login.HttpSessionLoginContext;
import org.alviro.web.scope.WebScopeAccessor;

/**
 * 兼容原使用方式的方法
 * 基于Servlet规范下的原始使用方式
 */
public abstract class HttpServletSupport extends HttpServlet implements WebScopeAccessor {

	private static final long serialVersionUID = 4819305749076312302L;

	private Log log = LogFactory.getLog( getClass() );

	@Override
	public void init( ServletConfig config ) throws ServletException {
		// Only delegates to HttpServlet.init, which keeps the config for getServletConfig. A
		// subclass that overrides init must still call super.init(config), or getServletConfig
		// returns null.
		super.init( config );
	}

	/**
	 * This field initializer runs when the container constructs the servlet, before init, so the
	 * web application context must already be available at that point. The reference is captured
	 * once, so a login context that the web application context swaps in later is not seen here.
	 */
	protected HttpSessionLoginContext loginContext = WebApplicationContextUtils.getWebApplicationContext().getLoginContext();

	/**
	 * The login and authentication methods below only pass through to the shared login context.
	 * Calls without a sessionKey use its default slot, and calls with one use the slot it names.
	 */
	public <T extends Serializable> void login( Visitor<T> visitor ) {
		loginContext.login( visitor );
	}

	public <T extends Serializable> void login( String sessionKey, Visitor<T> visitor ) {
		loginContext.login( sessionKey, visitor );
	}

	public void logout() {
		loginContext.logout();
	}

	public void logout( String sessionKey ) {
		loginContext.logout( sessionKey );
	}

	public <T extends Serializable, V extends Visitor<T>> V who() {
		// Unchecked cast to whatever type the caller expects. A stored visitor of another class
		// passes through here and fails with ClassCastException at the caller's assignment.
		return (V) loginContext.who();
	}

	public <T extends Serializable, V extends Visitor<T>> V who( String sessionKey ) {
		return (V) loginContext.who( sessionKey );
	}

	public boolean hasLogin() {
		return loginContext.hasLogin();
	}

	public boolean hasLogin( String key ) {
		return loginContext.hasLogin( key );
	}

	public <T extends Serializable> boolean hasLogin( Visitor<T> visitor ) {
		return loginContext.hasLogin( visitor );
	}

	public <T extends Serializable> boolean hasLogin( String sessionKey, Visitor<T> visitor ) {
		return loginContext.hasLogin( sessionKey, visitor );
	}

	public <T extends Serializable> void openAuthentication( Visitor<T> visitor ) {
		loginContext.openAuthentication( visitor );
	}

	public <T extends Serializable> void openAuthentication( String sessionKey, Visitor<T> visitor ) {
		loginContext.openAuthentication( sessionKey, visitor );
	}

	public void closeAuthentication() {
		loginContext.closeAuthentication();
	}

	public void closeAuthentication( String sessionKey ) {
		loginContext.closeAuthentication( sessionKey );
	}

	public boolean hasAuthentication() {
		return loginContext.hasAuthentication();
	}

	public boolean hasAuthentication( String key ) {
		return loginContext.hasAuthentication( key );
	}

	public <T extends Serializable> boolean hasAuthentication( Visitor<T> visitor ) {
		return loginContext.hasAuthentication( visitor );
	}

	public <T extends Serializable> boolean hasAuthentication( String sessionKey, Visitor<T> visitor ) {
		return loginContext.hasAuthentication( sessionKey, visitor );
	}

	/**
	 * The servlet keeps no request or session of its own, so every scope helper asks
	 * WebApplicationObjectUtils afresh on each call.
	 */
	protected HttpSession currentSession() {
		return WebApplicationObjectUtils.currentSession();
	}

	/**
	 * The return type is inferred from the caller's assignment, and no type check happens here.
	 */
	@Override
	public <T> T sessionAttribute( String name ) {
		return WebApplicationObjectUtils.sessionAttribute( name );
	}

	@Override
	public <T> T getSessionAttribute( String name, Class<T> clazz ){
		return WebApplicationObjectUtils.getSessionAttribute( name, clazz );
	}

	@Override
	public void sessionAttribute( String name, Object value ) {
		WebApplicationObjectUtils.sessionAttribute( name, value );
	}

	@Override
	public <T> T requestAttribute( String name ) {
		return WebApplicationObjectUtils.requestAttribute( name );
	}

	@Override
	public <T> T getRequestAttribute( String name, Class<T> clazz ){
		return WebApplicationObjectUtils.getRequestAttribute( name, clazz );
	}

	@Override
	public void requestAttribute( String name, Object value ) {
		WebApplicationObjectUtils.requestAttribute( name, value );
	}

	@Override
	public <T> T contextAttribute( String name ) {
		// Context attributes belong to the whole web application, so every request and session
		// sees the same value.
		return WebApplicationObjectUtils.contextAttribute( name );
	}

	@Override
	public <T> T getContextAttribute( String name, Class<T> clazz ) {
		return WebApplicationObjectUtils.getContextAttribute( name, clazz );
	}

	@Override
	public void contextAttribute( String name, Object value ) {
		WebApplicationObjectUtils.contextAttribute( name, value );
	}
}
