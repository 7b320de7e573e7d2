/*
 * Decides whether a cached CasUser still belongs to an assertion by comparing their authentication
 * timestamps to the millisecond. A null user or a null assertion counts as invalid.
 */
package org.alviro.web.sso.cas;

import org.apache.commons.lang3.ObjectUtils;
import org.jasig.cas.client.validation.Assertion;

public abstract class CommonUtils {

	public static boolean userIsValid(CasUser casUser, Assertion assertion) {
		if (ObjectUtils.allNotNull(casUser, assertion)) {
			return casUser.getAuthenticationDate().getTime() == assertion.getAuthenticationDate().getTime();
		}
		return false;
	}

	public static boolean userIsInvalid(CasUser casUser, Assertion assertion) {
		return !userIsValid(casUser, assertion);
	}

}
