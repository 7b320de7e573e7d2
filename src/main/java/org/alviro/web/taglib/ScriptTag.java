/*
 * Writes a script element with an optional src resolved against the context path; it is never
 * alone, so it always gets a separate end tag and its body is included.
 */
package org.alviro.web.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

public class ScriptTag extends HTMLTagSupport {

	private static final long serialVersionUID = 1228972822828941217L;

	private String src;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	@Override
	public String getTageName() {
		return "script";
	}

	@Override
	public void dealSpecialAttribute(JspWriter jspWriter) throws IOException {
		this.writeAttribute(this.pageContext.getOut(), "src",
				this.getRealPath(this.getSrc()));
	}

	@Override
	public boolean isAlone() {
		return false;
	}

}
