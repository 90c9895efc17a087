/*
 * Base class for one connection to a runtime. The constructor creates this connection's cache
 * folders and registers it with the ConnectivityService. parseVMMeta then fills the negotiated
 * protocol settings from the runtime's meta string, and subclasses supply the transport through
 * the abstract write, URI and lifecycle methods. Errors are queued with addRaisedException and
 * joined into one message by getFormattedRaisedExceptions. Closing goes through close() or
 * closeConnection(), both ending in onClosed, which marks the connection closed, tells the service
 * and then notifies the registered listener.
 */
package com.torberex.gma.vm.connection;

import android.app.Activity;
import android.os.Handler;

import com.torberex.gma.client.AbstractClientActivity;
import com.torberex.gma.client.IRuntimeStatusListener;
import com.torberex.gma.client.Parser;
import com.torberex.gma.client.model.AbstractNode;
import com.torberex.gma.client.ssl.AllowedCertificate;
import com.torberex.gma.core.Path;
import com.torberex.gma.core.R;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.DebugHelper;
import com.torberex.gma.core.helpers.StringHelper;
import com.torberex.gma.monitor.ConnectivityService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public abstract class AbstractDvmConnection implements IRuntimeStatusListener {

	private static final String UTF_8_ENCODING = "UTF-8";
	/**
	 * Both ids are generated once per class load, so they stay the same for every connection in
	 * one process and differ across launches; FRONT_END_ID2 is mixed into
	 * buildApplicationIdString.
	 */
	public static final String FRONT_END_ID1 = UUID.randomUUID().toString();
	public static final String FRONT_END_ID2 = UUID.randomUUID().toString();
	/**
	 * Anchored at the start and used with find(), so it takes the leading "major.minor" only:
	 * "3.20.05-build" yields "3.20", while "3" or "v3.2" does not match and leaves the numeric
	 * version at 0.0.
	 */
	private static final Pattern NUMERIC_RUNTIME_VERSION_PATTERN_ = Pattern.compile("(^\\d+\\.\\d+)");
	
	public static String getEncoding() {
		return UTF_8_ENCODING;
	}
	
	public enum Type {
		EMBEDDED,
		REMOTE,
		HTTP,
		UNKNOWN
	}
	
	public interface OnConnectionStateChanged {
		void onConnectionClosed(final AbstractDvmConnection dvmConnection);
	}
	
	/**
	 * Fixed at construction and used to name this connection's cache folders.
	 */
	private long mId;
	private OnConnectionStateChanged mOnConnectionStateChanged;

	private ConnectivityService mConnectivityService;
	private AbstractClientActivity mActivity;

	/**
	 * Grows in insertion order; nothing in this class removes entries, so raisedExceptions() stays
	 * true once any error is added.
	 */
	private List<Exception> mRaisedExceptions = new ArrayList<>();

	private ArrayList<AllowedCertificate> mAllowedCertificates = new ArrayList<>();

	private boolean mIsClosed = false;
	
	private String mVMMeta;
	private String mProcId;
	/**
	 * These defaults hold until parseVMMeta sees the matching attribute; an UNDEFINED rendering is
	 * turned into UNIVERSAL at the end of that parse.
	 */
	private Rendering mRendering = new Rendering(Rendering.Type.UNDEFINED);
	private Charset mEncoding = Charset.defaultCharset();
	private int mProtocolVersion = -1;
	private int mInterfaceVersion = -1;
	private String mRuntimeVersion = "UNKNOWN";
	private String mCompression = "UNKNOWN";
	private double mRuntimeNumericVersion = 0.0;
	private boolean mEncapsulation = false;
	private boolean mFileTransfer = false;

	private AbstractDvmConnection mParentDvmConnection;

	/**
	 * Setters forward to getDvmConnection() and do nothing when it returns null, so a subclass
	 * must create its connection before callers chain these; each returns this for chaining.
	 */
	public abstract static class Builder {
		public Builder setOnConnectionStateChanged(final OnConnectionStateChanged onConnectionStateChanged) {
			Log.v("public Builder setOnConnectionStateChanged(onConnectionStateChanged='", onConnectionStateChanged, "')");

			if (getDvmConnection() != null) {
				getDvmConnection().setOnConnectionStateChanged(onConnectionStateChanged);
			}
			return this;
		}

		public Builder setParentDvmConnection(final AbstractDvmConnection dvmConnection) {
			Log.v("public Builder setParentDvmConnection(dvmConnection='", dvmConnection, "')");

			if (getDvmConnection() != null) {
				getDvmConnection().setParentDvmConnection(dvmConnection);
			}
			return this;
		}
		public abstract void start();
		public abstract AbstractDvmConnection getDvmConnection();
	}

	/**
	 * The cache folders are created before the service is told about the connection. The service
	 * receives this object before any subclass constructor body has run.
	 */
	public AbstractDvmConnection(final ConnectivityService connectivityService, final long id) {
		Log.v("public AbstractDvmConnection(service='", connectivityService, "', id='", id, "')");

		mConnectivityService = connectivityService;
		mId = id;
		Path.createApplicationCacheFolders(mConnectivityService, mId);
		Path.createURCacheFolders(mConnectivityService, mId);
		Log.i("New ", getClass().getSimpleName(), "(id=", mId, ")");
		mConnectivityService.onStartingDvmConnection(this);
	}

	public void setActivity(final AbstractClientActivity activity) {
		Log.v("public void setActivity(activity='", activity, "')");

		mActivity = activity;
	}

	void setParentDvmConnection(final AbstractDvmConnection dvmConnection) {
		Log.v("public void setParentDvmConnection(parentDvmConnection='", dvmConnection, "')");

		mParentDvmConnection = dvmConnection;
	}

	public void setOnConnectionStateChanged(final OnConnectionStateChanged onConnectionStateChanged) {
		Log.v("public void setOnConnectionStateChanged(onConnectionStateChanged='", onConnectionStateChanged, "')");

		mOnConnectionStateChanged = onConnectionStateChanged;
	}

	public boolean raisedExceptions() {
		Log.v("public boolean raisedExceptions()");

		return mRaisedExceptions.size() > 0;
	}

	/**
	 * FileNotFoundException is tested before IOException because it is a subclass; reversing the
	 * order would report a missing application as a generic I/O error. Example:
	 * FileNotFoundException("main.42r") gives "<application-not-found text> - main.42r", and a
	 * null message appends "null".
	 */
	public String formatException(final Exception exception) {
		Log.v("public String formatException(exception='", exception, "')");
		
		StringBuilder message = new StringBuilder();
		if (exception instanceof FileNotFoundException) {
			message.append(getConnectivityService().getString(R.string.connection_application_not_found));
		} else if (exception instanceof IOException) {
			message.append(getConnectivityService().getString(R.string.connection_io_error));
		} else if (exception instanceof UnsupportedCharsetException) {
			message.append(getConnectivityService().getString(R.string.connection_unsupported_encoding));
		} else if (exception instanceof UnsupportedOperationException) {
			message.append(getConnectivityService().getString(R.string.connection_unknown_protocol));
		} else {
			message.append(getConnectivityService().getString(R.string.unknown_error));
		}
		message.append(" - ").append(exception.getMessage());
		return message.toString();
	}
	
	/**
	 * Entries are joined with "; ", decided by reference comparison with the last element, so [a,
	 * b] gives "A; B" and a single entry has no separator.
	 */
	public String getFormattedRaisedExceptions() {
		StringBuilder message = new StringBuilder();
		for (final Exception exception: mRaisedExceptions) {
			message.append(formatException(exception));
			if ((mRaisedExceptions.size() > 1) && (exception != mRaisedExceptions.get(mRaisedExceptions.size() - 1))) {
				message.append("; ");
			}
		}
		return message.toString();
	}

	public void addRaisedException(final Exception exception) {
		Log.v("public void addRaisedException(exception='", exception, "')");

		mRaisedExceptions.add(exception);
	}

	/**
	 * Unlike close(), this calls onClosed directly even when an activity is bound.
	 */
	public void closeConnection() {
		Log.v("public void closeConnection()");

		onClosed();
	}
	
	/**
	 * With an activity bound, this branch only finishes it and does not call onClosed itself.
	 */
	public void close() {
		Log.v("public void close()");
		Log.d("Close application ID=", getId());
		
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		} else {
			onClosed();
		}
	}

	/**
	 * The flag is set first, so the service and the listener already see isClosed() as true.
	 */
	public void onClosed() {
		Log.v("public void onClosed()");
		Log.d("onClosed");

		mIsClosed = true;
		getConnectivityService().onDvmConnectionClosed(this);
		Log.i(StringHelper.capitalize(getType().toString()), " connection closed (id=", mId, ")");
		if (mOnConnectionStateChanged != null) {
			mOnConnectionStateChanged.onConnectionClosed(this);
		}
	}

	/**
	 * Prints the first six bytes of the interface's hardware address as colon-separated lower-case
	 * hex; %02x prints a negative byte unsigned, so (byte)-1 becomes "ff". Returns "" when the
	 * interface reports no address or a SocketException occurs.
	 */
	static String buildHardwareAddressString(final InetAddress inetAddress) {
		Log.v("protected String buildHardwareAddressString(inetAddress='", inetAddress, "')");

		try {
			byte[] bytes = NetworkInterface.getByInetAddress(inetAddress).getHardwareAddress();
			if (bytes != null) {
				return String.format("%02x:%02x:%02x:%02x:%02x:%02x",
									 bytes[0],
									 bytes[1],
									 bytes[2],
									 bytes[3],
									 bytes[4],
									 bytes[5]);
			}
		} catch (SocketException exception) {
			Log.e("[VM][CONNECTION] Unable to find local hardware address", exception);
		}
		return "";
	}

	/**
	 * Hashes "{procId}-{FRONT_END_ID2}" with MD5 and lays the 16 bytes out in braces in 8-4-4-4-12
	 * hex groups. Example: digest bytes 00..0f give "{00010203-0405-0607-0809-0a0b0c0d0e0f}".
	 * Returns "" if the digest or encoding is unavailable.
	 */
	static String buildApplicationIdString(final String procId) {
		Log.v("protected String buildApplicationIdString(procId='", procId, "')");

		try {
			byte[] bytes = MessageDigest
				.getInstance("MD5")
				.digest(String.format("{%s}-{%s}", procId, FRONT_END_ID2).getBytes(AbstractDvmConnection.getEncoding()));

			return String.format("{%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x}",
				bytes[0],
				bytes[1],
				bytes[2],
				bytes[3],
				bytes[4],
				bytes[5],
				bytes[6],
				bytes[7],
				bytes[8],
				bytes[9],
				bytes[10],
				bytes[11],
				bytes[12],
				bytes[13],
				bytes[14],
				bytes[15]);
		} catch (NoSuchAlgorithmException exception) {
			Log.e("[VM][CONNECTION] MD5 algorithm unavailable", exception);
		} catch (UnsupportedEncodingException exception) {
			Log.e("[VM][CONNECTION] US-ASCII encoding unavailable", exception);
		}
		return "";
	}
	
	/**
	 * Stores the caller's list itself, so later changes to it are seen through
	 * getAllowedCertificates().
	 */
	void setAllowedCertificates(ArrayList<AllowedCertificate> allowedCertificates) {
		Log.v("public void setAllowedCertificates(allowedCertificates='", allowedCertificates, "')");

		this.mAllowedCertificates = allowedCertificates;
	}

	void printPackageInformations() {
		Log.v("public void printPackageInformations()");

		List<String> package_informations;
		package_informations = DebugHelper.getPackageInformations(getConnectivityService());

		Log.d("[VM][CONNECTION] Package informations:");
		for (String item : package_informations) {
			Log.d("[VM][CONNECTION] ", item);
		}
	}

	public void setIsClosed(boolean isClosed) {
		Log.v("public void setIsClosed(isClosed='", isClosed, "')");

		this.mIsClosed = isClosed;
	}

	/**
	 * Uses instanceof, so a subclass of one of these connection classes reports its parent's type.
	 */
	public Type getType() {
		if (this instanceof EmbeddedDvmConnection) {
			return Type.EMBEDDED;
		} else if (this instanceof RemoteDvmConnection) {
			return Type.REMOTE;
		} else if (this instanceof HttpDvmConnection) {
			return Type.HTTP;
		}
		return Type.UNKNOWN;
	}
	
	/**
	 * The parser handler builds no nodes: addNode and getNode return null, and only attribute
	 * callbacks matter, each overwriting one field. A malformed number or an unknown charset name
	 * throws out of parse(), leaving the rest of the attributes unapplied.
	 */
	public void parseVMMeta(final String meta) {
		Log.v("public void parseVMMeta(meta='", meta, "')");

		mVMMeta = meta;
		new Parser(new Parser.Handler() {
			@Override
			public AbstractNode addNode(AbstractNode parent, Object type, int idRef) {
				Log.v("public AbstractNode addNode(parent='", parent, "', type='", type, "', idRef='", idRef, "')");

				return null;
			}
			
			@Override
			public void removeNode(AbstractNode node) {
				Log.v("public void removeNode(node='", node, "')");
			}
			
			@Override
			public void setNodeAttribute(AbstractNode node, Object attribute, String value) {
				Log.v("public void setNodeAttribute(node='", node, "', attribute='", attribute, "', value='", value, "')");

				if (attribute instanceof AbstractNode.AttributeType) {
					switch ((AbstractNode.AttributeType)attribute) {
						case PROC_ID:
							mProcId = value;
							break;
						case ENCODING:
							mEncoding = Charset.forName(value);
							break;
						case PROTOCOL_VERSION:
							mProtocolVersion = Integer.valueOf(value);
							break;
						case INTERFACE_VERSION:
							mInterfaceVersion = Integer.valueOf(value);
							break;
						case RUNTIME_VERSION:
							mRuntimeVersion = value;
							Matcher m = NUMERIC_RUNTIME_VERSION_PATTERN_.matcher(mRuntimeVersion);
							if (m.find()) {
								// "3.20.05" is matched as "3.20" and stored as the double 3.2.
								mRuntimeNumericVersion = Double.valueOf(m.group());
							}
							break;
						case COMPRESSION:
							mCompression = value;
							break;
						case ENCAPSULATION:
							// Only the value 1 enables this, so "0" or "2" gives false; a
							// non-numeric value throws NumberFormatException.
							mEncapsulation = Integer.valueOf(value) == 1;
							break;
						case FILETRANSFER:
							mFileTransfer = Integer.valueOf(value) == 1;
							break;
						case RENDERING:
							mRendering = Rendering.parse(value);
							break;
					}
				}
			}
			
			@Override
			public AbstractNode getNode(int idRef) {
				return null;
			}
			
		}).parse(meta);
		Log.d("[VM][CONNECTION] FGLGWS META Parsed:");
		Log.d("[VM][CONNECTION] Encoding: ", mEncoding.displayName());
		Log.d("[VM][CONNECTION] Protocol version: ", mProtocolVersion);
		Log.d("[VM][CONNECTION] Interface version: ", mInterfaceVersion);
		Log.d("[VM][CONNECTION] Runtime version: ", mRuntimeVersion);
		Log.d("[VM][CONNECTION] Runtime numeric version: ", mRuntimeNumericVersion);
		Log.d("[VM][CONNECTION] Compression: ", mCompression);
		Log.d("[VM][CONNECTION] Encapsulation: ", mEncapsulation);
		Log.d("[VM][CONNECTION] File transfer: ", mFileTransfer);
		Log.d("[VM][CONNECTION] Proc ID: ", mProcId);
		Log.d("[VM][CONNECTION] Rendering: ", mRendering.getType());
		// Runs after logging. No RENDERING attribute leaves UNDEFINED, which falls back to
		// UNIVERSAL. UNKNOWN aborts with UnsupportedOperationException, which formatException
		// reports as an unknown protocol; the fields already parsed stay set.
		switch (mRendering.getType()) {
			case UNDEFINED:
				mRendering = new Rendering(Rendering.Type.UNIVERSAL);
				break;
			case UNKNOWN:
				throw new UnsupportedOperationException(mConnectivityService.getString(R.string.vm_rendering_unknown_error));
		}
	}

	/**
	 * Each entry becomes {name "value"}, with Booleans written as 1 or 0. Example: {a=true, b=5}
	 * gives {a "1"}{b "5"}, ordered by HashMap iteration rather than insertion. A null value is
	 * written as "null", and a null map returns "".
	 */
	String formatClientMetaAttributes(HashMap<String, Object> attributes) {
		if (attributes == null) {
			return "";
		}

		StringBuilder formatted = new StringBuilder();

		for (String attribute : attributes.keySet()) {
			Object value;

			formatted.append("{").append(attribute).append(" ");
			value = attributes.get(attribute);
			if (value instanceof Boolean) {
				value = (Boolean) value ? "1" : "0";
			}
			formatted.append("\"").append(value).append("\"}");
		}
		return formatted.toString();
	}

	/**
	 * Transport-specific operations that each concrete connection type implements.
	 */
	abstract public void setHandler(final Handler handler);
	abstract public boolean isIdle();
	abstract public void interrupt();
	abstract public void writeClientMeta(final HashMap<String, Object> attributes);
	abstract public void writeAui(final String data, final boolean more);
	abstract public void writeMetaFileTransfer();
	abstract public void onAfterConnectionOrders();
	abstract public String buildClientMetaString(final HashMap<String, Object> attributes);
	abstract public String getApplicationURBaseUri();
	abstract public String getRenderingBaseUri();
	abstract public List<String> getWebComponentUris();
	abstract public List<String> getFileSearchPath();

	public long getId() {
		return mId;
	}

	public AbstractClientActivity getActivity() {
		return mActivity;
	}

	public ConnectivityService getConnectivityService() {
		return mConnectivityService;
	}

	public String getRuntimeVersion() {
		return mRuntimeVersion;
	}

	public double getRuntimeNumericVersion() {
		return mRuntimeNumericVersion;
	}

	public Rendering getRendering() {
		return mRendering;
	}

	public ArrayList<AllowedCertificate> getAllowedCertificates() {
		return mAllowedCertificates;
	}

	public List<Exception> getRaisedExceptions() {
		return mRaisedExceptions;
	}

	public String getVMMeta() {
		return mVMMeta;
	}

	String getProcId() {
		return mProcId;
	}

	public AbstractDvmConnection getParentDvmConnection() {
		return mParentDvmConnection;
	}

	public boolean isClosed() {
		return mIsClosed;
	}

	OnConnectionStateChanged getConnectionStateChanged() {
		return mOnConnectionStateChanged;
	}
}
