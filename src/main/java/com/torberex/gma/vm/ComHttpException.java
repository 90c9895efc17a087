/*
 * Wraps an integer status code and an optional text description in a checked exception, so callers
 * catch it and branch on getStatus() against the constants below. The status comes from either
 * constructor, and the description comes from the two-argument constructor or
 * setComHttpDescription. Both can be replaced later through the setters. Every constructor and
 * setter logs its arguments at verbose level before storing them.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

public class ComHttpException extends Exception
{
  // COM_HTTP_ERROR :
  public static final int COM_ERROR_NONE                    = 0;
  /**
   * COM_ERROR_NONE above is zero, and each code from here on is a distinct negative value, so a
   * status matches exactly one constant.
   */
  public static final int COM_CHARSET_RUNTIME_ERROR         = -15552;
  public static final int COM_BAD_URI                       = -15548;
  public static final int COM_HTTP_RUNTIME_ERROR            = -15549;
  public static final int COM_WSDL_GENERATION_ERROR         = -15551;
  public static final int COM_XML_RUNTIME_ERROR             = -15550;

  public static final int COM_STREAM_NO_STREAM              = -15559;
  public static final int COM_STREAM_NO_REQUEST_SENT        = -15556;
  public static final int COM_STREAM_REQUEST_ALREADY_SENT   = -15557;
  public static final int COM_STREAM_WAIT_FOR_RESPONSE      = -15558;
  public static final int COM_STREAM_ENDED                  = -15560;
  public static final int COM_STREAM_IN_PROGRESS            = -15561;
  public static final int COM_STREAM_NOT_STARTED            = -15562;
  public static final int COM_STREAM_ALREADY_STARTED        = -15563;
  public static final int COM_STREAM_UNSUPPORTED            = -15555;
  public static final int COM_STREAM_PEER_SHUTDOWN          = -15564;

  public static final int COM_WS_GETREQUEST_ERROR           = -15565;
  public static final int COM_WS_UNSUPPORTED_ERROR          = -15547;
  public static final int COM_WS_REGISTERED                 = -15545;


  public static final int COM_WS_FEATURE_OPTION_INVALID_VALUE = -15546;

  public static final int COM_ERROR_PARAMETER_NULL          = -15567;
  public static final int COM_ERROR_INTERNAL                = -15599;
  public static final int COM_ERROR_OPERATION_FAILED        = -15566;
  

  public static final int COM_ERROR_INDEX_OUT_OF_BOUND      = -15554;

  public static final int COM_INVALID_PARAMETERS            = -15535;
  
  /**
   * Starts at zero, equal to COM_ERROR_NONE, but both constructors overwrite it with the caller's
   * code.
   */
  private int    status             =        0;
  private String comHttpDescription = null;

  /**
   * Leaves the description null, so getComHttpDescription returns null until setComHttpDescription
   * is called.
   */
  public
  ComHttpException
      ( int    errStatus )
  {
    Log.v("public ComHttpException(errStatus='",errStatus,"')");
    this.status = errStatus;
  }

  public
  ComHttpException
      ( int    errStatus
        , String ourDescription
      )
  {
    Log.v("public ComHttpException(errStatus='",errStatus,"', ourDescription='",ourDescription,"')");
    this.status             = errStatus;
    this.comHttpDescription = ourDescription;
  }

  public void
  setComHttpDescription
      ( String  ourDescription
      )
  {
    Log.v("public void setComHttpDescription(ourDescription='",ourDescription,"')");
    this.comHttpDescription = ourDescription;
  }

  /**
   * Lets the same instance carry a different code after construction; the description is left
   * unchanged.
   */
  public void
  setStatus
      ( int  errStatus
      )
  {
    Log.v("public void setStatus(errStatus='",errStatus,"')");
    this.status = errStatus;
  }

  public String
  getComHttpDescription()
  {
    return (this.comHttpDescription);
  }

  public int
  getStatus()
  {
    return (this.status);
  }
}
