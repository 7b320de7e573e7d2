// Stand-in for the maker's auth library, which no registry serves: only the members this library calls.
package org.alviro.auth.integration.session;

import java.io.Serializable;

/**
 * Logs visitors in and out under keys of type K.
 */
public interface LoginContext<K, T extends Serializable> {

    void login(K key, Visitor<T> loginVisitor);

    void logout(K key);

    <V extends Visitor<T>> V who(K key);

    boolean hasLogin(K key);

    boolean hasLogin(K key, Visitor<T> visitor);

    @Deprecated
    void closeAuthentication(K key);

    @Deprecated
    boolean hasAuthentication(K key);

    @Deprecated
    boolean hasAuthentication(K key, Visitor<T> visitor);
}
