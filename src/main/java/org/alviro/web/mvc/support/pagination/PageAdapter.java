/*
 * Holds one page of results in a view-friendly form: counts, position flags and the element list.
 * Fields have no setters, so instances are filled only through the two static factories. One
 * factory copies everything from a Spring Data page; the other derives the page count and the
 * flags from raw totals. Page numbers are zero-based in both.
 */
package org.alviro.web.mvc.support.pagination;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.data.domain.Page;

public class PageAdapter<T> {

	private Integer pageSize;

	private Integer totalPage;

	private Long totalElement;

	private Integer currentPageNumber;

	private Boolean last;

	private Boolean empty;

	private Boolean first;

	private List<T> elements;

	public static <E> PageAdapter<E> of(Page<E> springPage) {
		PageAdapter<E> page = new PageAdapter<>();
		page.currentPageNumber = springPage.getNumber();
		page.totalPage = springPage.getTotalPages();
		page.totalElement = springPage.getTotalElements();
		page.pageSize = springPage.getSize();
		page.last = springPage.isLast();
		page.first = springPage.isFirst();
		page.empty = springPage.isEmpty();
		page.elements = springPage.getContent();
		return page;
	}

	public static <E> PageAdapter<E> of(long totalElement, int pageSize, int currentPageNumber, List<E> elements) {
		PageAdapter<E> page = new PageAdapter<>();
		page.currentPageNumber = currentPageNumber;
		// Rounds the page count up: 25 elements with a page size of 10 give 2 + 1 = 3 pages, while
		// 20 give exactly 2. A pageSize of zero throws ArithmeticException here.
		page.totalPage = (int) (totalElement / pageSize) + ((totalElement % pageSize == 0) ? 0 : 1);
		page.totalElement = totalElement;
		page.pageSize = pageSize;
		// With 3 pages, page number 2 is the last one; with no elements totalPage is 0, so page 0
		// also counts as last.
		page.last = (currentPageNumber + 1) >= page.totalPage;
		page.first = currentPageNumber <= 0;
		page.empty = CollectionUtils.isEmpty(elements);
		page.elements = elements;
		return page;
	}

	public boolean hasContent() {
		return CollectionUtils.isNotEmpty(elements);
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public Long getTotalElement() {
		return totalElement;
	}

	public Integer getCurrentPageNumber() {
		return currentPageNumber;
	}

	public Boolean getLast() {
		return last;
	}

	public Boolean getEmpty() {
		return empty;
	}

	public Boolean getNotEmpty() {
		return !empty;
	}

	public Boolean getFirst() {
		return first;
	}

	public List<T> getElements() {
		return elements;
	}

}
