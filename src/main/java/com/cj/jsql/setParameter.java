/*
 * Takes one query parameter from the tag's trimmed body and passes it to the enclosing jsonSelect
 * as position, type and value, after checking that the type is in TYPES and the position is above
 * zero. The bound flag records that doAfterBody ran, so doEndTag binds an empty value only when
 * the body never ran; dropData then restores the defaults.
 */
package com.cj.jsql;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
Sets parameter of a query.
*/

public class setParameter extends BodyTagSupport implements JSQL_Const
{
  /**
   * Positions are 1-based, as in JDBC, and default to the first placeholder.
   */
  private int position=1;
  private String type=STRING_TYPE;
  private boolean bound=false;

  public void setPosition(int position)
  {
    this.position=position;
  }


  public int getPosition()
  {
    return position;
  }


  public void setType(String type)
  {
    // Uppercasing lets "int" match INT_TYPE; the fixed ENGLISH locale stops locale rules from
    // changing letters such as i.
    this.type=type.toUpperCase(java.util.Locale.ENGLISH);
  }


  public String getType()
  {
    return type;
  }

  public int doAfterBody() throws JspException
  {
    boolean isCorrectType=false;

    jsonSelect parent=(jsonSelect)findAncestorWithClass(this,jsonSelect.class);

    if(parent==null)
    {
      throw new JspException("Could not find ancestor JSQL");
    }

   for(int i=0;i<TYPES.length;i++)
   {
      if(type.equals(TYPES[i]))
      {
        isCorrectType=true;
        break;
      }
   }

   if(!isCorrectType)
   {
     throw new JspException("Invalid type :" +type);
   }

   if(position<=0)
   {
     throw new JspException("Invalid position: "+position);
   }

    BodyContent bc=getBodyContent();

    // A tag with no body binds "", which parses only for STRING, BOOLEAN (as false) and NULL.
    String value="";

    if(bc!=null)
    {
      value=bc.getString();
    }

    value=value.trim();

    parent.setParameter(position,type,value);
    bound=true;

    if(bc!=null)
    {
       bc.clearBody();
    }    

    return SKIP_BODY;
  }


  public int doEndTag() throws JspException
  {
     // An empty tag gets no body and no doAfterBody from the container, so it is bound here.
     if(!bound)
     {
       setBodyContent(null);
       doAfterBody();
     }
     dropData();
     return EVAL_PAGE;
  }

  public void release()
  {
     dropData();
  }

  private void dropData()
  {
    position=1;
    type=STRING_TYPE;
    bound=false;
  }
}
