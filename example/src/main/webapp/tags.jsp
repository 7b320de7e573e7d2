<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="alviro" uri="http://www.alviro.org/tags/web" %>
<%@ taglib prefix="ex" uri="/WEB-INF/example.tld" %>
<html>
<head><alviro:script src="js/app.js"/></head>
<body>
<alviro:setVisitor var="visitor"/>
<p>visitor: ${visitor.name}</p>
<ex:loggedIn><p>You are logged in.</p></ex:loggedIn>
<p>pinyin: <alviro:pinyin value="中文拼音" delimiter=" " initialUpperCase="true"/></p>
<p><alviro:simplePaging currentPage="${empty param.p ? 1 : param.p}" pagesNumber="20" href="tags.jsp" parameterName="p"/></p>
<alviro:bootStrapPaging currentPage="${empty param.p ? 1 : param.p}" pagesNumber="20" href="tags.jsp" parameterName="p" otherParameters="view=bootstrap"/>
</body>
</html>
