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

	/**
	 * A null key keeps the current one, so the default session key, the Visitor class name, stays
	 * in force.
	 */
	public void setHttpSessionKey( String key ) {
		this.key = Optional.ofNullable( key ).orElse( this.key );
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Serializable, V extends Visitor<T>> V get() {
		// Uses the configured key. The unchecked cast only fails later, at the caller's
		// assignment, if the stored object is not the expected Visitor type.
		return (V)WebApplicationObjectUtils.sessionAttribute( key );
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Serializable, V extends Visitor<T>> V get(String seq ) {
		return (V)WebApplicationObjectUtils.sessionAttribute( seq );
	}

	@Override
	public void remove() {
		WebApplicationObjectUtils.currentSession().removeAttribute( key );
	}

	@Override
	public void remove(String seq ) {
		WebApplicationObjectUtils.currentSession().removeAttribute( seq );
	}

	@Override
	public <T extends Serializable> void put( Visitor<T> visitor ) {
		WebApplicationObjectUtils.sessionAttribute( key, visitor );
	}

	@Override
	public <T extends Serializable> void put(String seq, Visitor<T> visitor ) {
		WebApplicationObjectUtils.sessionAttribute( seq, visitor );
	}

	@SuppressWarnings("unchecked")
	@Override
	public <ID extends Serializable> boolean contains( Visitor<ID> visitor ) {
		// Two visitors count as the same only when their passports are equal. Object identity and
		// other fields are not compared.
		Visitor<ID> v = (Visitor<ID>)WebApplicationObjectUtils.sessionAttribute( key );
		// A missing session entry gives false. A null passport on the stored visitor throws, as
		// does a null visitor argument.
		return Objects.nonNull( v ) && v.passport().equals( visitor.passport() );
	}

	@SuppressWarnings("unchecked")
	@Override
	public <ID extends Serializable> boolean contains( String seq, Visitor<ID> visitor ) {
		Visitor<ID> v = (Visitor<ID>)WebApplicationObjectUtils.sessionAttribute( seq );
		return Objects.nonNull( v ) && v.passport().equals( visitor.passport() );
	}

}
