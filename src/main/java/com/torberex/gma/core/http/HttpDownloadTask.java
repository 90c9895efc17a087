/*
 * Downloads one URL into a local file on an AsyncTask worker thread and reports success or failure
 * back on the UI thread. onPreExecute takes a partial wake lock for up to ten minutes,
 * doInBackground performs the GET through HttpRequests with the given connection and streams the
 * body into mTargetFile, and onPostExecute releases the lock and hands the Boolean result to the
 * optional Callback. doInBackground returns false on a rejected certificate, a non-200 status,
 * cancellation or any exception, and true only after the whole body has been written.
 */
package com.torberex.gma.core.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.http.HttpRequests;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;

public class HttpDownloadTask extends AsyncTask<String, Integer, Boolean>
{
    /**
     * Created in onPreExecute and stays null if no PowerManager is available, which is why
     * onPostExecute checks it before releasing.
     */
    private PowerManager.WakeLock mWakeLock;
    private File mTargetFile;
    /**
     * Read only in onPreExecute to look up the PowerManager.
     */
    private WeakReference<Context> mWeakReferenceContext;
    /**
     * May be null; onPostExecute checks for it before calling.
     */
    private final Callback mOnPostExecuteCallback;
    private final AbstractDvmConnection mConnection;
    
    public HttpDownloadTask(Context context, AbstractDvmConnection connection, File targetFile, Callback onPostExecuteCallback)
    {
        Log.v("public HttpDownloadTask(context='", context, "', connection='", connection, "', targetFile='", targetFile, "', onPostExecuteCallback='", onPostExecuteCallback, "')");
        
        this.mWeakReferenceContext = new WeakReference<Context>(context);
        this.mTargetFile = targetFile;
        this.mOnPostExecuteCallback = onPostExecuteCallback;
        this.mConnection = connection;
    }
    
    /* *********************************************************************************************************************************************
     *                                                            Overrides & implementations
     * ******************************************************************************************************************************************** */
    
    @Override
    protected Boolean doInBackground(String... sUrl)
    {
        Log.v("protected Boolean doInBackground(sUrl='", sUrl, "')");
        
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        
        try
        {
            // Only the first URL is used. An empty argument array throws here and is caught below,
            // so the task returns false.
            URL url = new URL(sUrl[0]);
            
            try
            {
                connection = new HttpRequests.Builder(mConnection, url).setMethod(HttpRequests.Method.GET).connect();
            }
            catch(CertificateException e)
            {
                Log.d("Stopping HTTP connection: certificate not allowed");
                // The finally block still runs, but connection is null here, so there is nothing
                // to disconnect.
                return false;
            }
            
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                Log.e("[CORE] Download file '", mTargetFile, "' error response: " + connection.getResponseCode());
                return false;
            }
            else
            {
                Log.d("[CORE] Download file '", mTargetFile, "' response: " + connection.getResponseCode());
            }
            
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            
            // download the file
            input = connection.getInputStream();
            // Append is false, so an existing file is truncated before the first write.
            output = new FileOutputStream(mTargetFile, false);
            
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while((count = input.read(data)) != -1)
            {
                // allow canceling
                if(isCancelled())
                {
                    Log.e("[CORE] Download of file '", mTargetFile, "' cancelled");
                    // The partially written file stays on disk; finally closes both streams and
                    // disconnects.
                    input.close();
                    return false;
                }
                total += count;
                // publishing the progress....
                if(fileLength > 0) // only if total length is known
                {
                    // total is a long, so total * 100 cannot overflow int arithmetic. For example,
                    // 2048 bytes of 8192 gives 204800 / 8192 = 25 percent.
                    publishProgress((int)(total * 100 / fileLength));
                }
                
                output.write(data, 0, count);
            }
        }
        catch(Exception e)
        {
            // Also catches MalformedURLException and IOException from reading or writing, so every
            // failure ends as false.
            Log.e("[CORE] Download of file '", mTargetFile, "' error: ", e);
            return false;
        }
        finally
        {
            // Errors while closing are ignored, so they cannot turn an already decided result into
            // an exception.
            try
            {
                if(output != null)
                {
                    output.close();
                }
                if(input != null)
                {
                    input.close();
                }
            }
            catch(IOException ignored)
            {
            }
            
            if(connection != null)
            {
                // Runs on every path after a successful connect, including the early returns.
                connection.disconnect();
            }
        }
        
        // Reached only when read returned -1 at the end of the stream.
        return true;
    }
    
    @Override
    protected void onProgressUpdate(Integer... progress)
    {
        super.onProgressUpdate(progress);
        
        Log.v("protected void onProgressUpdate(progress='", progress, "')");
        
        // Progress is logged only; nothing is shown to the user.
        Log.d("[CORE] Download of file '", mTargetFile, "' progress: ", progress);
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        
        Log.v("protected void onPreExecute()");
        
        Context context = mWeakReferenceContext.get();
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if(powerManager != null)
        {
            // The class name serves as the wake lock tag.
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            // The timeout is 600000 ms. After it the lock releases itself, which is why
            // onPostExecute checks isHeld before releasing.
            mWakeLock.acquire(10 * 60 * 1000L /* 10 minutes */);
        }
    }
    
    @Override
    protected void onPostExecute(Boolean result)
    {
        Log.v("protected void onPostExecute(result='", result, "')");
        
        //WARNING: Called from UI thread
        Log.d("[CORE] Download of file '", mTargetFile, "' finished with ", result ? "success" : "error. Please see previous error logs");
        
        // the wake lock may be missing or already released by its timeout
        if(mWakeLock != null && mWakeLock.isHeld())
        {
            mWakeLock.release();
        }
        
        if(mOnPostExecuteCallback != null)
        {
            // Receives the value returned by doInBackground, on the UI thread.
            mOnPostExecuteCallback.onPostExecute(result);
        }
    }
    
    /**
     * Implemented by callers to learn whether the file was fully downloaded.
     */
    public interface Callback
    {
        void onPostExecute(Boolean success);
    }
}
