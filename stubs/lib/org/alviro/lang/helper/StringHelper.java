// Stand-in for the maker's lang library, which no registry serves: only the members this library calls.
package org.alviro.lang.helper;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public abstract class StringHelper {

    /**
     * Whole-string match where '*' in the pattern stands for any run of characters.
     */
    public static boolean isLike(String value, String pattern) {
        String regex = Arrays.stream(pattern.split("\\*", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
        return value.matches(regex);
    }

    /**
     * First letter upper case, the rest lower case.
     */
    public static String titleCase(String text) {
        return StringUtils.capitalize(StringUtils.lowerCase(text));
    }
}
