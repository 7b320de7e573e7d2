/*
 * URL matcher for the CAS client, built from a comma-separated list of patterns. Each trimmed
 * expression is tested against the path of the URL with StringHelper.isLike, and the first hit
 * wins.
 */
package org.alviro.web.sso.cas;

import java.net.MalformedURLException;
import java.net.URL;

import org.alviro.lang.helper.StringHelper;
import org.jasig.cas.client.authentication.UrlPatternMatcherStrategy;

/**
 * 多参数链接判断实现(以,分隔)
 * 
 * @see org.jasig.cas.client.authentication.SimpleUrlPatternMatcherStrategy
 * @see org.jasig.cas.client.authentication.RegexUrlPatternMatcherStrategy
 */
public class MultipleExpressionUrlPatternMatcherStrategy implements UrlPatternMatcherStrategy {

	private String[] expressions;

	public MultipleExpressionUrlPatternMatcherStrategy() {
	}

	public MultipleExpressionUrlPatternMatcherStrategy(String pattern) {
		resolvePattern(pattern);
	}

	/**
	 * A URL that does not parse returns false; the expressions must be set by the constructor or
	 * setPattern before the first call.
	 */
	public boolean matches(String url) {
		try {
			for (String expression : expressions) {
				if (StringHelper.isLike(new URL(url).getPath(), expression)) {
					return true;
				}
			}
			return false;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public void setPattern(final String pattern) {
		resolvePattern(pattern);
	}

	private void resolvePattern(String pattern) {
		expressions = pattern.split(",");
		for (int i = 0; i < expressions.length; i++) {
			expressions[i] = expressions[i].trim();
		}
	}

}
