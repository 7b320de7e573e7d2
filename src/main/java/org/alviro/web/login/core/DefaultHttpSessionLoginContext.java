/*
 * Implements the session login context by passing every call straight to an
 * HttpSessionVisitorManager, which is a DefaultHttpSessionVisitorManager unless another is set.
 * Keyless calls use the manager's own attribute key and keyed calls pass the given name through,
 * so login followed by who with the same key returns the stored visitor. The deprecated
 * authentication methods make the same manager calls as their login counterparts, so both sets of
 * methods read and write the same session state.
 */
package org.alviro.web.login.core;

import java.io.Serializable;
import java.util.Objects;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.web.login.HttpSessionLoginContext;
import org.alviro.web.login.HttpSessionVisitorManager;

public class DefaultHttpSessionLoginContext<T extends Serializable> implements HttpSessionLoginContext<T> {

    /**
     * Created per context instance and replaced by setVisitorManager; every method dereferences
     * it, so it must not be set to null.
     */
    private HttpSessionVisitorManager visitorManager = new DefaultHttpSessionVisitorManager();

    @Override
    public void login(Visitor<T> visitor) {
        visitorManager.put(visitor);
    }

    @Override
    public void login(String sessionKey, Visitor<T> visitor) {
        visitorManager.put(sessionKey, visitor);
    }

    @Override
    public void logout() {
        visitorManager.remove();
    }

    @Override
    public void logout(String sessionKey) {
        visitorManager.remove(sessionKey);
    }

    @Override
    public <V extends Visitor<T>> V who() {
        return visitorManager.get();
    }

    @Override
    public <V extends Visitor<T>> V who(String sessionKey) {
        return visitorManager.get(sessionKey);
    }

    @Override
    public boolean hasLogin() {
        // True when any object is stored under the default key; unlike hasLogin with a visitor, no
        // passport is compared.
        return Objects.nonNull(visitorManager.get());
    }

    @Override
    public boolean hasLogin(String key) {
        return Objects.nonNull(visitorManager.get(key));
    }

    @Override
    public boolean hasLogin(Visitor<T> visitor) {
        return visitorManager.contains(visitor);
    }

    @Override
    public boolean hasLogin(String sessionKey, Visitor<T> visitor) {
        return visitorManager.contains(sessionKey, visitor);
    }

    /**
     * Example: with a stored visitor whose passport is Long 42, isValid(42L) is true and isValid
     * of Integer 42 is false, because equals also compares types; with no visitor stored the
     * result is false.
     */
    @Override
    public boolean isValid(T passport) {
        // wrap the passport in a visitor so it can be compared with the session's visitor
        return visitorManager.contains(() -> passport);
    }

    @Override
    public boolean isInvalid(T passport) {
        // Also true when nobody is logged in, since isValid then returns false.
        return !isValid(passport);
    }

    @Override
    public <V extends Visitor<T>> V currentVisitor() {
        return visitorManager.get();
    }

    @Override
    public <V extends Visitor<T>> V currentVisitor(String sessionKey) {
        return visitorManager.get(sessionKey);
    }

    @Override
    public void setVisitorManager(HttpSessionVisitorManager visitorManager) {
        this.visitorManager = visitorManager;
    }

    @Override
    public HttpSessionVisitorManager getVisitorManager() {
        return visitorManager;
    }

    @Override
    public void openAuthentication(Visitor<T> visitor) {
        visitorManager.put(visitor);
    }

    @Override
    public void openAuthentication(String sessionKey, Visitor<T> visitor) {
        visitorManager.put(sessionKey, visitor);
    }

    @Override
    public void closeAuthentication() {
        visitorManager.remove();
    }

    @Override
    public void closeAuthentication(String sessionKey) {
        visitorManager.remove(sessionKey);
    }

    @Override
    public boolean hasAuthentication() {
        return Objects.nonNull(visitorManager.get());
    }

    @Override
    public boolean hasAuthentication(String sessionKey) {
        return Objects.nonNull(visitorManager.get(sessionKey));
    }

    @Override
    public boolean hasAuthentication(Visitor<T> visitor) {
        return visitorManager.contains(visitor);
    }

    @Override
    public boolean hasAuthentication(String sessionKey, Visitor<T> visitor) {
        return visitorManager.contains(sessionKey, visitor);
    }
}
