/*
 * Spring MVC endpoints that each answer in JSON through WebHelper.respondJson. One reports login
 * state, the visitor, a per-session visit count and the context path. One pages a fixed list of 25
 * items, ten at a time. One returns the message under the key greeting, and one returns the
 * visitor from the CAS visitor manager under two URLs.
 */
package org.alviro.example;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.servlet.http.HttpServletResponse;

import org.alviro.web.mvc.controller.spring.AnnotationControllerSupport;
import org.alviro.web.mvc.support.pagination.PageAdapter;
import org.alviro.web.mvc.support.pagination.PageIndex;
import org.alviro.web.sso.cas.CasHttpSessionVisitorManager;
import org.alviro.web.utils.WebHelper;
import org.alviro.web.ws.rs.Response;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class ExampleController extends AnnotationControllerSupport {

    private static final int PAGE_SIZE = 10;

    /**
     * Holds 25 strings, "item 1" to "item 25", built once and shared by every request.
     */
    private static final List<String> ITEMS = IntStream.rangeClosed(1, 25).mapToObj(i -> "item " + i).collect(Collectors.toList());

    @Autowired
    private CasHttpSessionVisitorManager casVisitorManager;

    @GetMapping("/mvc/who")
    public void whoIsLoggedIn(HttpServletResponse response) throws IOException {
        // The counter lives in the session under the key visits, so each session counts its own
        // calls. AtomicInteger keeps concurrent requests of one session from losing increments.
        int visits = getSessionAttribute("visits", AtomicInteger.class).incrementAndGet();
        WebHelper.respondJson(response, Response.ok().entity("hasLogin", hasLogin()).entity("visitor", who())
                .entity("visits", visits).entity("contextPath", getContextPath()).build());
    }

    @GetMapping("/mvc/items")
    public void items(PageIndex index, HttpServletResponse response) throws IOException {
        // The index is treated as zero-based and clamped to the list size, so subList never gets a
        // start past the end. Index 2 gives from 20 and end min(30, 25) = 25, so items 21 to 25.
        // Index 3 gives from 25 and an empty page.
        int from = Math.min(index.value() * PAGE_SIZE, ITEMS.size());
        List<String> page = ITEMS.subList(from, Math.min(from + PAGE_SIZE, ITEMS.size()));
        WebHelper.respondJson(response, Response.ok().entity(PageAdapter.of(ITEMS.size(), PAGE_SIZE, index.value(), page)).build());
    }

    @GetMapping("/mvc/message")
    public void message(HttpServletResponse response) throws IOException {
        WebHelper.respondJson(response, Response.ok().entity("message", getMessage("greeting")).build());
    }

    @GetMapping({ "/sso/user", "/sso/public/user" })
    public void ssoUser(HttpServletResponse response) throws IOException {
        WebHelper.respondJson(response, Response.ok().entity("user", casVisitorManager.get()).build());
    }
}
