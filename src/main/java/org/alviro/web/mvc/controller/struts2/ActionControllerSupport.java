/*
 * Empty abstract base class with only a public no-argument constructor and no state.
 */
package org.alviro.web.mvc.controller.struts2;

public abstract class ActionControllerSupport {

	public ActionControllerSupport() {
	}

}
