/*
 * Shared string constants: plain result names, plus session attribute keys built by appending a
 * suffix to PREFIX, so AUTHORIZER is "org.alviro.session.Authorizer".
 */
package org.alviro.web.scope;

public interface StandardHttpSessionKey {

	String PREFIX = "org.alviro.session";

	String SUCCESS = "success";

	String ERROR = "error";

	String INPUT = "input";

	String LOGIN = "login";

	String NONE = "none";

	String FAIL = "fail";

	String AUTHORIZER = PREFIX + ".Authorizer";

	String VERIFICATION_CODE = PREFIX + ".VerificationCode";

	String SESSION_RESOURCE = PREFIX + ".SessionResource";

}
