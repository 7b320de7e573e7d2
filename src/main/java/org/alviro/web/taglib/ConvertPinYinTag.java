/*
 * Writes the pinyin of the value attribute to the page. ChinesePinyinHelper.toHanYuPinYins returns
 * one array of readings per entry, and only the first reading of each is kept. That reading's case
 * is set by resultCase, it is optionally title-cased, and the results are joined with delimiter.
 */
package org.alviro.web.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.apache.commons.lang3.StringUtils;
import org.alviro.lang.helper.ChinesePinyinHelper;
import org.alviro.lang.helper.StringHelper;

public class ConvertPinYinTag extends SimpleTagSupport {

	private static final String UPPER_CASE = "upper";
	private static final String LOWER_CASE = "lower";

	private String value;

	/**
	 * Empty by default, so readings are joined with nothing between them; setDelimiter ignores
	 * null and keeps the previous value.
	 */
	private String delimiter = "";

	private String resultCase = LOWER_CASE;

	private boolean initialUpperCase = false;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDelimiter() {
		return delimiter;
	}

	public void setDelimiter(String delimiter) {
		if (null != delimiter) {
			this.delimiter = delimiter;
		}
	}

	public String getResultCase() {
		return resultCase;
	}

	public void setResultCase(String resultCase) {
		// Any value other than exactly lower or upper is ignored and the earlier case is kept; a
		// null argument throws NullPointerException on equals.
		if (resultCase.equals(LOWER_CASE) || resultCase.equals(UPPER_CASE)) {
			this.resultCase = resultCase;
		}
	}

	public boolean isInitialUpperCase() {
		return initialUpperCase;
	}

	public void setInitialUpperCase(boolean initialUpperCase) {
		this.initialUpperCase = initialUpperCase;
	}

	@Override
	public void doTag() throws JspException, IOException {
		String[][] result = ChinesePinyinHelper.toHanYuPinYins(value);
		String[] outputs = new String[result.length];
		for (int i = 0; i < result.length; i++) {
			String pinyin = result[i][0];
			if (resultCase.equals(LOWER_CASE)) {
				pinyin = pinyin.toLowerCase();
			} else if (resultCase.equals(UPPER_CASE)) {
				pinyin = pinyin.toUpperCase();
			}

			if (initialUpperCase) {
				pinyin = StringHelper.titleCase(pinyin);
			}

			outputs[i] = pinyin;
		}
		this.getJspContext().getOut().print(StringUtils.join(outputs, delimiter));
	}

}
