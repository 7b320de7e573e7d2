/*
 * Stand-in for a CAS server, which can't be had here: served inside the example under /cas/*, it
 * lets the example's CAS single sign-on run on this machine. Not a CAS server: no passwords, no
 * single logout, no proxy tickets.
 */
package org.alviro.example.casserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * GET /cas/login?service=URL shows a form; with a username it issues a one-time service ticket for
 * that username and redirects to the service. GET /cas/p3/serviceValidate?ticket=T&amp;service=URL
 * answers in CAS 3.0 XML.
 */
public class CasServerServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final class User {
        final long id;
        final String username;
        final String createDate;

        User(long id, String username) {
            this.id = id;
            this.username = username;
            this.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }

    private static final class Ticket {
        final String service;
        final User user;

        Ticket(String service, User user) {
            this.service = service;
            this.user = user;
        }
    }

    private final AtomicLong ids = new AtomicLong();

    private final Map<String, User> users = new ConcurrentHashMap<>();

    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = String.valueOf(request.getPathInfo());
        if (path.equals("/login")) {
            login(request, response);
        } else if (path.equals("/p3/serviceValidate")) {
            serviceValidate(request, response);
        } else {
            // Any other path gives 404 in this stub, including /logout and the CAS 2.0
            // /serviceValidate, which a CAS server serves.
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    private void login(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String service = request.getParameter("service");
        String username = request.getParameter("username");
        if (StringUtils.isBlank(service)) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "service is required");
        } else if (StringUtils.isBlank(username)) {
            response.setContentType("text/html;charset=UTF-8");
            response.getWriter().write("<html><body><h1>CAS login (stand-in)</h1><form method='get'>"
                    + "<input type='hidden' name='service' value='" + StringEscapeUtils.escapeHtml4(service) + "'/>"
                    + "Username <input name='username'/> <button>Log in</button></form></body></html>");
        } else {
            User user = users.computeIfAbsent(username, name -> new User(ids.incrementAndGet(), name));
            String ticket = "ST-" + UUID.randomUUID();
            tickets.put(ticket, new Ticket(withoutSessionId(service), user));
            response.sendRedirect(service + (service.contains("?") ? "&" : "?") + "ticket=" + ticket);
        }
    }

    /**
     * A service is known by its URL without the ";jsessionid=..." that URL rewriting may add.
     */
    private static String withoutSessionId(String service) {
        return service == null ? null : service.replaceFirst("(?i);jsessionid=[^?#]*", "");
    }

    private void serviceValidate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String ticket = request.getParameter("ticket");
        // a ticket is good for one validation only
        Ticket issued = ticket == null ? null : tickets.remove(ticket);
        StringBuilder xml = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>");
        // A missing ticket, or a service that differs from the one the ticket was issued for, also
        // gets INVALID_TICKET in this stub, whereas CAS answers INVALID_REQUEST and
        // INVALID_SERVICE for those cases.
        if (issued == null || !issued.service.equals(withoutSessionId(request.getParameter("service")))) {
            xml.append("<cas:authenticationFailure code='INVALID_TICKET'>Ticket ")
                    .append(StringEscapeUtils.escapeXml10(ticket)).append(" not recognized</cas:authenticationFailure>");
        } else {
            User user = issued.user;
            String name = StringEscapeUtils.escapeXml10(user.username);
            xml.append("<cas:authenticationSuccess><cas:user>").append(name).append("</cas:user><cas:attributes>")
                    .append("<cas:id>").append(user.id).append("</cas:id>")
                    .append("<cas:username>").append(name).append("</cas:username>")
                    .append("<cas:nickname>").append(name).append("</cas:nickname>")
                    .append("<cas:status>1</cas:status>")
                    .append("<cas:portrait></cas:portrait>")
                    .append("<cas:create_date>").append(user.createDate).append("</cas:create_date>")
                    .append("</cas:attributes></cas:authenticationSuccess>");
        }
        response.setContentType("application/xml;charset=UTF-8");
        response.getWriter().write(xml.append("</cas:serviceResponse>").toString());
    }
}
