/*
 * Fills the paging hooks with Bootstrap pagination markup. The whole bar is a nav holding a ul
 * with class pagination, and each button and page is an li. The current page gets class active,
 * and a disabled previous or next button gets class disabled while keeping the href it is given.
 */
package org.alviro.web.taglib;

public class BootStrapPagingTag extends AbstractPagingTag {

	@Override
	protected String doPrepare() {
		return "<nav aria-label='Page navigation'><ul class='pagination'>";
	}

	@Override
	protected String doFinally() {
		return "</ul></nav>";
	}

	@Override
	protected String doPrintLastButton(String href, boolean disable) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<li");
		if (disable) {
			stringBuilder.append(" class='disabled'");
		}
		stringBuilder.append("><a href='").append(href)
				.append("' aria-label='Previous'><span aria-hidden='true'>&laquo;</span></a></li>");
		return stringBuilder.toString();
	}

	@Override
	protected String doPrintNextButton(String href, boolean disable) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<li");
		if (disable) {
			stringBuilder.append(" class='disabled'");
		}
		stringBuilder.append("><a href='").append(href)
				.append("' aria-label='Next'><span aria-hidden='true'>&raquo;</span></a></li>");
		return stringBuilder.toString();
	}

	@Override
	protected String doPrintPage(String href, boolean current, int printIndex) {
		// The current page ignores href and always renders a no-op link.
		if (current) {
			return "<li class='active'><a href='javascript:void(0);'>"
					+ printIndex + "</a></li>";
		} else {
			return "<li><a href='" + href + "'>" + printIndex + "</a></li>";
		}
	}

}
