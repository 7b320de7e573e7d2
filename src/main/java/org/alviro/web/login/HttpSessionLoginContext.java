/*
 * Declares login, logout and lookup of a visitor held in the HTTP session. The login, logout, who
 * and hasLogin operations come in pairs: one overload takes a session attribute name and overrides
 * LoginContext, and the other leaves the name to the visitor manager. Storage goes through a
 * replaceable HttpSessionVisitorManager. The deprecated authentication methods mirror login,
 * logout, who and hasLogin one for one.
 */
package org.alviro.web.login;

import java.io.Serializable;

import org.alviro.auth.integration.session.LoginContext;
import org.alviro.auth.integration.session.Visitor;

public interface HttpSessionLoginContext<T extends Serializable> extends LoginContext<String, T> {

    /**
     * Lets callers swap the storage that all visitor reads and writes go through.
     */
    void setVisitorManager(HttpSessionVisitorManager visitorManager);

    HttpSessionVisitorManager getVisitorManager();

    void login(Visitor<T> loginVisitor);

    @Override
    void login(String sessionKey, Visitor<T> loginVisitor);

    void logout();

    @Override
    void logout(String sessionKey);

    <V extends Visitor<T>> V who();

    @Override
    <V extends Visitor<T>> V who(String sessionKey);

    boolean hasLogin();

    @Override
    boolean hasLogin(String sessionKey);

    boolean hasLogin(Visitor<T> visitor);

    @Override
    boolean hasLogin(String sessionKey, Visitor<T> visitor);

    /**
     * Checks a bare passport instead of a whole visitor; isInvalid is its counterpart.
     */
    boolean isValid(T passport);

    boolean isInvalid(T passport);

    @Deprecated
    void openAuthentication(String sessionKey, Visitor<T> passport);

    @Deprecated
    void openAuthentication(Visitor<T> passport);

    @Deprecated
    void closeAuthentication();

    @Override
    @Deprecated
    void closeAuthentication(String sessionKey);

    @Deprecated
    <V extends Visitor<T>> V currentVisitor();

    @Deprecated
    <V extends Visitor<T>> V currentVisitor(String sessionKey);

    @Deprecated
    boolean hasAuthentication();

    @Override
    @Deprecated
    boolean hasAuthentication(String sessionKey);

    @Deprecated
    boolean hasAuthentication(Visitor<T> visitor);

    @Override
    @Deprecated
    boolean hasAuthentication(String sessionKey, Visitor<T> visitor);
}
