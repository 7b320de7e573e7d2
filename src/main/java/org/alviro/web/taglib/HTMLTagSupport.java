/*
 * Base for classic tags that write one HTML element. doStartTag writes '<', the tag name, then id,
 * class and style, then the subclass's own attributes. For a non-alone element it closes the start
 * tag, writes html() and includes the body, and doEndTag writes the end tag. For an alone element
 * the body is skipped and doEndTag closes it as ' />'. Any exception while writing is rethrown as
 * JspException.
 */
package org.alviro.web.taglib;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public abstract class HTMLTagSupport extends TagSupport {

	private static final long serialVersionUID = 1L;

	private String cssClass;

	private String style;

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public abstract String getTageName();

	@Override
	public int doStartTag() throws JspException {
		try {
			pageContext.getOut().write("<");
			pageContext.getOut().write(getTageName());
			this.writeCommonAttribute();
			this.dealSpecialAttribute(pageContext.getOut());
			// The start tag stays open for alone elements so that doEndTag can finish it as a
			// self-closing tag.
			if (!isAlone()) {
				pageContext.getOut().write(">");
				pageContext.getOut().write(this.html());
			}
		} catch (final Exception e) {
			throw new JspException(e);
		}
		if (isAlone()) {
			return TagSupport.SKIP_BODY;
		} else {
			return TagSupport.EVAL_BODY_INCLUDE;
		}
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			if (isAlone()) {
				pageContext.getOut().write(" />");
			} else {
				pageContext.getOut().write("</");
				pageContext.getOut().write(getTageName());
				pageContext.getOut().write(">");
			}
		} catch (final Exception e) {
			throw new JspException(e);
		}
		return TagSupport.EVAL_PAGE;
	}

	public abstract void dealSpecialAttribute(JspWriter out) throws IOException;

	public abstract boolean isAlone();

	public String html() {
		return "";
	}

	protected void writeCommonAttribute() throws IOException {
		this.writeAttribute(this.pageContext.getOut(), "id", this.getId());
		this.writeAttribute(this.pageContext.getOut(), "class",
				this.getCssClass());
		this.writeAttribute(this.pageContext.getOut(), "style", this.getStyle());
	}

	/**
	 * Writes name="value" only for a non-null value, with the value as given.
	 */
	protected void writeAttribute(JspWriter out, String name, String value)
			throws IOException {
		if (value != null) {
			this.pageContext.getOut().write(" ");
			this.pageContext.getOut().write(name);
			this.pageContext.getOut().write("=\"");
			this.pageContext.getOut().write(value);
			this.pageContext.getOut().write("\"");
		}
	}

	/**
	 * Prefixes the context path, adding a leading slash if missing: with context path /app,
	 * js/a.js becomes /app/js/a.js; null stays null.
	 */
	protected String getRealPath(String path) {
		if (path == null) {
			return path;
		}
		ServletContext context = this.pageContext.getServletContext();
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		return context.getContextPath() + path;
	}
}
