<%-- Every type of JSQL_Const, bound and read back. --%>
<%@ page contentType="application/json; charset=UTF-8" trimDirectiveWhitespaces="true" session="false" %>
<%@ taglib uri="/WEB-INF/jsql.tld" prefix="jsql" %>
<jsql:jsonSelect jndiname="java:comp/env/jdbc/example">
  <jsql:setQuery>
    SELECT CAST(? AS BOOLEAN) AS BOOL, CAST(? AS TINYINT) AS TINY, CAST(? AS DATE) AS DT,
           CAST(? AS DOUBLE) AS DBL, CAST(? AS REAL) AS FLT, CAST(? AS INT) AS NUM,
           CAST(? AS BIGINT) AS LNG, CAST(? AS VARCHAR) AS NOTHING, CAST(? AS VARCHAR) AS STR,
           CAST(? AS TIME) AS TM, CAST(? AS TIMESTAMP) AS TS, CAST(? AS VARCHAR) AS PLAIN, CAST(? AS VARCHAR) AS EMPTY
  </jsql:setQuery>
  <jsql:setParameter position="1" type="boolean"> TRUE </jsql:setParameter>
  <jsql:setParameter position="2" type="byte"> -7 </jsql:setParameter>
  <jsql:setParameter position="3" type="date"> 2024-02-29 </jsql:setParameter>
  <jsql:setParameter position="4" type="double"> 1.25 </jsql:setParameter>
  <jsql:setParameter position="5" type="float"> 2.5 </jsql:setParameter>
  <jsql:setParameter position="6" type="int"> 42 </jsql:setParameter>
  <jsql:setParameter position="7" type="long"> 9000000000 </jsql:setParameter>
  <jsql:setParameter position="8" type="null"> ignored </jsql:setParameter>
  <jsql:setParameter position="9" type="string">  two words  </jsql:setParameter>
  <jsql:setParameter position="10" type="time"> 23:59:01 </jsql:setParameter>
  <jsql:setParameter position="11" type="timestamp"> 2024-02-29 23:59:01.5 </jsql:setParameter>
  <jsql:setParameter position="12"> unset type </jsql:setParameter>
  <jsql:setParameter position="13" type="null"/>
</jsql:jsonSelect>
