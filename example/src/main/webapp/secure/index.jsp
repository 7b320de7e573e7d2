<%@ page contentType="text/html;charset=UTF-8" %>
<html><body><p>Secure page: only logged-in visitors see it.</p></body></html>
