/*
 * Base for services that need the current login state. Each method delegates to the
 * HttpSessionLoginContext, either under the context's default session key or under an explicit
 * one. The login context must be set, through setLoginContext or a subclass, before any call.
 * Visitor lookups are unchecked casts, so a wrong Visitor type chosen by the caller fails with
 * ClassCastException only where the result is used.
 */
package org.alviro.web.service;

import java.io.Serializable;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.login.HttpSessionLoginContext;
import org.hibernate.service.Service;

public abstract class BaseService implements Service {

	/** 登录上下文 */
	protected HttpSessionLoginContext loginContext;

	public void setLoginContext(HttpSessionLoginContext loginContext) {
		this.loginContext = loginContext;
	}

	public <T extends Serializable, V extends Visitor<T>> V who() {
		return (V) loginContext.who();
	}

	/**
	 * Reads the visitor stored under sessionKey instead of the default key.
	 */
	public <T extends Serializable, V extends Visitor<T>> V who(String sessionKey) {
		return (V) loginContext.who(sessionKey);
	}

	public boolean hasLogin() {
		return loginContext.hasLogin();
	}

	public boolean hasLogin(String key) {
		return loginContext.hasLogin(key);
	}

	public <T extends Serializable> boolean hasLogin(Visitor<T> visitor) {
		return loginContext.hasLogin(visitor);
	}

	public <T extends Serializable> boolean hasLogin(String sessionKey, Visitor<T> visitor) {
		return loginContext.hasLogin(sessionKey, visitor);
	}

	public <T extends Serializable> boolean isValidPassport(T passport) {
		return loginContext.isValid(passport);
	}

	public <T extends Serializable> boolean isInvalidPassport(T passport) {
		return loginContext.isInvalid(passport);
	}

	/**
	 * Same lookup as who(); both names reach loginContext.who().
	 */
	public <T extends Serializable, V extends Visitor<T>> V currentVisitor() {
		return (V) loginContext.who();
	}

	public <T extends Serializable, V extends Visitor<T>> V currentVisitor(String sessionKey) {
		return (V) loginContext.who(sessionKey);
	}

	/**
	 * Delegates to hasAuthentication() on the login context, not to a separate authorization
	 * check.
	 */
	public boolean hasAuthorization() {
		return loginContext.hasAuthentication();
	}

	public boolean hasAuthentication(String key) {
		return loginContext.hasAuthentication(key);
	}

	public <T extends Serializable> boolean hasAuthentication(Visitor<T> visitor) {
		return loginContext.hasAuthentication(visitor);
	}

	public <T extends Serializable> boolean hasAuthentication(String sessionKey, Visitor<T> visitor) {
		return loginContext.hasAuthentication(sessionKey, visitor);
	}

}
