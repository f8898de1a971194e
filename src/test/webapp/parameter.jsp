<%-- One parameter whose position, type and value come from the request. --%>
<%@ page contentType="application/json; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %>
<%@ taglib uri="/WEB-INF/jsql.tld" prefix="jsql" %>
<jsql:jsonSelect jndiname="java:comp/env/jdbc/example">
  <jsql:setQuery>SELECT TITLE FROM BOOK WHERE ID = ?</jsql:setQuery>
  <jsql:setParameter position="${param.position}" type="${param.type}">${param.value}</jsql:setParameter>
</jsql:jsonSelect>
