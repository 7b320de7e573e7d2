/*
 * Checks the JSON form of the Response builder and its output through WebHelper.respondJson. The
 * status is written first, as 0 for ok, -1 for error and 1 for the simple login answer, and entity
 * and error appear only when set. Keyed entity calls collect into an object, an unkeyed entity is
 * written as its own value, and mixing the two keeps only the latest form. The last error call
 * wins, and a null status is rejected at build time.
 */
package org.alviro.web.ws.rs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.alviro.web.utils.WebHelper;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class ResponseTest {

    @Test
    void responseIsWrittenAsJson() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The response gets a JSON content type with UTF-8, so non-ASCII values reach the body as
        // written.
        WebHelper.respondJson(response, Response.ok().entity("name", "张三").entity("age", 3).build());
        assertEquals("application/json; charset=utf-8", response.getContentType());
        assertEquals("{\"status\":0,\"entity\":{\"name\":\"张三\",\"age\":3}}", response.getContentAsString());
    }

    @Test
    void jsonHoldsEntityAndErrorOnlyWhenSet() {
        assertEquals("{\"status\":1}", Response.SIMPLE_LOGIN.toString());
        assertEquals("{\"status\":-1,\"error\":{\"code\":404,\"message\":\"missing\"}}",
                Response.error().error(500).error(404, "missing").build().toString());
        assertEquals("{\"status\":0,\"entity\":[1,2]}", Response.status(Response.Status.SUCCESS).entity("a", 1).entity(new int[] { 1, 2 }).build().toString());
        assertEquals("{\"status\":0,\"entity\":{\"b\":2}}", Response.ok().entity("x").entity("b", 2).build().toString());
        assertThrows(IllegalArgumentException.class, () -> Response.status(null).build());
    }
}
