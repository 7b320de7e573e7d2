/*
 * Keeps the current visitor as an attribute of the current HTTP session, which it reaches through
 * the static WebApplicationObjectUtils helpers. Every operation comes in two forms. One uses this
 * instance's configured key, which defaults to the fully qualified name of the Visitor class. The
 * other takes the key from the caller, so several visitors can live side by side in one session.
 */
package org.alviro.web.login.core.spring;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.context.support.spring.WebApplicationObjectUtils;
import org.alviro.web.login.HttpSessionVisitorManager;

/**
 * 默认注册到spring中的httpSession浏览者管理
 */
public class DefaultHttpSessionVisitorManager implements HttpSessionVisitorManager {

	/**
	 * 存放浏览者的session key
	 */
	private String key = Visitor.class.getName();

	public void setHttpSessionKey( String key ) {
		// A null argument keeps the current key instead of clearing it, so the key is never null.
		this.key = Optional.ofNullable( key ).orElse( this.key );
	}

	@Override
	public <T extends Serializable, V extends Visitor<T>> V get() {
		// Uses the configured key. The type is not checked, so it only fails later, at the caller's
		// assignment, if the stored object is not the expected Visitor type.
		return WebApplicationObjectUtils.sessionAttribute( key );
	}

	@Override
	public <T extends Serializable, V extends Visitor<T>> V get(String sessionKey ) {
		return WebApplicationObjectUtils.sessionAttribute( sessionKey );
	}

	@Override
	public void remove() {
		// Removes only the attribute under the configured key; other attributes stay in the
		// session.
		WebApplicationObjectUtils.currentSession().removeAttribute( key );
	}

	@Override
	public void remove(String sessionKey ) {
		WebApplicationObjectUtils.currentSession().removeAttribute( sessionKey );
	}

	@Override
	public <T extends Serializable> void put( Visitor<T> visitor ) {
		WebApplicationObjectUtils.sessionAttribute( key, visitor );
	}

	@Override
	public <T extends Serializable> void put(String sessionKey, Visitor<T> visitor ) {
		WebApplicationObjectUtils.sessionAttribute( sessionKey, visitor );
	}

	@Override
	public <ID extends Serializable> boolean contains( Visitor<ID> visitor ) {
		Visitor<ID> v = WebApplicationObjectUtils.sessionAttribute( key );
		// Returns false when nothing is stored under the key. Otherwise it is true only if the
		// stored visitor's passport equals the given visitor's passport, so two distinct Visitor
		// objects with equal passports count as a match.
		return Objects.nonNull( v ) && v.passport().equals( visitor.passport() );
	}

	@Override
	public <ID extends Serializable> boolean contains( String sessionKey, Visitor<ID> visitor ) {
		Visitor<ID> v = WebApplicationObjectUtils.sessionAttribute( sessionKey );
		return Objects.nonNull( v ) && v.passport().equals( visitor.passport() );
	}

}
