/*
 * Renders a numbered page bar as a JSP simple tag: a previous button, up to ten 1-based page
 * links, then a next button. Each link is built as href?parameterName=N, with the extra query
 * parameters appended when present. Subclasses supply all markup through the abstract hooks,
 * called in this order: doPrepare, doPrintLastButton, doPrintPage once per shown page,
 * doPrintNextButton and doFinally. Null from doPrepare or doFinally writes nothing, and every
 * built href is escaped before a hook receives it.
 */
package org.alviro.web.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.SimpleTagSupport;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractPagingTag extends SimpleTagSupport {
	private int currentPage = 0;

	private int pagesNumber = 0;

	/**
	 * Base URL; the query string is added to it here, starting with '?'.
	 */
	private String href = null;

	private String parameterName = null;

	private String otherParameters = null;

	@Override
	public void doTag() throws JspException, IOException {
		// A current page past the last page writes nothing at all; with zero pages and page zero,
		// both buttons are still written, disabled, with no page links.
		if (currentPage > pagesNumber) {
			return;
		}

		JspWriter jspWriter = this.getJspContext().getOut();

		if (this.doPrepare() != null) {
			jspWriter.write(this.doPrepare());
		}

		int rearNumber = pagesNumber - currentPage;
		int headNumber = currentPage - 1;
		this.printLastButton(jspWriter);
		if (pagesNumber <= 10) {
			for (int i = 0; i < pagesNumber; i++) {
				this.printElement(jspWriter, currentPage, i + 1);
			}
		} else {
			// Within the first five pages the window is fixed at pages 1 to 10.
			if (headNumber < 5) {
				for (int i = 0; i < 10; i++) {
					this.printElement(jspWriter, currentPage, i + 1);
				}
			} else {
				// Near the end the window is moved back so that it still holds ten pages. With 20
				// pages and current page 18: rear is 2 and firstPage is 18-5-2 = 11, so pages 11 to 20
				// are shown.
				if (rearNumber < 4) {
					int firstPage = currentPage - 5 - (4 - rearNumber);
					for (int i = 0; i < 10; i++) {
						this.printElement(jspWriter, currentPage, i + firstPage);
					}
				} else {
					// Otherwise the current page sits sixth in the window: with current page 10,
					// pages 5 to 14 are shown, and a rear of 4 or more keeps page current+4 within
					// pagesNumber.
					int firstPage = currentPage - 5;
					for (int i = 0; i < 10; i++) {
						this.printElement(jspWriter, currentPage, i + firstPage);
					}
				}
			}
		}
		this.printNextButton(jspWriter);

		if (this.doFinally() != null) {
			jspWriter.write(this.doFinally());
		}

		super.doTag();
	}

	/**
	 * Markup written before the paging elements, or null for none.
	 */
	protected abstract String doPrepare();

	/**
	 * Markup written after the next button, or null for none.
	 */
	protected abstract String doFinally();

	/**
	 * Markup for one page link; href is already escaped, and for the current page it is a no-op
	 * javascript link.
	 */
	protected abstract String doPrintPage(String href, boolean current,
			int printIndex);

	private void printElement(JspWriter jspWriter, int currentPage,
			int currentElement) throws IOException {
		// Builds href?parameterName=N, adding &otherParameters when that is not blank; the current
		// page gets a no-op link and current set to true instead.
		String _href = this.href + "?" + this.parameterName + "="
				+ currentElement;
		if (StringUtils.isNotBlank(otherParameters)) {
			_href += "&" + otherParameters;
		}
		if (currentElement == currentPage) {
			jspWriter.write(this.doPrintPage("javascript:void(0);", true, currentElement));
		} else {
			jspWriter.write(this.doPrintPage(escapeAttribute(_href), false, currentElement));
		}
	}

	/**
	 * escapeHtml4 leaves single quotes as they are, so they are replaced too, because the
	 * subclasses put the href inside single-quoted attributes.
	 */
	private static String escapeAttribute(String value) {
		return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}

	protected abstract String doPrintLastButton(String href, boolean disable);

	private void printLastButton(JspWriter jspWriter) throws IOException {
		String _href = null;

		// On page 1 or lower there is no previous page, so the link is a no-op and disable is
		// true.
		int lastPage = currentPage - 1;
		if (lastPage > 0) {
			_href = href + "?" + parameterName + "=" + lastPage;
			if (StringUtils.isNotBlank(otherParameters)) {
				_href += "&" + otherParameters;
			}
		} else {
			_href = "javascript:void(0);";
		}
		jspWriter.write(this.doPrintLastButton(escapeAttribute(_href), lastPage <= 0));
	}

	protected abstract String doPrintNextButton(String href, boolean disable);

	private void printNextButton(JspWriter jspWriter) throws IOException {
		String _href = null;

		// Past the last page the link is a no-op and disable is true.
		int nextPage = currentPage + 1;
		if (nextPage <= pagesNumber) {
			_href = href + "?" + parameterName + "=" + nextPage;
			if (StringUtils.isNotBlank(otherParameters)) {
				_href += "&" + otherParameters;
			}
		} else {
			_href = "javascript:void(0);";
		}
		jspWriter.write(this.doPrintNextButton(escapeAttribute(_href), nextPage > pagesNumber));
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPagesNumber() {
		return pagesNumber;
	}

	public void setPagesNumber(int pagesNumber) {
		this.pagesNumber = pagesNumber;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getOtherParameters() {
		return otherParameters;
	}

	public void setOtherParameters(String otherparameters) {
		this.otherParameters = otherparameters;
	}

}
