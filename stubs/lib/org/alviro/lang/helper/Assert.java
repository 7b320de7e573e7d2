// Stand-in for the maker's lang library, which no registry serves: only the members this library calls.
package org.alviro.lang.helper;

import org.apache.commons.lang3.StringUtils;

public abstract class Assert {

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void hasText(String text, String message) {
        if (StringUtils.isBlank(text)) {
            throw new IllegalArgumentException(message);
        }
    }
}
