/*
 * Passes the tag's trimmed body text to the enclosing jsonSelect as its SQL, rejecting a missing
 * or blank body, and clears the body so the SQL itself is not written to the page.
 */
package com.cj.jsql;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
Sets the query.
*/

public class setQuery extends BodyTagSupport
{

  public int doAfterBody() throws JspException
  {
    jsonSelect parent=(jsonSelect)findAncestorWithClass(this,jsonSelect.class);

    if(parent==null)
    {
      throw new JspException("Could not find ancestor JSQL");
    }

    BodyContent bc=getBodyContent();

    if(bc==null)
    {
      throw new JspException("Empty SQL query");
    }

    String query=bc.getString();

    if(query==null)
    {
      throw new JspException("Empty SQL query");
    }

    query=query.trim();

    if(query.length()==0)
    {
      throw new JspException("Empty SQL query");
    }

    parent.setQuery(query);    

    bc.clearBody();
    return SKIP_BODY;
  }
}
