/*
 * Checks the HTML written by the paging tags: SimplePagingTag writes a row of anchors, and
 * BootStrapPagingTag writes a Bootstrap-style nav list. render() gives each tag the same href,
 * parameter name p, current page and page count, and returns the response text. pages() renders a
 * simple bar over 20 pages and extracts the numbered links, so the visible window can be compared
 * with a range. Extra parameters follow the page parameter in each link, and the current page
 * links to javascript:void(0).
 */
package org.alviro.web.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

class PagingTagTest {

    private String render(AbstractPagingTag tag, int currentPage, int pagesNumber) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        tag.setJspContext(new MockPageContext(null, null, response));
        tag.setCurrentPage(currentPage);
        tag.setPagesNumber(pagesNumber);
        tag.setHref("list.jsp");
        tag.setParameterName("p");
        tag.doTag();
        return response.getContentAsString();
    }

    private List<Integer> pages(int currentPage) throws Exception {
        List<Integer> pages = new ArrayList<>();
        // Only numbered links match; the arrow links display &lt; and &gt; and are skipped.
        Matcher matcher = Pattern.compile(">(\\d+)</a>").matcher(render(new SimplePagingTag(), currentPage, 20));
        while (matcher.find()) {
            pages.add(Integer.valueOf(matcher.group(1)));
        }
        return pages;
    }

    @Test
    void simplePagingBarLinksItsPages() throws Exception {
        SimplePagingTag tag = new SimplePagingTag();
        // The apostrophe is written as &#39; and the ampersands as &amp;, because the href is
        // single-quoted HTML.
        tag.setOtherParameters("q=a'b&sort=name");
        assertEquals("<a class='last' href='list.jsp?p=1&amp;q=a&#39;b&amp;sort=name'>&lt;</a>"
                + "<a href='list.jsp?p=1&amp;q=a&#39;b&amp;sort=name'>1</a>"
                + "<a class='current' href='javascript:void(0);'>2</a>"
                + "<a href='list.jsp?p=3&amp;q=a&#39;b&amp;sort=name'>3</a>"
                + "<a class='next' href='list.jsp?p=3&amp;q=a&#39;b&amp;sort=name'>&gt;</a>", render(tag, 2, 3));
    }

    @Test
    void windowOfTenPagesAtTheStartMiddleAndEnd() throws Exception {
        // Over 20 pages the ten-page window starts at 1 for page 3 and runs 12 - 5 = 7 to 12 + 4 =
        // 16 for page 12. For page 18 it would reach 22, so it shifts back to 11 to 20.
        assertEquals(range(1, 10), pages(3));
        assertEquals(range(7, 16), pages(12));
        assertEquals(range(11, 20), pages(18));
        assertEquals(range(11, 20), pages(20));
    }

    @Test
    void bootStrapBarDisablesTheButtonsAtTheEdgesAndPrintsNothingPastTheLastPage() throws Exception {
        // On the first page the previous button is disabled and points nowhere. On the last page,
        // 2 of 2, the next button is disabled instead.
        String first = render(new BootStrapPagingTag(), 1, 2);
        assertTrue(first.startsWith("<nav aria-label='Page navigation'><ul class='pagination'><li class='disabled'><a href='javascript:void(0);'"), first);
        assertTrue(first.contains("<li class='active'><a href='javascript:void(0);'>1</a></li><li><a href='list.jsp?p=2'>2</a></li>"), first);
        assertTrue(first.endsWith("<li><a href='list.jsp?p=2' aria-label='Next'><span aria-hidden='true'>&raquo;</span></a></li></ul></nav>"), first);
        assertTrue(render(new BootStrapPagingTag(), 2, 2).contains("<li class='disabled'><a href='javascript:void(0);' aria-label='Next'>"));
        // A current page beyond the page count writes nothing at all.
        assertEquals("", render(new BootStrapPagingTag(), 3, 2));
    }

    /**
     * Inclusive on both ends.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> range = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            range.add(i);
        }
        return range;
    }
}
