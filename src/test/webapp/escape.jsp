<%@ page contentType="application/json; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %>
<%@ taglib uri="/WEB-INF/jsql.tld" prefix="jsql" %>
<jsql:jsonSelect jndiname="java:comp/env/jdbc/example" escape="true">
  <jsql:setQuery>SELECT ID, TITLE FROM BOOK WHERE ID = ?</jsql:setQuery>
  <jsql:setParameter position="1" type="int">${param.id}</jsql:setParameter>
</jsql:jsonSelect>
