/*
 * Lets Spring MVC handler methods take a PageIndex parameter filled from a request parameter, "p"
 * by default. The request value is read as one-based and turned into a zero-based index clamped at
 * zero. When the parameter is absent or blank, index 0 is used.
 */
package org.alviro.web.mvc.support.pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class PageIndexHandlerMethodArgumentResolver implements HandlerMethodArgumentResolver {

	private String requestParameterName = "p";

	public void setRequestParameterName(String requestParameterName) {
		this.requestParameterName = requestParameterName;
	}

	@Override
	public boolean supportsParameter(MethodParameter parameter) {
		// Matches parameters declared as PageIndex or as a supertype of it.
		return parameter.getParameterType().isAssignableFrom(PageIndex.class);
	}

	@Override
	public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
			NativeWebRequest webRequest, WebDataBinderFactory binderFactory) {
		String requestPageIndex = webRequest.getParameter(requestParameterName);
		if (StringUtils.isNotBlank(requestPageIndex)) {
			// A non-numeric value makes parseInt throw NumberFormatException; p=3 gives index 2,
			// and p=0 or a negative value gives 0.
			int index = Integer.parseInt(requestPageIndex);
			if (--index < 0) {
				index = 0;
			}
			return new SimplePageIndex(index);
		}
		return new SimplePageIndex(0);
	}

	private static class SimplePageIndex implements PageIndex {

		private int index;

		private SimplePageIndex(int index) {
			this.index = index;
		}

		@Override
		public int value() {
			return index;
		}

	}

}
