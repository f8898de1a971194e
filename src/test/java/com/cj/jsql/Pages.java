package com.cj.jsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
Asks the Jetty that the build starts before the integration tests for a page.
*/
final class Pages
{
  /** The example database's URL, encoded for a request parameter. */
  static final String EXAMPLE_URL = encode("jdbc:h2:mem:example;INIT=RUNSCRIPT FROM 'classpath:example.sql'");

  /** The body of a page that must succeed. */
  static String json(String page) throws IOException
  {
    HttpURLConnection connection = open(page);
    // The error stream is read from 400 up so the assertion below can still show the page's body.
    String body = read(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
    // The body is only the failure message here, not a compared value.
    assertEquals(body, 200, connection.getResponseCode());
    return body;
  }

  /** Checks that a page fails with the tag's own message. */
  static void refused(String page, String message) throws IOException
  {
    HttpURLConnection connection = open(page);
    assertEquals(page, 500, connection.getResponseCode());
    String body = read(connection.getErrorStream());
    assertTrue(page + " gave " + body, body.contains(message));
  }

  static String encode(String value)
  {
    try
    {
      // UnsupportedEncodingException is an IOException, so this catch covers it.
      return URLEncoder.encode(value, "UTF-8");
    }
    catch (IOException ex)
    {
      throw new IllegalStateException(ex);
    }
  }

  private static HttpURLConnection open(String page) throws IOException
  {
    // it.port is the port of the Jetty the build starts.
    return (HttpURLConnection) new URL("http://localhost:" + System.getProperty("it.port") + "/" + page).openConnection();
  }

  private static String read(InputStream in)
  {
    // \A matches only at the start of input, so the whole stream is one token; an empty stream has
    // none, hence "".
    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
    String text = scanner.hasNext() ? scanner.next() : "";
    scanner.close();
    return text;
  }
}
