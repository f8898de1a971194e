/*
 * Drives the example pages into their failure paths and a few edge cases. Each failure must give a
 * 500 whose body carries the tag's message or the exception's name, and each working page must
 * give an exact JSON body.
 */
package com.cj.jsql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
The rules and error paths that the jobs rest on, each seen on a page served by Jetty.
*/
public class RulesIT
{
  /**
   * Reaches the H2 in-memory database by driver and URL; the URL's INIT setting runs example.sql
   * from the classpath.
   */
  private static final String DRIVER = "source.jsp?driver=org.h2.Driver&url=" + Pages.EXAMPLE_URL;

  private static final String JNDI = "source.jsp?jndiname=java:comp/env/jdbc/example";

  @Test
  public void refusesBadParameters() throws Exception
  {
    // The message shows the requested type in upper case, and positions start at 1, so 0 is
    // refused.
    Pages.refused("parameter.jsp?position=1&type=money&value=1", "Invalid type :MONEY");
    Pages.refused("parameter.jsp?position=0&type=int&value=1", "Invalid position: 0");
    Pages.refused("parameter.jsp?position=1&type=int&value=one", "NumberFormatException");
    // After the three refusals, the sessions case must still report 1 under OPEN.
    assertEquals("[{\n\"OPEN\":\"1\"}\n]", Pages.json("structure.jsp?case=sessions"));
  }

  @Test
  public void refusesMissingQuery() throws Exception
  {
    Pages.refused("structure.jsp?case=empty", "Could not find SQL query");
    // Leaving out the case parameter fails the same way as an empty case.
    Pages.refused("structure.jsp", "Could not find SQL query");
  }

  @Test
  public void refusesNestedTagsOutsideJsonSelect() throws Exception
  {
    Pages.refused("structure.jsp?case=outside-query", "Could not find ancestor JSQL");
    Pages.refused("structure.jsp?case=outside-parameter", "Could not find ancestor JSQL");
  }

  @Test
  public void refusesBadSources() throws Exception
  {
    Pages.refused("source.jsp?shelf=A", "You must set JDBC driver or JNDI name");
    // Setting both a driver and a JNDI name is refused with the same message as setting neither.
    Pages.refused(DRIVER + "&jndiname=java:comp/env/jdbc/example&shelf=A", "You must set JDBC driver or JNDI name");
    Pages.refused("source.jsp?driver=org.h2.Driver&shelf=A", "You must set database URL");
    Pages.refused("source.jsp?driver=com.example.NoSuchDriver&url=" + Pages.EXAMPLE_URL, "ClassNotFoundException");
    Pages.refused("source.jsp?jndiname=java:comp/env/jdbc/none", "NameNotFoundException");
  }

  @Test
  public void checksCallbackNames() throws Exception
  {
    // A dotted name is allowed, and shelf Z gives an empty array inside the call.
    assertEquals("ns.cb([])", Pages.json(DRIVER + "&shelf=Z&callback=ns.cb"));
    Pages.refused(DRIVER + "&shelf=Z&callback=cb.", "Invalid callback name");
    Pages.refused(DRIVER + "&shelf=Z&callback=a..b", "Invalid callback name");
    // The name is URL-encoded so that its parentheses reach the page intact.
    Pages.refused(DRIVER + "&shelf=Z&callback=" + Pages.encode("alert(1)"), "Invalid callback name");
  }

  @Test
  public void connectsAsTheUserSet() throws Exception
  {
    String reader = "[{\n\"TITLE\":\"Emma\",\"WHO\":\"READER\"}\n]";
    assertEquals(reader, Pages.json(DRIVER + "&user=reader&password=secret&shelf=B"));
    assertEquals(reader, Pages.json(JNDI + "&user=reader&password=secret&shelf=B"));
  }

  @Test
  public void givesEmptyArrayForNoRows() throws Exception
  {
    assertEquals("[]", Pages.json(JNDI + "&shelf=Z"));
  }
}
