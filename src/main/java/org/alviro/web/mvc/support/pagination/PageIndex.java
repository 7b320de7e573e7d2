/*
 * Exposes a single int page index, read through value().
 */
package org.alviro.web.mvc.support.pagination;

public interface PageIndex {

	int value();

}
