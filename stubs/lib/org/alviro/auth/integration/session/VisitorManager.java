// Stand-in for the maker's auth library, which no registry serves: only the members this library calls.
package org.alviro.auth.integration.session;

import java.io.Serializable;

/**
 * Stores visitors under keys of type K.
 */
public interface VisitorManager<K> {

    <T extends Serializable, V extends Visitor<T>> V get(K key);

    void remove(K key);

    <T extends Serializable> void put(K key, Visitor<T> visitor);
}
