<%-- The query as the request's case asks: spread over lines, blank, empty, missing, a tag outside jsonSelect, or the count of open sessions. --%>
<%@ page contentType="application/json; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %>
<%@ taglib uri="/WEB-INF/jsql.tld" prefix="jsql" %>
<% String c = request.getParameter("case"); %>
<% if ("outside-query".equals(c)) { %><jsql:setQuery>SELECT 1</jsql:setQuery><% } %>
<% if ("outside-parameter".equals(c)) { %><jsql:setParameter>1</jsql:setParameter><% } %>
<jsql:jsonSelect jndiname="java:comp/env/jdbc/example">
  <% if ("lines".equals(c)) { %><jsql:setQuery>
    SELECT TITLE FROM BOOK
    WHERE ID = 4
  </jsql:setQuery><% } %>
  <% if ("blank".equals(c)) { %><jsql:setQuery>${'  '}</jsql:setQuery><% } %>
  <% if ("empty".equals(c)) { %><jsql:setQuery></jsql:setQuery><% } %>
  <% if ("sessions".equals(c)) { %><jsql:setQuery>SELECT COUNT(*) AS OPEN FROM INFORMATION_SCHEMA.SESSIONS</jsql:setQuery><% } %>
</jsql:jsonSelect>
