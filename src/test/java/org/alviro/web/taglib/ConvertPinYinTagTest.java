/*
 * Renders a JSP simple tag that writes the pinyin reading of its value into a mock response, then
 * compares the text. The tag joins syllables with the delimiter and applies the result case,
 * optionally capitalising each syllable's first letter. Characters without a reading, such as
 * Latin letters and digits, pass through.
 */
package org.alviro.web.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

class ConvertPinYinTagTest {

    private String render(String value, String delimiter, String resultCase, boolean initialUpperCase) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        ConvertPinYinTag tag = new ConvertPinYinTag();
        // No servlet context or request is given, because the tag needs only the response writer.
        tag.setJspContext(new MockPageContext(null, null, response));
        tag.setValue(value);
        tag.setDelimiter(delimiter);
        tag.setResultCase(resultCase);
        tag.setInitialUpperCase(initialUpperCase);
        tag.doTag();
        return response.getContentAsString();
    }

    @Test
    void writesThePinyinOfChineseText() throws Exception {
        assertEquals("Zhong Wen", render("中文", " ", "lower", true));
    }

    @Test
    void caseDelimiterAndCharactersWithoutReading() throws Exception {
        assertEquals("ZHONG-WEN", render("中文", "-", "upper", false));
        // With a null delimiter nothing is placed between the parts, and with case "other" the
        // letter A comes out as "a".
        assertEquals("lüa1", render("绿A1", null, "other", false));
    }
}
