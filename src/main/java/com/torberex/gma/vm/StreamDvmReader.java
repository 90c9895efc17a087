/*
 * Runs a background thread that reads a VM connection's input stream and turns it into Android
 * Handler messages. The reader starts in raw mode, reading newline-terminated lines typed by their
 * prefix. A meta line is parsed into the connection and switches the reader to encapsulated mode,
 * unless the rendering is universal on a remote connection; a filetransfer line also switches it.
 * In encapsulated mode the reader takes length-prefixed typed chunks, splits AUI text into
 * newline-terminated packets and hands file transfer chunks to the connection. Every message goes
 * through postEvent into a queue guarded by mHandlerLock; the queue is delivered in order once
 * setHandler provides a handler and is discarded after stop.
 */
package com.torberex.gma.vm;

import android.os.Handler;
import android.os.Message;

import com.torberex.gma.client.Application;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.debug.DebugService;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.RemoteDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class StreamDvmReader implements Runnable {
	
	// --------------------------------------------------------------------------------

	public enum Type {
		META ("meta"),
		META_FILE_TRANSFER ("filetransfer"),
		UNKNOWN (null);
		
		private final String mStartWithFlag;
		
		Type(String startWithFlag) { mStartWithFlag = startWithFlag; }
		
		public String getStartWithFlag() { return mStartWithFlag; }
		
		/**
		 * Returns the first type whose flag is a prefix of the line, checking META before
		 * META_FILE_TRANSFER and skipping UNKNOWN's null flag; a line starting with 'meta' gives
		 * META, and one matching neither prefix gives UNKNOWN.
		 */
		public static Type fromValue(String value) {
			Log.v("public Type fromValue(value='", value, "')");
			for (Type v : values())
				if (v.getStartWithFlag() != null && value.startsWith(v.getStartWithFlag()))
					return v;
			
			return UNKNOWN;
		}
	}
	
	public class RawData {
		private final Type   mType;
		private final String mData;
		
		RawData(Type type, String data) {
			mType = type;
			mData = data;
		}
		
		public String getData() { return mData; }
		public Type getType() { return mType; }
	}

	private final int DEFAULT_BUFFER_SIZE = 1024 * 4;
	
	private final StreamDvmConnection mDvmConnection;
	private final DataInputStream mInputStream;
	
	/**
	 * Holds AUI bytes after the last newline of a chunk until a later chunk completes that packet.
	 */
	private final ByteArrayOutputStream mAuiDataBuffer = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
	/**
	 * Messages waiting for a handler; guarded by mHandlerLock together with mApplicationHandler
	 * and mIsStopped.
	 */
	private final LinkedList<Message> mPendingData = new LinkedList<Message>();
	private final Object mHandlerLock = new Object();
	private Handler mApplicationHandler;
	private boolean mIsStopped;
	private boolean mIsEncapsulated = false;
	
	public StreamDvmReader(StreamDvmConnection dvmConnection, BufferedInputStream inputStream) {
		Log.v("public StreamDvmReader(dvmConnection='", dvmConnection, "', inputStream='", inputStream, "')");
		mDvmConnection = dvmConnection;
		mInputStream = new DataInputStream(inputStream);
	}

	// --------------------------------------------------------------------------------
	
	public void start() {
		Log.v("public void start()");
		Log.d("[STREAM-DEBUG] Starting the stream dvm reader thread");
		
		// Fails on the calling thread before any thread starts, rather than when the first packet
		// is decoded.
		if(! Charset.isSupported(StreamDvmConnection.getEncoding()))
			throw new UnsupportedCharsetException(StreamDvmConnection.getEncoding());

		Thread readerThread = new Thread(this, "StreamDvmReader");
		readerThread.start();
	}
	
	// --------------------------------------------------------------------------------
	
	public void setHandler(Handler handler) {
		Log.v("public void setHandler(handler='", handler, "')");
		synchronized (mHandlerLock) {
			mApplicationHandler = handler;
			// Flushes messages queued while no handler was set; the nested lock in
			// tryDispatchEvents is reentrant.
			tryDispatchEvents();
		}
	}

	// --------------------------------------------------------------------------------
	
	private Message readEncapsulatedPacket() throws IOException {
		Log.v("private Message readEncapsulatedPacket()");
		DvmChunk chunk;
		Message msg;
		
		// Keeps reading chunks until one yields a message; ping chunks, file transfer chunks and
		// AUI chunks without a newline produce none.
		while(true) {
			chunk = readChunk();
			
			switch (chunk.mType) {
				case AUI: {
					int newlineIndex = -1;
					int offset = 0;
					msg = null;
					
					for (int i = offset; i < chunk.mData.length; i++) {
						if (chunk.mData[i] == '\n') {
							// When one chunk holds several packets, each earlier packet is posted
							// here with its own CONNECTION_ORDERS_ENDED and only the last is
							// returned: for a chunk 'a\nb\nc', 'a\n' is posted, 'b\n' is returned
							// and 'c' is buffered.
							if (newlineIndex >= 0) {
								postEvent(msg);
								postEvent(Message.obtain(null, Application.CONNECTION_ORDERS_ENDED));
							}
							newlineIndex = i;
							String newPacket;
							
							// With no buffered bytes the packet is decoded straight from the
							// chunk, newline included; otherwise this part is appended to the
							// earlier fragment, so a packet split across chunks is decoded as a
							// whole.
							if (mAuiDataBuffer.size() == 0) {
								newPacket = new String(chunk.mData, offset, newlineIndex - offset + 1, AbstractDvmConnection.getEncoding());
								msg = Message.obtain(null, DvmChunk.Type.AUI.getByte(), newPacket);
							} else {
								mAuiDataBuffer.write(chunk.mData, offset, newlineIndex - offset + 1);
								newPacket = mAuiDataBuffer.toString(AbstractDvmConnection.getEncoding());
								msg = Message.obtain(null, DvmChunk.Type.AUI.getByte(), newPacket);
								mAuiDataBuffer.reset();
							}
							
							Log.d(newPacket);
							
							if (DebugService.isRunning()) {
								DebugService.getInstance().appendLog(newPacket);
							}
							offset = i + 1;
						}
					}
					
					if (offset < chunk.mData.length) {
						mAuiDataBuffer.write(chunk.mData, offset, chunk.mData.length - offset);
					}
					if (newlineIndex >= 0) {
						return msg;
					}
					break; // DvmChunk.Type.AUI
				}
				
				case PING:
					break; // DvmChunk.Type.PING
				
				case FILE_TRANSFER:
					// The payload starts with one transfer-type byte and a big-endian int id; the
					// buffer, now past those five bytes, goes to the transfer for the rest.
					ByteBuffer data = ByteBuffer.wrap(chunk.mData);
					FileTransfer.Type transfertType = FileTransfer.Type.fromByte(data.get());
					int transferId = data.getInt();
					FileTransfer ft = mDvmConnection.doFileTransfer(transferId);
					ft.process(transfertType, data);
					break; // DvmChunk.Type.FILE_TRANSFER
				
				default:
					// Any other chunk type becomes a message whose what is only its type byte.
					return Message.obtain(null, chunk.mType.getByte());
			}
		}
	}

	// --------------------------------------------------------------------------------
	
	private DvmChunk readChunk() throws IOException {
		Log.v("private DvmChunk readChunk()");
		DvmChunk chunk = new DvmChunk();
		
		int offset = 0;
		int length = -1;
		int wantToRead = -1;
		int justRead;
		// A chunk is two big-endian ints, the payload length and the allocated size, then one type
		// byte, then the payload; the header parts are read only on the first pass.
		do {
			if (length == -1)      length = mInputStream.readInt();
			if (wantToRead == -1) {
				wantToRead = mInputStream.readInt();
				// Requires 0 <= length <= wantToRead, so a 3/5 header allocates five bytes and
				// reads three.
				if (wantToRead < 0 || length < 0 || length > wantToRead)
					throw new IOException("Invalid chunk size: " + length + "/" + wantToRead);
				chunk.mData = new byte[wantToRead];
			}
			
			if (chunk.mType == DvmChunk.Type.UNKNOWN)
				chunk.mType = DvmChunk.Type.fromByte(mInputStream.readByte());
			
			// Repeats the read until length bytes are in; a zero length ends after one read of
			// nothing.
			justRead = mInputStream.read(chunk.mData, offset, length - offset);
			offset += justRead;
		} while (length == -1
			|| (chunk.mType == null)
			|| (justRead > 0 && offset < length));
		
		return chunk;
	}
	
	private RawData readRawString() throws IOException {
		Log.v("private String readRawString()");
		StringBuilder builder = new StringBuilder();
		
		while (true) {
			// readByte throws at end of stream, which ends run through its IOException handler.
			byte b = mInputStream.readByte();
			// Each byte becomes one char without charset decoding, and the newline stays in the
			// line.
			builder.append((char) b);
			
			if (b == '\n')
				break;
		}
		
		if (DebugService.isRunning()) {
			DebugService.getInstance().appendLog(builder.toString());
		}
		
		String rawString = builder.toString();
		Type type = Type.fromValue(rawString);
		return new RawData(type, rawString);
	}

	// --------------------------------------------------------------------------------

	@Override
	public void run() {
		try {
			while (true) {
				Message msg = null;
				RawData data = null;
				
				if (mIsEncapsulated) {
					msg = readEncapsulatedPacket();
					postEvent(msg);
				} else {
					data = readRawString();
					
					Log.d("[STREAM-DEBUG] Got raw data ", data.getType().name());
					
					switch (data.getType()) {
						case META: {
							Log.d("[STREAM-DEBUG] Parse VM meta");
							
							mDvmConnection.parseVMMeta(data.getData());
							
							// A universal rendering on a remote connection only sends the meta
							// filetransfer and stays in raw mode until a filetransfer line is
							// read; every other case, including universal on a non-remote
							// connection, falls into default.
							switch (mDvmConnection.getRendering().getType()) {
								case UNIVERSAL: {
	
									if (mDvmConnection instanceof RemoteDvmConnection) {
										Log.d("[STREAM-DEBUG] Enabled meta filetransfer as connection is a remote dvm connection and rendering is universal");
										mDvmConnection.writeMetaFileTransfer();
										break;
									}
								} default: {
	
									// enable the encapsulated protocol
									mIsEncapsulated = true;
									Log.d("[STREAM-DEBUG] Enabling encapsulation");
								
									// send bootstrap
									Log.d("[STREAM-DEBUG] Processing bootstrap after writing the client meta info");
									// Posted before the meta message, so the handler sees
									// PROCESS_BOOTSTRAP first.
									postEvent(Message.obtain(mApplicationHandler, Application.PROCESS_BOOTSTRAP));
									break;
								}
							}
							
							Log.d("[STREAM-DEBUG] Notify application meta has been received");
							// The raw meta line is delivered to the handler as an AUI message.
							msg = Message.obtain(mApplicationHandler, DvmChunk.Type.AUI.getByte(), data.getData());
							postEvent(msg);
							mDvmConnection.onVMMetaReceived();
							
							break; // RawData.Type.META
						}
						
						case META_FILE_TRANSFER: {
							// enable the encapsulated protocol
							mIsEncapsulated = true;
							Log.d("[STREAM-DEBUG] Enabling encapsulation after meta filetransfer");
							
							mDvmConnection.setClientMetaIsEncapsulated(true);
							
							// send bootstrap
							Log.d("[STREAM-DEBUG] Processing bootstrap after meta filetransfer");
							
							postEvent(Message.obtain(mApplicationHandler, Application.PROCESS_BOOTSTRAP));
							break; // RawData.Type.META_FILE_TRANSFER
						}
					}
				}
				
				// Posted after each packet or raw line, including unknown lines, which produce
				// nothing else.
				postEvent(Message.obtain(null, Application.CONNECTION_ORDERS_ENDED));
			}
		} catch (IOException ex) {
			// End of stream or a read error posts CLOSE and closes the connection; after stop,
			// postEvent drops that CLOSE.
			postEvent(Message.obtain(null, DvmChunk.Type.CLOSE.getByte()));
			mDvmConnection.close();
			Log.d("DVM reader thread stopped");
		} catch (UnsupportedOperationException | IllegalArgumentException ex) {
			// A meta the connection can't work with (unknown rendering, encoding or version) is
			// raised on the connection, which is closed.
			mDvmConnection.addRaisedException(ex);
			postEvent(Message.obtain(null, DvmChunk.Type.CLOSE.getByte()));
			mDvmConnection.close();
		}
	}

	// --------------------------------------------------------------------------------
	
	private void tryDispatchEvents() {
		Log.v("private void tryDispatchEvents()");
		synchronized (mHandlerLock) {
			if (mApplicationHandler != null) {
				// Drains the queue in arrival order; nothing is sent while the handler is null.
				while (!mPendingData.isEmpty()) {
					try {
						mApplicationHandler.sendMessage(mPendingData.pop());
					} catch (NoSuchElementException e) {
						Log.w("[STREAM-DEBUG] - No element in the pending list of orders");
					}
				}
			}
		}
	}

	// --------------------------------------------------------------------------------
	
	private void postEvent(Message msg) {
		Log.v("public void postEvent(msg='", msg, "')");
		synchronized (mHandlerLock) {
			if (!mIsStopped) {
				mPendingData.add(msg);
				tryDispatchEvents();
			}
		}
	}
	
	// --------------------------------------------------------------------------------
	
	public void stop() {
		Log.v("public void stop()");
		Log.d("Stop dvm reader thread");
		
		synchronized (mHandlerLock) {
			// Queued messages are dropped before the stream is closed, and the flag makes
			// postEvent discard everything the thread produces afterwards.
			mPendingData.clear();
			mIsStopped = true;
		}
		
		try {
			mInputStream.close();
		} catch (IOException e) {
			Log.d(e);
		}
	}
}
