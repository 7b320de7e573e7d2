/*
 * Covers two parts of the pagination support. One is a Spring MVC argument resolver that turns a
 * one-based page request parameter into a zero-based PageIndex. The other is PageAdapter, which
 * reshapes a page of results for views. The resolver accepts only handler parameters of type
 * PageIndex, reads "p" by default, subtracts one and clamps at zero, so a missing, blank or zero
 * value gives index 0. PageAdapter computes the page count by dividing total elements by page size
 * and rounding up, and sets its first, last and empty flags from the zero-based current number.
 */
package org.alviro.web.mvc.support.pagination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.core.MethodParameter;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;

class PaginationTest {

    private final PageIndexHandlerMethodArgumentResolver resolver = new PageIndexHandlerMethodArgumentResolver();

    /**
     * This method exists only so MethodParameter can point at its two parameters; its body never
     * runs.
     */
    public void handler(PageIndex index, String other) {
    }

    private int indexFor(String p) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        if (p != null) {
            request.setParameter("p", p);
        }
        // The method parameter, model container and binder factory are passed as null, so
        // resolving reads only the web request.
        return ((PageIndex) resolver.resolveArgument(null, null, new ServletWebRequest(request), null)).value();
    }

    @Test
    void oneBasedParameterBecomesAPageIndexAndResultsGoOutAsAPageAdapter() throws Exception {
        MethodParameter index = new MethodParameter(getClass().getMethod("handler", PageIndex.class, String.class), 0);
        MethodParameter other = new MethodParameter(getClass().getMethod("handler", PageIndex.class, String.class), 1);
        assertTrue(resolver.supportsParameter(index));
        assertFalse(resolver.supportsParameter(other));
        // "3" is the third page in one-based form, giving index 3 - 1 = 2.
        assertEquals(2, indexFor("3"));

        // Spring page 1 of size 2 over 5 elements: ceil(5 / 2) = 3 pages, current number 1, so it
        // is neither first (0) nor last (2).
        PageAdapter<String> page = PageAdapter.of(new PageImpl<>(Arrays.asList("c", "d"), PageRequest.of(1, 2), 5));
        assertEquals(3, page.getTotalPage());
        assertEquals(1, page.getCurrentPageNumber());
        assertEquals(Arrays.asList("c", "d"), page.getElements());
        assertFalse(page.getFirst());
        assertFalse(page.getLast());
    }

    @Test
    void pageIndexIsClampedAtTheFirstPage() throws Exception {
        assertEquals(0, indexFor("1"));
        assertEquals(0, indexFor("0"));
        // Blank text is handled like a missing parameter.
        assertEquals(0, indexFor(" "));
        assertEquals(0, indexFor(null));
        resolver.setRequestParameterName("page");
        // After the rename the resolver reads "page", so "p"=9 is ignored and the index falls back
        // to 0.
        assertEquals(0, indexFor("9"));
    }

    @Test
    void pageAdapterCountsPages() {
        // 25 elements in pages of 10 give ceil(25 / 10) = 3 pages, and index 2 is the last of
        // them.
        PageAdapter<String> partial = PageAdapter.of(25, 10, 2, Arrays.asList("x"));
        assertEquals(3, partial.getTotalPage());
        assertTrue(partial.getLast());
        assertFalse(partial.getFirst());
        // An exact multiple adds no extra page: 20 / 10 = 2, and index 0 is not last.
        assertEquals(2, PageAdapter.of(20, 10, 0, Arrays.asList("x")).getTotalPage());
        assertFalse(PageAdapter.of(20, 10, 0, Arrays.asList("x")).getLast());

        // Zero elements give 0 pages, and the single empty page counts as both first and last.
        PageAdapter<String> none = PageAdapter.of(0, 10, 0, Collections.<String>emptyList());
        assertEquals(0, none.getTotalPage());
        assertTrue(none.getLast());
        assertTrue(none.getFirst());
        assertTrue(none.getEmpty());
        assertFalse(none.hasContent());
    }
}
