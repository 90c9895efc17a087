/*
 * Sends one chunk of the session protocol to the server as an HTTP POST on a background thread and
 * turns the reply into Messages for the connection. The constructor registers the request as the
 * connection's current one (except interrupts and pings) and starts itself at once on the
 * connection's executor. doInBackground waits out any retry delay, builds the URL for the chunk
 * type and posts the data. It then splits the answer into one AUI message per line, plus messages
 * for the control headers. onPostExecute runs on the main thread: it retries or reports network
 * failures, closes the session on other failures, and posts the messages.
 */
package com.torberex.gma.vm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NetHelper;
import com.torberex.gma.core.helpers.http.HttpRequests;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.android.HttpRequestExceptionPopupActivity;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.HttpDvmConnection;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class HttpDvmRequest extends AsyncTask<Void, Void, List<Message>>
{
	/**
	 * Codes posted to the connection beside chunk type bytes: ERROR carries the server's error
	 * text, CLOSE carries true, and ENDED marks the end of a non-ping request.
	 */
	public static final int HTTP_REQUEST_ERROR = 2000;
	public static final int HTTP_REQUEST_CLOSE = 2001;
	public static final int HTTP_REQUEST_ENDED = 2002;

	/**
	 * Seconds to wait before each attempt, indexed by the retry index. Index 0 is the first try
	 * with no wait, and index 7 waits 4000 ms. The constructor reads this array, so the retry
	 * index must be 0 to 9.
	 */
	private static final int[] HTTP_RETRY = { 0, 1, 1, 1, 2, 2, 2, 4, 4, 4 };

	/**
	 * Shared counter giving each request its log id.
	 */
	private static final AtomicInteger ID = new AtomicInteger();
	private final int mId;
	private final HttpDvmConnection mConnection;
	public final DvmChunk.Type mType;
	public String mData;
	public final int mPageId;
	public final boolean mIsUserActivity;
	private final int mRetryTimeIndex;

	private Exception mError = null;

	public HttpDvmRequest(HttpDvmConnection connection, DvmChunk.Type type, String data, int pageId, boolean isUserActivity, int retryTimeIndex)
	{
		Log.v("public HttpDvmRequest(connection='", connection, "', type='", type, "', data='", data, "', pageId='", pageId, "', isUserActivity='", isUserActivity, "', retryTimeIndex='", retryTimeIndex, "')");

		this.mId = ID.incrementAndGet();
		Log.d("[VM][HTTP] ID=", this.mId, " - Created HTTP dvm request");

		this.mConnection = connection;
		this.mType = type;
		this.mData = data;
		this.mPageId = pageId;
		this.mIsUserActivity = isUserActivity;
		this.mRetryTimeIndex = retryTimeIndex;

		if (type == DvmChunk.Type.INTERRUPT)
			Log.d("[VM][HTTP] ID=", this.mId, " - Sending interrupt");
		else if (type == DvmChunk.Type.PING)
			Log.d("[VM][HTTP] ID=", this.mId, " - Sending ping");
		else
		{
			// Interrupts and pings are not registered as the current request, and postExecution
			// matches this by not clearing it for them.
			connection.setCurrentRequest(this);
			if (isPollRequest())
			{
				Log.d("[VM][HTTP] ID=", this.mId, " - Sending poll request to GAS #", this.mConnection.getId(), " - no data to send", HTTP_RETRY[this.mRetryTimeIndex] > 0 ? (" - retry " + HTTP_RETRY[this.mRetryTimeIndex]) : "");
			}
			else
			{
				Log.d("[VM][HTTP] ID=", this.mId, " - Starting a new data request ", this.mType, (this.mData != null ? (" '" + this.mData + "'") : ""), HTTP_RETRY[this.mRetryTimeIndex] > 0 ? (" - retry " + HTTP_RETRY[this.mRetryTimeIndex]) : "");
			}
		}
		// The task starts from the constructor, so every field must be set before this call.
		executeOnExecutor(mConnection.mThreadPoolExecutor);
	}

	@Override
	protected List<Message> doInBackground(Void... params)
	{
		Log.v("protected doInBackground(params='", params, "')");

		Log.d("[VM][HTTP] ID=", this.mId, " - Executing http request in background");
		List<Message> messages = new ArrayList<Message>();
		String path = this.mConnection.getPathPrefix();
		try
		{
			// Wait before retrying
			if (this.mType != DvmChunk.Type.PING &&
				this.mType != DvmChunk.Type.CLOSE &&
				this.isRetransmission())
			{
				// Only retries of chunks other than pings and closes get here; e.g. retry index 4
				// sleeps 2000 ms.
				int waitTime = HTTP_RETRY[this.mRetryTimeIndex] * 1000;

				Log.d("[VM][HTTP] ID=", this.mId, " - Waiting ", waitTime, "ms before starting HTTP request");
				Thread.sleep(waitTime);
			}

			switch (mType)
			{
				case RAW:
				case AUI:
					path += "/ua/sua/" + this.mConnection.getGasSessionId() + "?appId=" + this.mConnection.getAppId() + "&pageId=" + this.mPageId;
					break;
				case PING:
					path += "/ua/ping/" + this.mConnection.getGasSessionId() + "?appId=" + this.mConnection.getAppId();
					break;
				case INTERRUPT:
					path += "/ua/interrupt/" + this.mConnection.getGasSessionId() + "?appId=" + this.mConnection.getAppId();
					break;
				case CLOSE:
					path += "/ua/close/" + this.mConnection.getGasSessionId() + "?appId=" + this.mConnection.getAppId();
					break;
			}

			// With a null prefix the concatenations above give text starting with 'null', so path
			// is null only when the prefix is null and no case matched.
			if (path == null)
			{
				mError = new Exception("Unable to create a request for message type '" + this.mType.toString() + "'");
				Log.e(mError.getMessage());

				return Collections.emptyList();
			}

			URL url = new URL(this.mConnection.getProtocol(), this.mConnection.getHost(), this.mConnection.getPort(), path);

			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("User-Agent", "GMA");
			headers.put("Accept", "text/plain");
			headers.put("Accept-Encoding", "gzip");

			if (!isUserActivity())
			{

				Log.d("[VM][HTTP] ID=", ID.get(), " - Request isn't a user activity");

				headers.put("X-TorbeRex-User-Activity", "no");
			}

			byte[] bytes = null;
			String data = this.mData;
			if (data != null)
			{

				// AUI data is wrapped as an event command numbered from the connection's counter,
				// which is then incremented. With counter 5 and data x the body is 'event _om
				// 5{}{x}\n' and the counter becomes 6.
				if (this.mType == DvmChunk.Type.AUI)
					data = "event _om " + this.mConnection.mCommandId++ + "{}{" + this.mData + "}\n";

				bytes = data.getBytes(AbstractDvmConnection.getEncoding());
			}

			if (bytes != null)
			{
				// Content-Length counts the encoded bytes, not the characters of the string.
				headers.put("Content-Type", "text/plain;charset=" + AbstractDvmConnection.getEncoding());
				headers.put("Content-Length", Integer.toString(bytes.length));
			}

			long ms = System.currentTimeMillis();
			Log.d("[VM][HTTP] ID=", ID.get(), " - Starting new HTTP connection #" + this.mConnection.getId() + " to ", url);
			HttpRequests.Builder httpBuilder;
			HttpURLConnection connection;
			try
			{
				httpBuilder =
						new HttpRequests.Builder(this.mConnection, url)
								.setMethod(HttpRequests.Method.POST)
								.setFollowRedirects(true)
								.setUseCache(false)
								.setDoInput(true)
								.setDoOutput(true)
								.setRequestProperties(headers)
								.setConnectTimeout(this.mConnection.getConnectionTimeoutMillis());

				connection = httpBuilder.connect();
			}
			catch (CertificateException e)
			{
				// A refused certificate ends the request with an empty list. No ENDED message is
				// posted and mError stays null, so onPostExecute only clears the current request.
				Log.d("Stopping HTTP connection: certificate not allowed");
				return Collections.emptyList();
			}

			if (bytes != null)
			{
				OutputStream output = connection.getOutputStream();
				output.write(bytes);

				output.close();
			}
			httpBuilder.printResponseData(connection);


			InputStream inputStream = connection.getInputStream();

			String contentEncoding = connection.getContentEncoding();
			String contentType = connection.getContentType();
			Charset charset = HttpDvmConnection.getCharsetFromContentType(contentType);
			BufferedReader reader;
			// The reply is unzipped only when the server reports exactly gzip encoding; the
			// charset comes from the Content-Type header.
			if (contentEncoding != null && contentEncoding.equals("gzip"))
			{
				reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(inputStream), charset));
			}
			else
			{
				reader = new BufferedReader(new InputStreamReader(inputStream, charset));
			}
			Log.d("[VM][HTTP] ID=", ID.get(), " - Got GAS answer #" + mConnection.getId() + ": Headers " + NetHelper.formatHeaders(connection.getHeaderFields()) + ": Duration " + (System.currentTimeMillis() - ms) + "ms");

			StringBuilder stringBuilder = new StringBuilder();
			int i;
			char c;
			// Each line ending in '\n' becomes one AUI message with the newline kept; text after
			// the last newline is not posted.
			while ((i = reader.read()) != -1)
			{
				c = (char) i;
				stringBuilder.append(c);
				if (c == '\n')
				{
					data = stringBuilder.toString();
					Log.d("[VM][HTTP] ID=", this.mId, " - Got AUI #", this.mConnection.getId(), ": ", data);
					messages.add(Message.obtain(null, DvmChunk.Type.AUI.getByte(), data));
					stringBuilder = new StringBuilder();
				}
			}
			inputStream.close();

			// A closed flag adds a CLOSE chunk followed by HTTP_REQUEST_CLOSE with true. A
			// non-empty error header adds a CLOSE chunk and HTTP_REQUEST_ERROR carrying its text.
			// Both can be added to the same reply.
			String closeHeader = connection.getHeaderField("X-TorbeRex-Closed");
			if (closeHeader != null && closeHeader.equals("true"))
			{
				Log.d("[VM][HTTP] ID=", this.mId, " - Got HTTP header X-TorbeRex-Closed");
				messages.add(Message.obtain(null, DvmChunk.Type.CLOSE.getByte()));
				messages.add(Message.obtain(null, HTTP_REQUEST_CLOSE, (Boolean) true));
			}

			String errorHeader = connection.getHeaderField("X-TorbeRex-Error");
			if (errorHeader != null && !errorHeader.isEmpty())
			{
				Log.d("[VM][HTTP] ID=", this.mId, " - Got HTTP header X-TorbeRex-Error with value '" + errorHeader + "'");

				messages.add(Message.obtain(null, DvmChunk.Type.CLOSE.getByte()));
				messages.add(Message.obtain(null, HTTP_REQUEST_ERROR, errorHeader));
			}

			// A new-task header starts a further connection built from this one, with the header
			// value passed to start.
			String newTaskHeader = connection.getHeaderField("X-TorbeRex-NewTask");
			if (newTaskHeader != null)
			{
				Log.d("[VM][HTTP] ID=", this.mId, " - Got HTTP header X-TorbeRex-NewTask");

				HttpDvmConnection newConnection = new HttpDvmConnection(this.mConnection);
				newConnection.start(this.mConnection, newTaskHeader);
			}
		}
		catch (Exception e)
		{
			Log.e(e);
			mError = e;
			// On failure the partial replies are dropped; onPostExecute retries the request or
			// closes the session.
			messages.clear();
		}

		// Ping requests don't report the end of the request
		if (this.mType != DvmChunk.Type.PING)
			messages.add(Message.obtain(null, HTTP_REQUEST_ENDED));

		return messages;
	}

	@Override
	protected void onPostExecute(List<Message> messages)
	{
		Log.v("protected void onPostExecute(messages='", messages, "')");

		if (messages == null)
		{
			return;
		}
		// A missing or closed connection drops the messages without posting them.
		if (this.mConnection == null || mConnection.isClosed())
			return;

		// Errors of pings and closes are not handled here; their messages are posted as they are.
		if (this.mType != DvmChunk.Type.PING &&
			this.mType != DvmChunk.Type.CLOSE)

		{
			if (this.mError != null)
			{
				// Network IO errors are retried with the next backoff slot, then the main program
				// asks the user; FileNotFoundException (an HTTP error status), other failures and
				// a child program's last failed retry close the session instead.
				if (this.mError instanceof IOException &&
					!(this.mError instanceof FileNotFoundException) &&
					(this.mRetryTimeIndex + 1 < HTTP_RETRY.length || mConnection.getAppId() == 0))
				{
					Log.d("[VM][HTTP] ID=", this.mId, " - " + this.mError.getMessage());

					// On retry the current-request slot is cleared first, then the same chunk is
					// pushed again with the next backoff index. The messages collected by this
					// attempt, including ENDED, are not posted.
					if (this.mRetryTimeIndex + 1 < HTTP_RETRY.length)
					{
						Log.d("[VM][HTTP] ID=", this.mId, " - " + this.mError.getClass().getSimpleName(), " exception trapped, retries HTTP request");
						mConnection.setCurrentRequest(null);
						mConnection.pushRequestToGAS(this.mType, this.mData, this.mPageId, this.mIsUserActivity, this.mRetryTimeIndex + 1);
					}
					else
					{
						// Once the backoff slots are used up for application id 0, a popup is
						// started from the connectivity service. It carries the connection id and
						// the chunk's type byte, data, page id and activity flag as extras.
						final ConnectivityService service = this.mConnection.getConnectivityService();
						Intent showPopup = new Intent(service, HttpRequestExceptionPopupActivity.class);
						showPopup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						showPopup.putExtra("DVM_CONNECTION_ID", this.mConnection.getId());
						showPopup.putExtra("DVM_CHUNK_TYPE", this.mType.getByte());
						showPopup.putExtra("DVM_CHUNK_DATA", this.mData);
						showPopup.putExtra("DVM_CHUNK_PAGE_ID", this.mPageId);
						showPopup.putExtra("DVM_CHUNK_IS_USER_ACTIVITY", this.mIsUserActivity);
						showPopup.putExtra("TITLE", service.getString(R.string.unable_to_contact_the_server));
						showPopup.putExtra("MESSAGE", service.getString(R.string.unable_to_contact_the_server_message));
						service.startActivity(showPopup);
					}
					return;
				}
				else
				{
					// The CLOSE chunk goes after the ENDED message already in the list, and the
					// error is stored on the connection before onClosed runs.
					messages.add(Message.obtain(null, DvmChunk.Type.CLOSE.getByte()));

					mConnection.addRaisedException(mError);
					mConnection.onClosed();
				}
			}
		}

		postExecution(messages);
	}

	/**
	 * Posts the messages in list order, then frees the connection's current-request slot for the
	 * request types that took it in the constructor.
	 */
	private void postExecution(List<Message> localMessages)
	{
		Log.v("private void postExecution(localMessages='", localMessages, "')");

		for (Message message : localMessages)
			this.mConnection.postMessage(message);

		if (this.mType != DvmChunk.Type.INTERRUPT &&
			this.mType != DvmChunk.Type.PING)
			mConnection.setCurrentRequest(null);
	}

	private boolean isPollRequest()
	{
		return (this.mType == DvmChunk.Type.AUI &&
			this.mData == null);
	}

	private boolean isRetransmission()
	{
		return (this.mRetryTimeIndex > 0);
	}

	private boolean isUserActivity()
	{
		return (this.mIsUserActivity);
	}

}
