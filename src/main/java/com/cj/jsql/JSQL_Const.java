package com.cj.jsql;

/**
Constants used by various JSQL implementations.
*/
public interface JSQL_Const 
{    
  /** The BOOLEAN type. */
  public static final String BOOLEAN_TYPE = "BOOLEAN";

  /** The BYTE type. */
  public static final String BYTE_TYPE = "BYTE";

  /** The DATE type. */
  public static final String DATE_TYPE = "DATE";

  /** The DOUBLE type. */
  public static final String DOUBLE_TYPE = "DOUBLE";

  /** The FLOAT type. */
  public static final String FLOAT_TYPE = "FLOAT";

  /** The INT type. */
  public static final String INT_TYPE = "INT";

  /** The LONG type. */
  public static final String LONG_TYPE = "LONG";

  /** The NULL type. */
  public static final String NULL_TYPE = "NULL";

  /** The STRING type. */
  public static final String STRING_TYPE = "STRING";

  /** The TIME type. */
  public static final String TIME_TYPE = "TIME";

  /** The TIMESTAMP type. */
  public static final String TIMESTAMP_TYPE = "TIMESTAMP";
  
  /** The list of supported types. */
  public static final String [] TYPES ={BOOLEAN_TYPE,BYTE_TYPE,DATE_TYPE,
                                        DOUBLE_TYPE, FLOAT_TYPE,INT_TYPE,
                                        LONG_TYPE,NULL_TYPE,STRING_TYPE,
                                        TIME_TYPE,TIMESTAMP_TYPE}; 
}
