/*
 * Runs a SQL query from a JSP body tag and writes the result rows to the page as a JSON array of
 * objects, optionally wrapped in a call to a named function. doStartTag creates the parameter
 * list, and nested tags call setQuery and setParameter while the body is evaluated. doAfterBody
 * then checks the settings and opens a connection through either a JDBC driver and URL or a JNDI
 * DataSource. It binds the collected parameters, builds the text and writes it to the enclosing
 * writer. doEndTag and release reset every field, so settings do not carry over to the next use of
 * the handler instance.
 */
package com.cj.jsql;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.sql.DataSource;

/**
The class works with: a) setQuery and b) setParameter  b) that's a nested tag
*/

public class jsonSelect extends BodyTagSupport implements JSQL_Const
{
  /**
   * Exactly one of driver and jndiname must be set, and driver also needs url. When user is null,
   * both connection paths connect without credentials and password is ignored.
   */
  private String driver  = null;
  private String user    = null;
  private String password= null;
  private String jndiname= null;
  private String url     = null;
  /**
   * Optional function name; when set, the output becomes name([...]), and the name must pass
   * isCallbackName.
   */
  private String callback=null;
  /**
   * When true, prepareString rewrites each column value before JSON escaping.
   */
  private boolean escape = false;

  private String query = null;
  /**
   * Flat list holding three entries per parameter: an Integer position, a type name and a value
   * string. It is created in doStartTag and set to null in dropData, so setParameter can only be
   * called between those two.
   */
  private Vector params=null;
  
  public void setEscape(boolean escape)
  {
    this.escape=escape;
  }

  public boolean getEscape()
  {
    return escape;
  }

  public String getDriver()
  {
    return driver ;
  }


  public void setDriver(String driver)
  {
    this.driver=driver;
  }


  public String getUser()
  {
    return user;
  }


  public void setUser(String user)
  {
    this.user=user;  
  }


  public String getPassword()
  {
    return password;
  }


  public void setPassword(String password)
  {
    this.password=password;
  }


  public String getJndiname()
  {
    return jndiname;
  }


  public void setJndiname(String jndiname)
  {
    this.jndiname=jndiname;

  }

  public void setUrl(String url)
  {
    this.url=url;
  }

  public String getUrl()
  {
    return url;
  }

  public void setQuery(String query)
  {
    this.query=query;
  }

  public String getQuery()
  {
    return query;
  }

  /**
   * Duplicate positions are not checked; both triples are bound in order, so under JDBC the later
   * value replaces the earlier one.
   */
  public void setParameter(int position,String type,String value)
  {
     params.addElement(new Integer(position));
     params.addElement(type);
     params.addElement(value);
  }



  public void setCallback(String callback)
  {
    this.callback=callback;
  }


  public String getCallback()
  {
    return callback;
  }

  public int doStartTag() throws JspException
  {
    // A new list on each use keeps earlier parameters from being bound again. EVAL_BODY_BUFFERED
    // lets the nested setQuery and setParameter tags run and capture their bodies.
    params = new Vector();
    return EVAL_BODY_BUFFERED;               
  }



  public int doAfterBody() throws JspException
  {
    Connection connection=null;
    PreparedStatement pstatement=null;
    StringBuffer buffer=new StringBuffer("");

    // These checks run after the body, so the nested tags have already supplied the query and
    // parameters.
    if(query==null)
    {
      throw new JspException("Could not find SQL query");
    }

    if(callback!=null && !isCallbackName(callback))
    {
      throw new JspException("Invalid callback name");
    }

    
    if(driver==null && jndiname==null)
    {
      throw new JspException("You must set JDBC driver or JNDI name");

    }

    // Together with the check above, this requires exactly one connection source.
    if(driver!=null && jndiname!=null)
    {
      throw new JspException("You must set JDBC driver or JNDI name");
    }

    if(driver!=null && url==null)
    {
      throw new JspException("You must set database URL");
    }

    if(driver!=null)
    {
    
      try
      {
        // Loading the driver class lets DriverManager find a driver for url.
        if(Class.forName(driver).newInstance()==null)
        {
          throw new JspException("Could not load JDBC driver");
        }
                                                       
        if(user==null)
        {
          connection=DriverManager.getConnection(url);
        }
        else
        {
         connection=DriverManager.getConnection(url,user,password);
        }
      }
      catch(Exception ex)
      {             
        throw new JspException(ex.toString());
      }
    }
    else
    {
      try 
      {
        InitialContext context = new InitialContext();
        DataSource source = (DataSource)context.lookup(jndiname);        
        
        if(user!=null)
        {        
          connection=source.getConnection(user,password);
        }
        else
        {
          connection=source.getConnection();
        }               
      } 
      catch (Exception ex) 
      {
        throw new JspException(ex.toString());
      }
    }           
    if(connection==null)
    {
      throw new JspException("Could not connect to database");
    }

    try
    {
      pstatement=connection.prepareStatement(query);
      if(pstatement==null)
      {
        throw new JspException("Could not create SQL statement");
      }    

      

      // Steps through the list three entries at a time, binding in the order the setParameter tags
      // ran; the Integer is unboxed into bindParam's int position.
      for(int i=0;i<params.size();i+=3)
      {
         bindParam(pstatement,
                   (Integer)params.elementAt(i),
                   (String)params.elementAt(i+1),
                   (String)params.elementAt(i+2));
      }

      if(callback!=null)
      {
          buffer.append(callback+"(");
      }



      ResultSet resultset=pstatement.executeQuery();
      
      // Two rows with columns ID and NAME give
      // [{\n"ID":"1","NAME":"a"}\n,{\n"ID":"2","NAME":"b"}\n], and callback f makes it f([...]).
      // Every value is written as a JSON string, whatever its SQL type.
      buffer.append("[");
      
      if(resultset!=null)
      {
          ResultSetMetaData metadata = resultset.getMetaData();
          int nrColumns=metadata.getColumnCount();
          
          // recordCount is raised after each row, so every row except the first gets a comma
          // before it.
          int recordCount=1;
          
          while(resultset.next())
          {
              if(recordCount>1)
              {
                buffer.append(",");
              }
              
              recordCount++;
                            
              buffer.append("{\n");              
              
              for(int i=1;i<=nrColumns;i++)
              {
                  String columnName=metadata.getColumnName(i);      
                  
                  buffer.append("\"");
                  buffer.append(jsonEscape(columnName));
                  buffer.append("\":");
                                    
                  String value="";                  
                  Object object=resultset.getObject(i);

                  // SQL NULL becomes the empty string "", not JSON null. Other values go through
                  // toString, then prepareString, then jsonEscape.
                  if(object!=null && !resultset.wasNull())
                  {
                    value=jsonEscape(prepareString(object+""));
                  }
                  
                  buffer.append("\"");
                  buffer.append(value);
                  buffer.append("\"");
                  
                  if(i!=nrColumns)
                  {
                    buffer.append(",");                    
                  }
              }
              
              buffer.append("}\n");                
          }
          
          resultset.close();
      }
      
      buffer.append("]");
      
      if(callback!=null)
      {
        buffer.append(")");
      }
      
      pstatement.close();
      connection.close();
      
    }
    catch(Exception ex)
    {
      throw new JspException(ex.toString());
    }   
    finally
    {
      // Runs on failure too, so nothing stays open; closing what is closed already does nothing.
      try
      {
        if(pstatement!=null)
        {
          pstatement.close();
        }
      }
      catch(SQLException ex)
      {
      }
      try
      {
        connection.close();
      }
      catch(SQLException ex)
      {
      }
    }
    
    // Only the built text goes to the enclosing writer; any other body text left in the buffer is
    // not written.
    BodyContent bc=getBodyContent();
             
    try
    {
        bc.getEnclosingWriter().write(buffer.toString());
    }
    catch(IOException ioex)
    {
      throw new JspException("Could write XML data");
    }
          
                        
    // SKIP_BODY keeps the body from being evaluated a second time.
    return SKIP_BODY;
  }



  /**
  The method binds single SQL query parameter.
  */
  private void bindParam(PreparedStatement pstatement,int position,String type,String value) throws SQLException
  {
    // setParameter has already uppercased and checked the type, so it matches one of these
    // branches. Parse failures, such as a non-number for INT or a DATE not in yyyy-mm-dd form,
    // reach doAfterBody's catch and become a JspException.
    if(type.equals(BOOLEAN_TYPE))
    {
      // Boolean.valueOf gives true only for "true", ignoring case; any other text, including "",
      // binds false.
      pstatement.setBoolean(position,Boolean.valueOf(value).booleanValue());
    }
    else if(type.equals(BYTE_TYPE))
    {
      pstatement.setByte(position,Byte.valueOf(value).byteValue());
    }
    else if(type.equals(DATE_TYPE))
    {
      pstatement.setDate(position,java.sql.Date.valueOf(value));
    }
    else if(type.equals(DOUBLE_TYPE))
    {
      pstatement.setDouble(position,Double.valueOf(value).doubleValue());
    }
    else if(type.equals(FLOAT_TYPE))
    {
      pstatement.setFloat(position,Float.valueOf(value).floatValue());
    }
    else if(type.equals(INT_TYPE))
    {
      pstatement.setInt(position,Integer.parseInt(value));
    }
    else if(type.equals(LONG_TYPE))
    {
      pstatement.setLong(position,Long.parseLong(value));
    }
    else if(type.equals(NULL_TYPE))
    {
      //maybe the SQL type should be passed via tag?
      pstatement.setNull(position, Types.VARCHAR);
    }
    else if(type.equals(STRING_TYPE))
    {
      pstatement.setString(position,value);
    }
    else if(type.equals(TIME_TYPE))
    {
      pstatement.setTime(position,java.sql.Time.valueOf(value));
    }
    else if(type.equals(TIMESTAMP_TYPE))
    {
      pstatement.setTimestamp(position,java.sql.Timestamp.valueOf(value));
    }
  }

  public int doEndTag() throws JspException
  {
     dropData();
     return EVAL_PAGE;
  }

  public void release()
  {
     dropData();
  }


  /**
   * Clearing params as well means the next use must pass through doStartTag again before
   * parameters can be added.
   */
  private void dropData()
  {
    driver  = null;
    user    = null;
    password= null;
    jndiname= null;
    url     = null;
    callback=null;
    query = null;
    params=null;
    escape = false;
  }




    /**
     * With escape on, the value a<b & "c" becomes a&lt;b &amp; 'c'.
     */
    private String prepareString(String value)
  {
    if(!escape)
    {
      return value;
    }

    StringBuffer bufor=new StringBuffer("");

    for(int i=0;i<value.length();i++)
    {
      char znak=value.charAt(i);

      if(znak=='<')
      {
        bufor.append("&lt;");
      }
      else if(znak=='&')
      {
        bufor.append("&amp;");
      }
      else if(znak=='>')
      {
        bufor.append("&gt;");
      }
      else if(znak=='\"')
      {
        bufor.append("'");
      }
      else
      {
        bufor.append(znak);
      }
    }

    return bufor.toString();
  }

  private static String jsonEscape(String value)
  {
    StringBuffer out=new StringBuffer(value.length()+16);

    for(int i=0;i<value.length();i++)
    {
      char c=value.charAt(i);

      switch(c)
      {
        case '\"': out.append("\\\""); break;
        case '\\': out.append("\\\\"); break;
        case '\n': out.append("\\n"); break;
        case '\r': out.append("\\r"); break;
        case '\t': out.append("\\t"); break;
        case '\b': out.append("\\b"); break;
        case '\f': out.append("\\f"); break;
        default:
          if(c<0x20 || c==0x2028 || c==0x2029 || c=='<' || c=='>')
          {
            String hex=Integer.toHexString(c);
            out.append("\\u");
            for(int k=hex.length();k<4;k++)
            {
              out.append('0');
            }
            out.append(hex);
          }
          else
          {
            out.append(c);
          }
      }
    }

    return out.toString();
  }

  /**
   * Accepts dotted paths of Java identifiers. "app.onData" passes, while "a..b", ".a" and "a."
   * fail because split with -1 keeps the empty pieces. "f()" fails because '(' is not an
   * identifier character, and "" splits into one empty piece and fails.
   */
  private static boolean isCallbackName(String name)
  {
    String[] parts=name.split("\\.",-1);

    for(int p=0;p<parts.length;p++)
    {
      String part=parts[p];
      if(part.length()==0)
      {
        return false;
      }
      for(int i=0;i<part.length();i++)
      {
        char c=part.charAt(i);
        // Some control characters count as Java identifier parts, so they are rejected separately.
        if(Character.isISOControl(c))
        {
          return false;
        }
        if(i==0 ? !Character.isJavaIdentifierStart(c) : !Character.isJavaIdentifierPart(c))
        {
          return false;
        }
      }
    }

    return true;
  }
  
  
}
