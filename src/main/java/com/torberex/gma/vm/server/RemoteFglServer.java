package com.torberex.gma.vm.server;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.DebugHelper;
import com.torberex.gma.core.helpers.NotificationsHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.DebugConnection;
import com.torberex.gma.vm.connection.EmbeddedDvmConnection;
import com.torberex.gma.vm.connection.RemoteDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Locale;

/**
 * The Class RemoteFglServer: accepts remote DVM, debugger and front-end information connections on a TCP port.
 * 
 */
public class RemoteFglServer extends AbstractFglServer implements Runnable
{
	/**
	 * state of the server. If server is started or stopped, notifies all broadcast receivers.
	 * 
	 */
	public enum State
	{

		/** The start. */
		START,
		/** The stop. */
		STOP
	};

	/**
	 * RemoteFglServer.RECEIVER_NOTIFICATION
	 * 
	 */
	public static final String RECEIVER_NOTIFICATION = "com.torberex.gma.vm.server.RemoteFglServer.RECEIVER_NOTIFICATION";

	/** The Constant IS_STARTED. */
	private static final String IS_STARTED = "IS_STARTED";

	/** Token of a remote DVM connection. */
	private static final String META_MARK = "meta";

	/** Token of a debugger connection. */
	private static final String FGLDB_MARK = "fgldb";

	/** Token of a front-end information request. */
	private static final String FEINFO_MARK = "feinfo";

	/** HTTP GET token. */
	private static final String GET_MARK = "GET";

	/** HTTP POST token. */
	private static final String POST_MARK = "POST";

	/** the default port to use */
	public static final int DEFAULT_PORT = 6400;

	/** The stopped. */
	private boolean mStopped = false;

	/** The m server socket. */
	private ServerSocket mServerSocket;

	/** the port to use. */
	private final int mPort;

	/** The m thread. */
	private final Thread mThread;

	/**
	 * Instantiates a new fgl server.
	 * 
	 * @param service
	 *            the service to pass
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public RemoteFglServer(ConnectivityService service) throws IOException
	{
		// Delegates to the port constructor, which has already bound the socket and started the
		// thread before this line logs.
		this(service, DEFAULT_PORT);
		Log.v("public RemoteFglServer(service='", service, "')");
	}

	/**
	 * Instantiates a new fgl server.
	 * 
	 * @param service
	 *            the service to pass
	 * @param port
	 *            the port to listen on
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public RemoteFglServer(ConnectivityService service, int port) throws IOException
	{
		super(service);
		Log.v("public RemoteFglServer(service='", service, "', port='", port, "')");

		Log.i("Create a new server socket");

		mPort = port;

		// Get a server socket in the network
		try
		{
			// A bind failure is shown to the user and rethrown, so no thread is started.
			mServerSocket = new ServerSocket(port);
		}
		catch (IOException e)
		{
			Log.e("[VM][SERVER] Unable to listen on port '" + port + "'", e);
			Boast.showText(service, String.format(service.getString(R.string.error_unable_to_listen_on_port), Integer.toString(port)), Toast.LENGTH_LONG);
			throw e;
		}

		try
		{
			mServerSocket.setReuseAddress(true);
		}
		catch (SocketException e)
		{
			Log.e("[VM][SERVER] Unable to set SO_REUSEADDR on the server socket started on port '" + port + "'", e);
			Boast.showText(service, R.string.error_unable_to_configure_server_socket, Toast.LENGTH_LONG);
			throw e;
		}

		// create a new thread for the server (server is starting)
		mThread = new Thread(this, "RemoteFglServer");
		mThread.start();
	}

	/**
	 * loop: wait for incoming tcp/ip socket connections and dispatch them on their first token:
	 * remote dvm, debugger or front-end information. Stops when the end of waiting command is received.
	 * 
	 */
	@Override
	public void run()
	{
		// While not stopped
		try
		{
			// Looper.prepare throws if called twice on one thread, so run() must only execute on
			// mThread, which is started once.
			Looper.prepare();

			// The toast is posted to the service handler rather than shown from this thread.
			getConnectivityService().getHandler().post(new Runnable() {

				@Override
				public void run()
				{
					Boast.showText(getConnectivityService(), getConnectivityService().getString(
					                                                                            R.string.waiting_for_incoming_connections, String.valueOf(mServerSocket.
									getLocalPort
											())
					));
				}
			});

			// START is broadcast only once the socket is bound, just before the first accept.
			notifyReceivers(State.START);

			while (!mStopped)
			{
				// Wait for a incoming socket connection
				final Socket socket = mServerSocket.accept();
				// Failures inside one connection are caught per socket, so a bad client closes
				// only its own socket. Only a failing accept ends the loop.
				try
				{
				// Disables Nagle's algorithm so that short protocol messages are sent at once.
				socket.setTcpNoDelay(true);

				BufferedInputStream bis = new BufferedInputStream(socket.getInputStream());
				BufferedOutputStream bos = new BufferedOutputStream(socket.getOutputStream());

				// The first byte is peeked and reset so it stays in the stream for the chosen
				// handler.
				bis.mark(1);

				// Check if the server has received a stop command
				int command = bis.read();
				bis.reset();

				// End of waiting
				if (command == END_WAITING)
				{
					Log.d("[VM][SERVER] Detected end of waiting. Stopping server socket...");
					notifyReceivers(State.STOP);
					break;
				}

				// Input stream is marked
				bis.mark(16);

				// Up to six bytes are peeked, enough for "feinfo", the longest token. mark(16)
				// covers them, and reset returns the stream to its first byte. A short read leaves
				// the rest of the array zero.
				String appName;
				byte[] data = new byte[6];
				bis.read(data);
				appName = new String(data, RemoteDvmConnection.getEncoding());
				bis.reset();

				// "meta", "GET" and "POST" match case-sensitively, while "fgldb" and "feinfo"
				// ignore case.
				if (appName.startsWith(META_MARK))
				{
					Log.i("New remote DVM connected");

					new RemoteDvmConnection.Builder(RemoteFglServer.this, socket, bis, bos).setOnConnectionStateChanged(new AbstractDvmConnection.OnConnectionStateChanged() {

						@Override
						public void onConnectionClosed(AbstractDvmConnection abstractDvmConnection)
						{
							Log.v("public void onConnectionClosed(abstractDvmConnection='", abstractDvmConnection,
									"')");
							try
							{
								socket.close();
							}
							catch (IOException e)
							{
								Log.e(e);
							}

							if (abstractDvmConnection.raisedExceptions())
							{
								NotificationsHelper.onException((StreamDvmConnection)abstractDvmConnection);
							}
						}
					}).start();
				}
				else if (appName.toLowerCase(Locale.US).startsWith(FGLDB_MARK))
				{
					// Look for a DVM connection who manages a running application
					boolean found = false;

					// A debugger attaches to the first embedded DVM connection found. Without one,
					// the socket is closed.
					for (AbstractDvmConnection cpDvmConnection : getConnectivityService().getDvmConnections
							())
					{
						if (cpDvmConnection instanceof EmbeddedDvmConnection)
						{
							// A debug connection is a special client connection to the DVM
							DebugConnection debugConnection = new DebugConnection(socket, bis, bos, (EmbeddedDvmConnection)cpDvmConnection);
							debugConnection.start();
							found = true;
							break;
						}
					}

					if (!found)
					{
						Log.i("FGLDB is only available for running embedded dvm connections");

						// No DVM connection is useful, so close the socket
						socket.close();
					}
				}
				else if (appName.toLowerCase(Locale.US).startsWith(FEINFO_MARK))
				{
					// Writes one package-information line per entry in UTF-8, then closes the
					// socket, so each connection gets one reply.
					BufferedWriter streamWriter = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));

					for (String versionInfo : DebugHelper.getPackageInformations(getConnectivityService()))
					{
						streamWriter.write(versionInfo);
						streamWriter.newLine();
					}

					streamWriter.flush();
					socket.close();
				}
				else if (appName.startsWith(GET_MARK) || appName.startsWith(POST_MARK))
				{
					// HTTP requests are not handled by this server
					Log.e("[VM][SERVER] HTTP tokens not yet supported on common server");
					socket.close();
				}
				else
				{
					Log.e("[VM][SERVER] Unknown incomming socket token: '", appName, "'");
					socket.close();
				}
				}
				catch (IOException e)
				{
					Log.e("[VM][SERVER] An exception occurred while handling an incoming connection :", e);
					try
					{
						socket.close();
					}
					catch (IOException closeException)
					{
						Log.e(closeException);
					}
				}
			}
		}
		catch (IOException e)
		{
			// Reached when accept fails. The user is told and receivers get STOP.
			getConnectivityService().getHandler().post(new Runnable() {

				@Override
				public void run()
				{
					Boast.showText(getConnectivityService(), R.string.server_socket_for_remote_connections_closed);
				}
			});
			notifyReceivers(State.STOP);
		}

		Log.d("[VM][SERVER] RemoteFglServer thread stopped");

		// The server socket is closed and set to null on every exit path. stop() checks for that
		// null.
		try
		{
			mServerSocket.close();
			mServerSocket = null;
		}
		catch (IOException e)
		{
			Log.e("[VM][SERVER] An exception occurred while closing the server socket :", e);
		}
	}

	/**
	 * method used to notify all receivers (ie activities)
	 * from current state.
	 * 
	 * @param state
	 *            the state: if server started (is connected on accept) or not
	 * 
	 */
	private void notifyReceivers(State state)
	{
		Log.v("private void notifyReceivers(state='", state, "')");

		// setPackage limits the broadcast to this app. IS_STARTED is true only for START.
		Intent intent = new Intent(RECEIVER_NOTIFICATION);
		intent.putExtra(IS_STARTED, state == State.START);
		intent.setPackage(getConnectivityService().getPackageName());
		getConnectivityService().sendBroadcast(intent);
	}

	/**
	 * Stop the server: sends the end of waiting command to the server socket
	 * and waits for the server thread to end.
	 */
	@Override
	public void stop()
	{
		Log.v("public void stop()");

		// Stop ServerSocket

		new Thread(new Runnable() {

			@Override
			public void run()
			{
				try
				{
					// The field is read once into a local, so the null check and the later use see
					// the same value while run() may set the field to null.
					final ServerSocket serverSocket = mServerSocket;
					if (serverSocket == null)
					{
						return;
					}
					final Socket socket = new Socket(serverSocket.getInetAddress(), mPort);
					socket.getOutputStream().write(END_WAITING);
					socket.getOutputStream().flush();
					socket.close();
				}
				catch (final IOException e)
				{
					Log.e(e);
				}
			}
		}).start();

		// Blocks the caller until the server thread has ended.
		if (mThread.isAlive())
		{
			try
			{
				mThread.join();
			}
			catch (InterruptedException e)
			{
				Log.e(e);
			}
		}
	}

	/**
	 * Gets the fGL server.
	 * 
	 * @return the fGL server
	 */
	@Override
	public String getFGLServer()
	{
		// The DVM is pointed at the loopback address.
		return "127.0.0.1";
	}

	/**
	 * Gets the server socket.
	 * 
	 * @return the mServerSocket
	 */
	public ServerSocket getServerSocket()
	{
		return mServerSocket;
	}

	/**
	 * Gets the thread.
	 * 
	 * @return the mThread
	 */
	public Thread getThread()
	{
		return mThread;
	}
}
