/*
 * Downloads a file from a server URL to the device with an HTTP GET, and works only over an
 * HttpDvmConnection. A background task receives the URL and the destination path and asks for a
 * gzip-encoded octet stream. It decompresses the body when the server answers with gzip encoding
 * and writes it to the destination file. Relative destinations are placed under the public app
 * data cache directory. Caught exceptions are returned as the task result, and onPostExecute
 * raises the message or returns 1.
 */
package com.torberex.gma.client.controllers.functioncalls.standard;

import android.os.AsyncTask;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.AsyncTasksFactory;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.FileHelper;
import com.torberex.gma.core.helpers.http.HttpRequests;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class Fgl_PutFile extends AbstractFunctionCall {

  @Override
  public void invoke(Object[] args) throws RuntimeException {
    Log.v("public void invoke(args='", args, "')");

    if (args.length != 2) {
      throwIllegalArgumentException(Arg.TWO);
    }

    AbstractDvmConnection connection = ((AbstractClientActivity) getCurrentActivity()).getDvmConnection();
    if (connection instanceof HttpDvmConnection) {

      // Computed on the calling thread and captured for the background task as the base for
      // relative destinations.
      final String fileTransferRootPath = Path.getPublicAppdataCachePath(getCurrentActivity());

      AsyncTasksFactory.create(new AsyncTasksFactory.Callback<String, Exception>() {
        @Override
        public Exception doInBackground(AsyncTask task, String... args) {
          Log.v("public Exception doInBackground(args='", args, "')");
          String urlString = args[0];
          String destinationPath = args[1];

          Exception returnedException = null;
          try {
            URL url = new URL(urlString);
            HashMap<String, String> httpHeaders = new HashMap<>();
            httpHeaders.put("User-Agent", "GMA");
            httpHeaders.put("Accept", "application/octet-stream");
            // Gzip is requested here, and the body is unwrapped below only if the response reports
            // gzip encoding.
            httpHeaders.put("Accept-Encoding", "gzip");
            // Connect timeout for the download is 5000 ms.
            HttpURLConnection httpConnection = new HttpRequests.Builder(connection, url)
                .setMethod(HttpRequests.Method.GET)
                .setDoInput(true)
                .setRequestProperties(httpHeaders)
                .setConnectTimeout(5000)
                .connect();

            InputStream inputStream;
            String contentEncoding = httpConnection.getContentEncoding();
            // Only the exact encoding "gzip" triggers decompression; any other value, or none, is
            // copied as received.
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
              inputStream = new GZIPInputStream(httpConnection.getInputStream());
            } else {
              inputStream = httpConnection.getInputStream();
            }
            FileOutputStream fileOutputStream;
            // A destination starting with "/" is used as is; otherwise "out/a.bin" becomes
            // root/out/a.bin, and a null root leaves the relative path unchanged.
            if (destinationPath.startsWith("/")) {
              fileOutputStream = new FileOutputStream(new File(destinationPath));
            } else {
              fileOutputStream = new FileOutputStream(new File(fileTransferRootPath, destinationPath));
            }
            FileHelper.copy(inputStream, fileOutputStream);
            inputStream.close();
            fileOutputStream.close();
          } catch (IOException e) {
            returnedException = e;
          } catch (CertificateException e) {
            Log.d("Stopping HTTP connection: certificate not allowed");
            returnedException = e;
          } catch (GeneralSecurityException e) {
            Log.d(e);
            returnedException = e;
          }
          return returnedException;
        }

        @Override
        public void onPostExecute(Exception exception) {
          Log.v("public void onPostExecute(exception='", exception, "')");
          // A non-null result raises its message as the call's error; null means the file was
          // written.
          if (exception != null) {
            raiseError(exception.getMessage());
          } else {
            returnValues(1);
          }
        }
      }).execute((String) args[0], (String) args[1]);
    } else {
      raiseError("fgl_getfile front call is only available with HTTP connections");
    }
  }

}
