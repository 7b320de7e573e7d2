/*
 * Empty interface declaring no constants or methods.
 */
package org.alviro.web.scope;

public interface StandardHttpRequestKey {

}
