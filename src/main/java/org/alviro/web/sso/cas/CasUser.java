/*
 * Snapshot of a CAS login built from one Assertion. Profile fields come from the principal's
 * attribute map, and timing and validity come from the assertion itself. The passport is the
 * numeric "id" attribute. CommonUtils compares its authentication date with the session's
 * assertion to decide whether a cached instance still matches.
 */
package org.alviro.web.sso.cas;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.alviro.lang.helper.Assert;
import org.alviro.web.sso.User;
import org.jasig.cas.client.validation.Assertion;

public class CasUser implements User<Long> {

	private final Long id;

	private final Short status;

	private final String username;

	private final String nickname;

	private final String portrait;

	private Date createDate;

	private final Boolean longTermAuthenticationRequestTokenUsed;

	private final Date authenticationDate;

	private final Boolean fromNewLogin;

	private final Boolean valid;

	private final Date validFromDate;

	private final Date validUntilDate;

	public CasUser(Assertion assertion) {
		Assert.notNull(assertion, "Assertion can not be null.");
		// MapUtils converts the attribute values; a missing key or a value that cannot be
		// converted leaves the field null, so an id of "abc" gives a null passport.
		Map<String, Object> attributes = assertion.getPrincipal().getAttributes();
		this.id = MapUtils.getLong(attributes, "id");
		this.status = MapUtils.getShort(attributes, "status");
		this.username = MapUtils.getString(attributes, "username");
		this.nickname = MapUtils.getString(attributes, "nickname");
		this.portrait = MapUtils.getString(attributes, "portrait");
		// Expects a "yyyy-MM-dd HH:mm:ss" text; a missing value reads as "", and like any value
		// that does not parse it leaves createDate null.
		try {
			this.createDate = DateUtils.parseDate(MapUtils.getString(attributes, "create_date", ""),
					new String[] { "yyyy-MM-dd HH:mm:ss" });
		} catch (ParseException e) {
			this.createDate = null;
		}
		// MapUtils.getBoolean also accepts strings such as "true" and treats non-zero numbers as
		// true.
		this.longTermAuthenticationRequestTokenUsed = MapUtils.getBoolean(attributes,
				"longTermAuthenticationRequestTokenUsed");
		this.fromNewLogin = MapUtils.getBoolean(attributes, "isFromNewLogin");
		// CommonUtils.userIsValid calls getTime on this date, so it needs to be non-null there.
		this.authenticationDate = assertion.getAuthenticationDate();
		this.valid = assertion.isValid();
		this.validFromDate = assertion.getValidFromDate();
		this.validUntilDate = assertion.getValidUntilDate();
	}

	@Override
	public Long passport() {
		return id;
	}

	@Override
	public Short getStatus() {
		return status;
	}

	@Override
	public String getUsername() {
		return username;
	}

	@Override
	public String getNickname() {
		return nickname;
	}

	@Override
	public String getPortrait() {
		return portrait;
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	public Boolean getValid() {
		return valid;
	}

	public Date getValidFromDate() {
		return validFromDate;
	}

	public Date getValidUntilDate() {
		return validUntilDate;
	}

	public Boolean getFromNewLogin() {
		return fromNewLogin;
	}

	public Date getAuthenticationDate() {
		return authenticationDate;
	}

	public Boolean getLongTermAuthenticationRequestTokenUsed() {
		return longTermAuthenticationRequestTokenUsed;
	}

}
