/*
 * Checks the working output of the tag library by requesting JSP pages over HTTP through Pages and
 * comparing each body with an exact JSON string, including the newline before each row and before
 * the closing bracket.
 */
package com.cj.jsql;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
One test a job of the tag library, each through a page served by Jetty.
*/
public class JobsIT
{
  private static final String SHELF_A =
      "[{\n\"ID\":\"1\",\"TITLE\":\"Dune\",\"AUTHOR\":\"Frank Herbert\"}\n"
    + ",{\n\"ID\":\"2\",\"TITLE\":\"Q&A: \\\"Why\\\" \\u003cnot\\u003e?\",\"AUTHOR\":\"Anonymous\"}\n"
    + ",{\n\"ID\":\"3\",\"TITLE\":\"Untitled\",\"AUTHOR\":\"\"}\n]";

  @Test
  public void selectsThroughDriverAndUrl() throws Exception
  {
    assertEquals(SHELF_A, Pages.json("books.jsp?shelf=A"));
  }

  @Test
  public void selectsThroughJndiDataSource() throws Exception
  {
    assertEquals("[{\n\"ID\":\"2\",\"TITLE\":\"Q&A: \\\"Why\\\" \\u003cnot\\u003e?\",\"SHELF\":\"A\"}\n]",
                 Pages.json("books-jndi.jsp?author=Anonymous"));
  }

  @Test
  public void wrapsInCallback() throws Exception
  {
    assertEquals("show(" + SHELF_A + ")", Pages.json("books.jsp?shelf=A&callback=show"));
  }

  @Test
  public void escapesHtml() throws Exception
  {
    // With HTML escaping, the ampersand and angle brackets become entities and the double quotes
    // turn into apostrophes.
    assertEquals("[{\n\"ID\":\"2\",\"TITLE\":\"Q&amp;A: 'Why' &lt;not&gt;?\"}\n]", Pages.json("escape.jsp?id=2"));
  }

  @Test
  public void runsTrimmedQueryAndRefusesBlankOne() throws Exception
  {
    assertEquals("[{\n\"TITLE\":\"Emma\"}\n]", Pages.json("structure.jsp?case=lines"));
    Pages.refused("structure.jsp?case=blank", "Empty SQL query");
  }

  @Test
  public void bindsEveryType() throws Exception
  {
    // A value bound with no type still reads back as text, and both NOTHING and EMPTY come out as
    // empty strings.
    assertEquals("[{\n\"BOOL\":\"true\",\"TINY\":\"-7\",\"DT\":\"2024-02-29\",\"DBL\":\"1.25\",\"FLT\":\"2.5\","
               + "\"NUM\":\"42\",\"LNG\":\"9000000000\",\"NOTHING\":\"\",\"STR\":\"two words\",\"TM\":\"23:59:01\","
               + "\"TS\":\"2024-02-29 23:59:01.5\",\"PLAIN\":\"unset type\",\"EMPTY\":\"\"}\n]", Pages.json("types.jsp"));
  }
}
