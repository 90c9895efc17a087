/*
 * Wraps an HttpURLConnection: status and headers are read straight from the connection on demand,
 * while the body is read at most once. The constructor caches the charset from Content-Type.
 * getDataResponse or getTextResponse then call init, which drains the input stream into a doubling
 * byte buffer, enforces the optional length limit, and disconnects whether it succeeds or fails.
 * Because init throws -15560 on a second call, only one body getter may be called, once, per
 * instance.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class HttpResponse {
    
    /**
     * Fallback charset used by getTextResponse when the Content-Type header names none.
     */
    @SuppressWarnings("unused")
    private static final String DefaultCharset   = "ISO-8859-1";
    
    private HttpURLConnection mHttpConnection;
    
    /**
     * Sizes of the accumulating buffer and of each read; init replaces both with
     * mMaxResponseLength when that is positive.
     */
    private int DEFAULT_BUF_SIZE                 = 4096;
    private int DEFAULT_RD_SIZE                  = 1024;
    
    /**
     * Set before any reading starts, so even a failed init blocks a later retry.
     */
    private boolean initialized                  = false;
    /**
     * Holds the body; only the first mContentBufferLen bytes are valid, and mContentBufferCapacity
     * tracks the array length as it doubles.
     */
    private byte[]  mContentBuffer               = null;
    private int     mContentBufferCapacity       = 4096;
    private int     mContentBufferLen            = 0;

    /**
     * Charset token from Content-Type, or null when the header or its charset parameter is absent.
     */
    private String  mCharset                     = null;
    
    /**
     * Negative means no limit; zero rejects any non-empty body, because the size check in init
     * runs for any value of zero or more.
     */
    @SuppressWarnings("unused")
    private int mMaxResponseLength = -1;
    
    public HttpResponse(HttpURLConnection httpConn, int maxRespLength) {
        Log.v("public HttpResponse(httpConn='", httpConn, "', maxRespLength='", maxRespLength, "')");
        mHttpConnection = httpConn;
        mMaxResponseLength = maxRespLength;
        extractCharset();
    }
    
    // ---------------------------
    
    private void extractCharset() {
        Log.v("private void extractCharset()");
        
        String contentType = mHttpConnection.getContentType();
        
        if (contentType == null) return;
        
        // Spaces are removed before splitting, so 'text/html; charset="UTF-8"' becomes the parts
        // 'text/html' and 'charset="UTF-8"'.
        String[] parts = contentType.replace(" ","").split(";");
        
        for (String part : parts) {
            if (part.startsWith("charset=")) {
                // Splitting with a limit of 2 keeps everything after the first '=', even if it
                // contains more.
                mCharset = part.split("=", 2)[1];
                
                // A leading quote is stripped together with the last character, so '"UTF-8"'
                // yields 'UTF-8'.
                if (mCharset.startsWith("\"")) {
                    mCharset = mCharset.substring(1, mCharset.length()-1);
                } else if (mCharset.startsWith("'")) {
                    mCharset = mCharset.substring(1, mCharset.length()-1);
                }
                
                break;
            }
        }
    }
    
    // ---------------------------
    
    @SuppressWarnings("null")
    private void init() throws ComHttpException {
        Log.v("private void init()");
        
        // A second body request fails here, since the stream has already been consumed and the
        // connection closed.
        if (initialized)
            throw new ComHttpException(-15560);

        initialized = true;
        
        BufferedInputStream buff = null;
        
        try {
            buff = new BufferedInputStream(mHttpConnection.getInputStream());
            
            // With a limit, a single read can request the whole allowed length, and the buffer
            // starts at exactly that size.
            if (mMaxResponseLength > 0) {
                DEFAULT_RD_SIZE = mMaxResponseLength;
                DEFAULT_BUF_SIZE = mMaxResponseLength;
                mContentBufferCapacity = mMaxResponseLength;
            }
            
            mContentBuffer = new byte[DEFAULT_BUF_SIZE];
            
            byte[] buffer = new byte[DEFAULT_RD_SIZE];
            int readLen = 0;
            int length = buffer.length;
            
            try {
                
                while ((readLen = buff.read(buffer, 0, length)) > 0) {
                    
                    if (mMaxResponseLength >= 0) {
                        // The check runs before copying, so a body of exactly the limit is
                        // accepted; with a limit of 100, one 100-byte read passes and any further
                        // byte throws.
                        if ( mContentBufferLen + readLen > mMaxResponseLength ) {
                            throw new ComHttpException(-15549, "Maximum response length reached");
                        }
                    }
                    
                    // The buffer grows when new data would fill it exactly or overflow it: with
                    // the default 4096 capacity and 1024-byte reads, the fourth read (3072 + 1024
                    // = 4096) doubles it to 8192 before copying. One doubling always suffices,
                    // because the read size is never larger than the starting capacity.
                    if ( mContentBufferLen + readLen >= mContentBufferCapacity) {
                        byte[] old = mContentBuffer;
                        mContentBuffer = new byte[mContentBufferCapacity*2];
                        System.arraycopy(old, 0, mContentBuffer, 0, mContentBufferLen);
                        mContentBufferCapacity *= 2;
                    }
                    
                    System.arraycopy(buffer, 0, mContentBuffer, mContentBufferLen, readLen);
                    
                    mContentBufferLen += readLen;
                }
                
                buff.close();
            } catch (IOException e) {
                Log.e("[VM] HttpResponse.init ", e.getMessage());
                Log.e("[VM] HttpResponse.init ", stackTraceToString(e));
                
                // Read failures map to -15549, the same code as the length limit, and carry the
                // I/O message.
                throw new ComHttpException(-15549, e.getMessage());
            }
        } catch (IOException e) {
            Log.i("HttpResponse.init ", "No input Stream to read");
            
            Log.e("[VM] HttpResponse.init ", e.getMessage());
            Log.e("[VM] HttpResponse.init ", stackTraceToString(e));
            
            throw new ComHttpException(-15549, e.getMessage());
        } catch (ComHttpException e) {
            // The length-limit exception escapes the inner try unchanged and is rethrown here, so
            // the generic handler below does not turn it into -15599.
            throw e;
        } catch (Exception e) {
            Log.e("[VM] HttpResponse.init ", e.getMessage());
            Log.e("[VM] HttpResponse.init ", stackTraceToString(e));
            
            throw new ComHttpException(-15599);
        } finally {
            mHttpConnection.disconnect();
        }
    }
    
    // ---------------------------
    
    @SuppressWarnings("unused")
    private void displayHeader() {
        Log.v("private void displayHeader()");
        int i = 0;
        
        int nbHeader = getHeaderCount();
        while (i < nbHeader) {
            Log.e("[VM] HttpResponse ", "header " + i + " = " + mHttpConnection.getHeaderFieldKey(i) + "/" + mHttpConnection.getHeaderField(i));
            i++;
        }
    }
    
    // ---------------------------
    
    private String stackTraceToString(Throwable e) {
        Log.v("private String stackTraceToString(e='", e, "')");
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : e.getStackTrace()) {
            sb.append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    // ---------------------------
    
    public int getStatusCode() throws ComHttpException {
        int retCode = 0;
        
        try {
            retCode = mHttpConnection.getResponseCode();
        } catch (Exception e) {
            Log.e("[VM] HttpResponse.getStatusCode ", e.getMessage());
            Log.e("[VM] HttpResponse.getStatusCode ", stackTraceToString(e));
            // Any failure to obtain the status, including an I/O error, is reported as -15599 with
            // the original message.
            throw new ComHttpException(-15599, e.getMessage());
        }
        
        return retCode;
    }
    
    public String getStatusDescription() throws ComHttpException {
        String retDesc = null;
        
        try {
            retDesc = mHttpConnection.getResponseMessage();
        } catch (Exception e) {
            Log.e("[VM] HttpResponse.getStatusDescription ", e.getMessage());
            Log.e("[VM] HttpResponse.getStatusDescription ", stackTraceToString(e));
            throw new ComHttpException(-15599, e.getMessage());
        }
        
        return retDesc;
    }
    
    // ---------------------------
    
    public String getHeader(String name) throws ComHttpException {
        // Null or empty names are rejected with -15535; otherwise the connection's result is
        // returned, which is null for an absent header.
        if (name == null || name.length() == 0)
            throw new ComHttpException(-15535);
        
        return mHttpConnection.getHeaderField(name);
    }
    
    public int getHeaderCount() {
        // Counts the entries of the connection's header map, which groups repeated header names
        // under one key.
        return mHttpConnection.getHeaderFields().size();
    }
    
    public String getHeaderName(int index) throws ComHttpException {
        if (index<0 && index>getHeaderCount()) {
            throw new ComHttpException(-15554);
        }
        
        return mHttpConnection.getHeaderFieldKey(index);
    }

    public String getHeaderValue(int index) throws ComHttpException {
        if (index<0 && index>getHeaderCount()) {
            throw new ComHttpException(-15554);
        }
        
        return mHttpConnection.getHeaderField(index);
    }
    
    // ---------------------------
    
    public byte[] getDataResponse() throws ComHttpException {
        init();
        
        // Returns a copy trimmed to the bytes actually read, so callers neither see the spare
        // capacity nor share the internal buffer.
        byte[] ret = new byte[mContentBufferLen];
        
        System.arraycopy(mContentBuffer, 0, ret, 0, mContentBufferLen);
        
        return ret;
    }
    
    public String getTextResponse() throws ComHttpException {
        init();
        
        try {
            // Decodes only the valid bytes, using the header charset or ISO-8859-1; an unknown
            // charset name gives -15552.
            return new String(mContentBuffer, 0, mContentBufferLen, ((mCharset == null)?DefaultCharset:mCharset));
        } catch (UnsupportedEncodingException e) {
            Log.e("[VM] HttpResponse.getTextResponse ", e.getMessage());
            Log.e("[VM] HttpResponse.getTextResponse ", stackTraceToString(e));
            throw new ComHttpException(-15552, e.getMessage());
        } catch (Exception e) {
            Log.e("[VM] HttpResponse.getTextResponse ", e.getMessage());
            Log.e("[VM] HttpResponse.getTextResponse ", stackTraceToString(e));
            throw new ComHttpException(-15599, e.getMessage());
        }
    }
}
