// Stand-in for the maker's auth library, which no registry serves: only the members this library calls.
package org.alviro.auth.integration.session;

import java.io.Serializable;

/**
 * A visitor known by its passport (the identifier it logged in with).
 */
@FunctionalInterface
public interface Visitor<T extends Serializable> extends Serializable {

    T passport();
}
