/*
 * Fills the paging hooks with bare anchors and no wrapper; previous and next carry classes last
 * and next, and the current page has class current. Disabled buttons differ only by the no-op href
 * they receive.
 */
package org.alviro.web.taglib;

public class SimplePagingTag extends AbstractPagingTag {

	@Override
	protected String doPrepare() {
		return null;
	}

	@Override
	protected String doFinally() {
		return null;
	}

	@Override
	protected String doPrintLastButton(String href, boolean disable) {
		return "<a class='last' href='" + href + "'>&lt;</a>";
	}

	@Override
	protected String doPrintNextButton(String href, boolean disable) {
		return "<a class='next' href='" + href + "'>&gt;</a>";
	}

	@Override
	protected String doPrintPage(String href, boolean current, int printIndex) {
		if (current) {
			return "<a class='current' href='javascript:void(0);'>"+printIndex+"</a>";
		} else {
			return "<a href='" + href + "'>"+printIndex+"</a>";
		}
	}

}
