/*
 * Narrows VisitorManager to session attribute names as keys. Each keyed operation gets an overload
 * without a key, and that overload uses the implementation's default attribute name. The contains
 * methods test whether a given visitor matches the one stored under a key.
 */
package org.alviro.web.login;

import java.io.Serializable;

import org.alviro.auth.integration.session.Visitor;
import org.alviro.auth.integration.session.VisitorManager;

public interface HttpSessionVisitorManager extends VisitorManager<String> {

    <T extends Serializable, V extends Visitor<T>> V get();

    @Override
    <T extends Serializable, V extends Visitor<T>> V get(String sessionKey);

    void remove();

    @Override
    void remove(String sessionKey);

    <T extends Serializable> void put(Visitor<T> visitor);

    @Override
    <T extends Serializable> void put(String sessionKey, Visitor<T> visitor);

    <T extends Serializable> boolean contains(Visitor<T> visitor) ;

    <T extends Serializable> boolean contains(String sessionKey, Visitor<T> visitor);
}
