/*
 * Visitor extension describing a user account: status, username, nickname, portrait and creation
 * date, keyed by the passport type.
 */
package org.alviro.web.sso;

import java.io.Serializable;
import java.util.Date;

import org.alviro.auth.integration.session.Visitor;

public interface User<ID extends Serializable> extends Visitor<ID> {

	Short getStatus();

	String getUsername();

	String getNickname();

	String getPortrait();

	Date getCreateDate();

}
