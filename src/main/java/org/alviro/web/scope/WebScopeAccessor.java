/*
 * Contract for reading and writing attributes in the servlet context, request and session scopes.
 * The two-argument forms set a value; the one-argument and typed getters read it back.
 */
package org.alviro.web.scope;

public interface WebScopeAccessor {

	void contextAttribute(String name, Object value);

	void requestAttribute(String name, Object value);

	void sessionAttribute(String name, Object value);

	<T> T contextAttribute(String name);

	<T> T requestAttribute(String name);

	<T> T sessionAttribute(String name);

	<T> T getContextAttribute(String name, Class<T> clazz);

	<T> T getRequestAttribute(String name, Class<T> clazz);

	<T> T getSessionAttribute(String name, Class<T> clazz);

}
