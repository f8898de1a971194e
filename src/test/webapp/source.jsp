<%-- Each attribute of the source is set from the request parameter of its name, or left unset. --%>
<%@ page contentType="application/json; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %>
<%@ taglib uri="/WEB-INF/jsql.tld" prefix="jsql" %>
<jsql:jsonSelect driver="<%= request.getParameter(\"driver\") %>" url="<%= request.getParameter(\"url\") %>"
                 jndiname="<%= request.getParameter(\"jndiname\") %>" user="<%= request.getParameter(\"user\") %>"
                 password="<%= request.getParameter(\"password\") %>" callback="<%= request.getParameter(\"callback\") %>">
  <jsql:setQuery>SELECT TITLE, CURRENT_USER AS WHO FROM BOOK WHERE SHELF = ? ORDER BY ID</jsql:setQuery>
  <jsql:setParameter position="1">${param.shelf}</jsql:setParameter>
</jsql:jsonSelect>
