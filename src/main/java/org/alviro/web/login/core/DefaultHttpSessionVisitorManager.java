package org.alviro.web.login.core;

import java.io.Serializable;
import java.util.Objects;
import java.util.Optional;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.context.support.servlet.WebApplicationObjectUtils;
import org.alviro.web.login.HttpSessionVisitorManager;

/**
 * Reads and writes visitors in the session that WebApplicationObjectUtils gives for the current
 * request.
 */
public class DefaultHttpSessionVisitorManager implements HttpSessionVisitorManager {

    private String key = Visitor.class.getName();

    public void setHttpSessionKey(String httpSessionKey) {
        // A null key keeps the current one, so the default key is never lost.
        this.key = Optional.ofNullable(httpSessionKey).orElse(this.key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Serializable, V extends Visitor<T>> V get() {
        return (V) WebApplicationObjectUtils.sessionAttribute(key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Serializable, V extends Visitor<T>> V get(String sessionKey) {
        // The cast is unchecked; a different type stored under this key fails only where the
        // caller uses the result.
        return (V) WebApplicationObjectUtils.sessionAttribute(sessionKey);
    }

    @Override
    public void remove() {
        // Removing a key that is not present leaves the session unchanged.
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
    @SuppressWarnings("unchecked")
    public <ID extends Serializable> boolean contains(Visitor<ID> visitor) {
        Visitor<ID> v = (Visitor<ID>) WebApplicationObjectUtils.sessionAttribute(key);
        // Needs a stored visitor with a non-null passport; a stored visitor whose passport is null
        // throws here.
        return Objects.nonNull(v) && v.passport().equals(visitor.passport());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <ID extends Serializable> boolean contains(String sessionKey, Visitor<ID> visitor) {
        Visitor<ID> v = (Visitor<ID>) WebApplicationObjectUtils.sessionAttribute(sessionKey);
        return Objects.nonNull(v) && v.passport().equals(visitor.passport());
    }
}
