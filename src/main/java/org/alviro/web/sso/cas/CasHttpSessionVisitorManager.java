/*
 * Keeps a CasUser in the HTTP session, derived from the CAS assertion that the CAS client stores
 * in the session. Reads go through get, which clears or rebuilds the cached user so it follows the
 * current assertion. put accepts only CasUser instances, and contains compares the passports of
 * the cached and given visitors. The overloads without a key use the inherited httpSessionKey.
 */
package org.alviro.web.sso.cas;

import java.io.Serializable;
import java.util.Objects;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.context.support.spring.WebApplicationObjectUtils;
import org.alviro.web.login.AbstractConfigurableHttpSessionVisitorManager;
import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.validation.Assertion;

public class CasHttpSessionVisitorManager extends AbstractConfigurableHttpSessionVisitorManager {

	@Override
	public <T extends Serializable, V extends Visitor<T>> V get() {
		return get(this.httpSessionKey);
	}

	@Override
	public <T extends Serializable, V extends Visitor<T>> V get(String sessionKey) {
		// sessionKey is the session attribute name that holds this manager's CasUser.
		CasUser casUser = WebApplicationObjectUtils.sessionAttribute(sessionKey);
		Assertion assertion = WebApplicationObjectUtils.sessionAttribute(AbstractCasFilter.CONST_CAS_ASSERTION);
		// No assertion means no CAS login, so any cached user is dropped from the session and null
		// is returned.
		if (Objects.isNull(assertion)) {
			casUser = null;
			WebApplicationObjectUtils.sessionAttribute(sessionKey, null);
		} else if (Objects.isNull(casUser) || CommonUtils.userIsInvalid(casUser, assertion)) {
			casUser = new CasUser(assertion);
			WebApplicationObjectUtils.sessionAttribute(sessionKey, casUser);
		}
		return (V) casUser;
	}

	@Override
	public void remove() {
		remove(httpSessionKey);
	}

	@Override
	public void remove(String sessionKey) {
		WebApplicationObjectUtils.sessionAttribute(sessionKey, null);
	}

	@Override
	public <T extends Serializable> void put(Visitor<T> visitor) {
		put(httpSessionKey, visitor);
	}

	@Override
	public <T extends Serializable> void put(String sessionKey, Visitor<T> visitor) {
		// 只有从真实CAS服务器获取到的用户数据才允许存入Session会话中
		if (visitor instanceof CasUser) {
			WebApplicationObjectUtils.sessionAttribute(sessionKey, visitor);
		}
	}

	@Override
	public <T extends Serializable> boolean contains(Visitor<T> visitor) {
		return contains(httpSessionKey, visitor);
	}

	@Override
	public <T extends Serializable> boolean contains(String sessionKey, Visitor<T> visitor) {
		Visitor<T> valid = get(sessionKey);
		// Calls get, so checking also refreshes or clears the cached user; a null on either side
		// never matches.
		return Objects.nonNull(valid) && Objects.nonNull(visitor) && valid.passport().equals(visitor.passport());
	}

}
