<%-- The books by the author named by ?author=, as JSON, through the DataSource that Jetty binds. --%>
<%@ page contentType="application/json; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %>
<%@ taglib uri="/WEB-INF/jsql.tld" prefix="jsql" %>
<jsql:jsonSelect jndiname="java:comp/env/jdbc/example">
  <jsql:setQuery>SELECT ID, TITLE, SHELF FROM BOOK WHERE AUTHOR = ? ORDER BY ID</jsql:setQuery>
  <jsql:setParameter position="1">${param.author}</jsql:setParameter>
</jsql:jsonSelect>
