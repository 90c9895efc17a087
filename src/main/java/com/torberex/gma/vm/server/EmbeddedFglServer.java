package com.torberex.gma.vm.server;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.widget.Toast;

import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Boast;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.NotificationsHelper;
import com.torberex.gma.monitor.ConnectivityService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.EmbeddedDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * The Class EmbeddedFglServer
 * 
 */
public class EmbeddedFglServer extends AbstractFglServer implements Runnable
{
	/**
	 * timeout set for the wait on the dvm to connect on the listening port.
	 */
	private static final int DVM_WAIT_TIMEOUT = 2000;

	/** The m server socket. */
	private LocalServerSocket mServerSocket;

	/** The m thread. */
	private final Thread mThread;

	/**
	 * Creates a local server socket with a random name and starts the listening thread.
	 * 
	 * @param service
	 *            the service
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public EmbeddedFglServer(ConnectivityService service) throws IOException
	{
		super(service);
		Log.v("public EmbeddedFglServer(service='", service, "')");

		Log.i("Create a new local server socket");
		// A random name keeps each instance's socket distinct. getFGLServer hands this same name
		// to the DVM as an abstractunix address.
		String localSocketName = UUID.randomUUID().toString();

		// Get a local server socket
		try
		{
			mServerSocket = new LocalServerSocket(localSocketName);
		}
		catch (IOException e)
		{
			Log.e("[VM][SERVER] Unable to listen on local port '" + localSocketName + "'", e);
			Boast.showText(service, String.format(service.getString(R.string.error_unable_to_listen_on_port), localSocketName), Toast.LENGTH_LONG);
			throw e;
		}

		// create a new thread for the server
		mThread = new Thread(this, "EmbeddedFglServer");
		mThread.start();
	}

	/** 
	 * loop: wait for incoming local socket connections and start a DVM connection
	 * for each of them, until the end of waiting command is received.
	 * 
	 */
	@Override
	public void run()
	{
		Log.i("Waiting for new incoming local connections");
		Log.d("[VM][SERVER] Listening on port '", mServerSocket.getLocalSocketAddress().getName(), "'");

		boolean stopped = false;

		// While not stopped
		try
		{
			while (!stopped)
			{

				Log.d("[VM][SERVER] Waiting for incoming connection on local server socket");

				// Wait for a incoming socket connection
				final LocalSocket socket = mServerSocket.accept();

				BufferedInputStream bis = new BufferedInputStream(socket.getInputStream());
				BufferedOutputStream bos = new BufferedOutputStream(socket.getOutputStream());

				// One byte is peeked and the stream reset, so a DVM connection still reads its
				// stream from the first byte.
				bis.mark(1);

				// Check if the server has received a stop command
				int command = bis.read();
				bis.reset();

				// End of waiting has sent
				if (command == END_WAITING)
				{
					stopped = true;
					Log.d("[VM][SERVER] Detected end of waiting. Stopping local server socket...");
				}
				else
				{
					// Connections are accepted only while settings are pending. One arriving after
					// they were cleared is closed at once.
					if (getApplicationSettings() != null)
					{
						new EmbeddedDvmConnection.Builder(EmbeddedFglServer.this, new BufferedInputStream(bis), new BufferedOutputStream(
						                                                                                                                                                                bos)).
						setOnConnectionStateChanged(new AbstractDvmConnection.OnConnectionStateChanged() {

							@Override
							public void onConnectionClosed(AbstractDvmConnection abstractDvmConnection)
							{
								Log.v("public void onConnectionClosed(abstractDvmConnection='", abstractDvmConnection,
										"')");
								// The socket is closed only when the connection reports itself
								// closed, not when this loop moves on to the next accept.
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
					else
					{
						// The dvm has taken too long to connect and no pending settings exist anymore, that means the
						// connection must be refused and the socket closed
						Log.e("[VM][SERVER] Unexpected incomming local DVM connection. Dropping. The DVM may have taken more than ",
								DVM_WAIT_TIMEOUT, "ms to connect");

						try
						{
							socket.close();
						}
						catch (final IOException e)
						{
							// do nothing
						}
					}

					Log.i("New local DVM connected");
				}
			}
		}
		catch (IOException e)
		{
			Log.e(e);
		}

		Log.d("[VM][SERVER] EmbeddedFglServer thread stopped");

		// Reached both after END_WAITING and when accept or a read fails. In either case the
		// server socket is closed and set to null.
		try
		{
			mServerSocket.close();
			mServerSocket = null;
		}
		catch (IOException e)
		{
			Log.e("[VM][SERVER] An exception occurred while closing the local server socket :", e);
		}
	}

	/**
	 * Stop the server: sends the end of waiting command to the local server socket
	 * and waits for the server thread to end.
	 */
	@Override
	public void stop()
	{
		Log.v("public void stop()");

		// The blocked accept() is woken by connecting and sending END_WAITING from a separate
		// thread. This thread then joins the server thread, so the caller blocks until the loop
		// has ended.
		new Thread(new Runnable() {

			@Override
			public void run()
			{
				try
				{
					final LocalSocket socket = new LocalSocket();
					socket.connect(mServerSocket.getLocalSocketAddress());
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
		return "abstractunix://" + mServerSocket.getLocalSocketAddress().getName();
	}

	/**
	 * Process killed: clears the pending settings.
	 * 
	 * @param connectionId
	 *            the pk of the dvm which was killed
	 */
	public void processKilled(long connectionId)
	{
		Log.v("public void processKilled(connectionId='", connectionId, "')");
		// The connection id is not checked, so any killed process clears the pending settings.
		initPendingSettings();
	}
}
