/*
 * Stores and reads visitors as attributes of the current HTTP session through
 * WebApplicationObjectUtils. Methods without a key use the field key, which defaults to the
 * Visitor class name, and keyed methods use the given attribute name directly. So a put with one
 * key and a get with the same key meet on the same session attribute.
 */
package org.alviro.web.login.core;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.context.support.servlet.WebApplicationObjectUtils;
import org.alviro.web.login.HttpSessionVisitorManager;

public class DefaultHttpSessionVisitorManager implements HttpSessionVisitorManager {

    private String key = Visitor.class.getName();

    public void setHttpSessionKey(String httpSessionKey) {
        // A null name keeps the current key, so the key can never become null; later keyless calls
        // use the new name.
        this.key = Optional.ofNullable(httpSessionKey).orElse(this.key);
    }

    @Override
    public <T extends Serializable, V extends Visitor<T>> V get() {
        return WebApplicationObjectUtils.sessionAttribute(key);
    }

    @Override
    public <T extends Serializable, V extends Visitor<T>> V get(String sessionKey) {
        // The type is not checked; a different type stored under this key fails only where the
        // caller uses the result.
        return WebApplicationObjectUtils.sessionAttribute(sessionKey);
    }

    @Override
    public void remove() {
        WebApplicationObjectUtils.currentSession().removeAttribute(key);
    }

    @Override
    public void remove(String sessionKey) {
        WebApplicationObjectUtils.currentSession().removeAttribute(sessionKey);
    }

    @Override
    public <T extends Serializable> void put(Visitor<T> visitor) {
        WebApplicationObjectUtils.sessionAttribute(key, visitor);
    }

    @Override
    public <T extends Serializable> void put(String sessionKey, Visitor<T> visitor) {
        WebApplicationObjectUtils.sessionAttribute(sessionKey, visitor);
    }

    @Override
    public <ID extends Serializable> boolean contains(Visitor<ID> visitor) {
        Visitor<ID> v = WebApplicationObjectUtils.sessionAttribute(key);
        // Matches by passport equality, so a different Visitor object carrying an equal passport
        // counts as present; the stored visitor's passport must be non-null for equals to be
        // called on it.
        return Objects.nonNull(v) && v.passport().equals(visitor.passport());
    }

    @Override
    public <ID extends Serializable> boolean contains(String sessionKey, Visitor<ID> visitor) {
        Visitor<ID> v = WebApplicationObjectUtils.sessionAttribute(sessionKey);
        return Objects.nonNull(v) && v.passport().equals(visitor.passport());
    }
}
