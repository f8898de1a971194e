<%-- The books on the shelf named by ?shelf=, as JSON; ?callback= wraps them for JSONP. --%>
<%@ page contentType="application/json; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %>
<%@ taglib uri="/WEB-INF/jsql.tld" prefix="jsql" %>
<jsql:jsonSelect driver="org.h2.Driver" url="jdbc:h2:mem:example;INIT=RUNSCRIPT FROM 'classpath:example.sql'"
                 callback="<%= request.getParameter(\"callback\") %>">
  <jsql:setQuery>SELECT ID, TITLE, AUTHOR FROM BOOK WHERE SHELF = ? ORDER BY ID</jsql:setQuery>
  <jsql:setParameter position="1">${param.shelf}</jsql:setParameter>
</jsql:jsonSelect>
