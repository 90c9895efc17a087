package com.torberex.gma.vm;

import com.torberex.gma.core.Path;
import com.torberex.gma.core.android.Log;
import com.torberex.gma.core.helpers.UriHelper;
import com.torberex.gma.vm.connection.AbstractDvmConnection;
import com.torberex.gma.vm.connection.StreamDvmConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * The class {@code FileTransfer} is responsible for transferring files from the VM to GMA and from
 * GMA to the VM.
 */
public class FileTransfer {

	/**
	 * Interface definition for a callback to be invoked when the file transfer ends.
	 */
	public interface OnTransferEndedListener {
		/**
		 * Called when the file transfer is finished.
		 * 
		 * @param fileTransfer The file transfer object.
		 * @param state The final status of the transfer.
		 */
		void onTransferEnded(FileTransfer fileTransfer, Status state);
	}

	/**
	 * Interface definition for a callback to be invoked when receiving a file from the VM.
	 */
	public interface OnCreateOutputStreamListener {
		/**
		 * Called when the GMA client want to create an output stream
		 * 
		 * @return OutputStream associated with the new file
		 */
		OutputStream createOutputStream();
	}

	/**
	 * Enumerates the file transfer states.
	 */
	public enum Status {
		// GMA file transfer status enum
		/** The operation was successful. */
		OK(0x0000),
		/** The operation has been interrupted. */
		INTERRUPTED(0x0001),
		/** The GMA socket has encountered an error. */
		SOCKET_ERROR(0x0002),
		/** A request of aborting the file transfer by the client received. */
		ABORTED(0x0003),
		/** The source file has encountered an error. */
		SOURCE_ERROR(0x0004),
		/** The destination file has encountered an error. */
		DESTINATION_ERROR(0x0005),
		/** The file transfer is in an invalid state. */
		INVALID_STATE(0x0006),
		/** The source File Not Available*/
		NOT_AVAILABLE(0x0007);

		/**
		 * Converts an integer value to a file transfer state.
		 * 
		 * @param value
		 *            The integer (cannot be null).
		 * @return {@link #OK} if the {@code value} is 0, {@link #INTERRUPTED} if the {@code value}
		 *         is 1, {@link #SOCKET_ERROR} if the {@code value} is 2, {@link #ABORTED} if the
		 *         {@code value} is 3, {@link #SOURCE_ERROR} if the {@code value} is 4,
		 *         {@link #DESTINATION_ERROR} if the {@code value} is 5,
		 *         {@link #INVALID_STATE} if the {@code value} is 6,
		 *         {@link #NOT_AVAILABLE} if the {@code value} is 7 or null otherwise.
		 */
		public static Status fromValue(int value) {
			// Unknown values yield null rather than throwing, so callers such as the STATUS case
			// can receive null.
			Log.v("public Status fromValue(value='", value, "')");
			for (Status state : Status.values()) {
				if (state.mValue == value) {
					return state;
				}
			}
			return null;
		}

		/**
		 * Returns the integer associated with this file transfer state.
		 * 
		 * @return {@code 0} if the state is {@link #OK}, {@code 1} if the state is
		 *         {@link #INTERRUPTED}, {@code 2} if the state is {@link #SOCKET_ERROR},
		 *         {@code 3} if the state is {@link #ABORTED}, {@code 4} if the state is
		 *         {@link #SOURCE_ERROR}, {@code 5} if the state is {@link #DESTINATION_ERROR},
		 *         {@code 6} if the state is {@link #INVALID_STATE}, {@code 7} if the state is
		 *         {@link #NOT_AVAILABLE}.
		 */
		public final int getValue() {
			return this.mValue;
		}

		private final int	mValue;

		private Status(int value) {
			this.mValue = value;
		}
	}

	/**
	 * Enumerates the file transfer type.
	 */
	public enum Type {
		// GMA file transfer type enum
		/** The type is unknown. */
		UNKNOWN((byte) 0x0000),
		/** Integer 01, send file from VM to GMA. */
		SENDFILE((byte) 0x0001),
		/** Integer 02, request file transfer from GMA to VM. */
		GETFILE((byte) 0x0002),
		/** Integer 03, body of the file. */
		BODY((byte) 0x0003),
		/** Integer 04, file transfer complete. */
		EOF((byte) 0x0004),
		/** Integer 05, file transfer status. */
		STATUS((byte) 0x0005),
		/** Integer 06, file transfer acknowledgement. */
		ACK((byte) 0x0006);

		/**
		 * Converts an byte value to a file transfer type.
		 * 
		 * @return {@link #SENDFILE} if the {@code value} is 1, {@link #GETFILE} if the
		 *         {@code value} is 2, {@link #BODY} if the {@code value} is 3, {@link #EOF} if
		 *         the {@code value} is 4, {@link #STATUS} if the {@code value} is 5,
		 *         {@link #ACK} if the {@code value} is 6 or {@link #UNKNOWN} otherwise.
		 */
		public static Type fromByte(byte value) {
			Log.v("public Type fromByte(value='", value, "')");
			// Any byte outside 1..6, including 0, maps to UNKNOWN; nothing here throws on bad
			// input.
			if (value == Type.SENDFILE.getByte()) {
				return Type.SENDFILE;
			}
			if (value == Type.GETFILE.getByte()) {
				return Type.GETFILE;
			}
			if (value == Type.BODY.getByte()) {
				return Type.BODY;
			}
			if (value == Type.EOF.getByte()) {
				return Type.EOF;
			}
			if (value == Type.STATUS.getByte()) {
				return Type.STATUS;
			}
			if (value == Type.ACK.getByte()) {
				return Type.ACK;
			}
			return Type.UNKNOWN;
		}

		/**
		 * Returns the byte associated with this type.
		 * 
		 * @return {@code 1} if the this is {@link #SENDFILE}, {@code 2} if the this
		 *         is {@link #GETFILE}, {@code 3} if the this is {@link #BODY}, {@code 4} if the
		 *         this is {@link #EOF}, {@code 5} if the this is {@link #STATUS}, {@code 6} if
		 *         the this is {@link #ACK} or {@code 0} otherwise.
		 */
		public final byte getByte() {
			return this.mByte;
		}

		private final byte	mByte;

		private Type(byte value) {
			this.mByte = value;
		}
	}

    /** Special string identifying the file transfer was already in local cache, an android specific status*/
    private static final String CACHED_FLAG = "!!__cached__!!";

	/** The corresponding DVM connection. */
	private final StreamDvmConnection		mDvmConnection;
	/** The identifier of the file transfer. */
	private final int						mId;
	/** The name of the requested file. */
	private String							mRequestedName = null;
	/** The name of the file used by the VM. */
	private String							mSourceFileName = null;
	/** The file where the received data are written. */
	private File							mTransferedFile = null;
    /** Flag indicated if file data should be loaded in local memory */
    private boolean                         mInMemory = false;
    /** The output stream where the received file data are written */
    private OutputStream                    mOutputStream = null;
	/** The listener to call when the file transfer ends. */
	private OnTransferEndedListener			mOnTransferEndedListener;
	/** The listener is called to create an output stream */
	private OnCreateOutputStreamListener	mOnCreateOutputStreamListener;
	/** The status of the file transfer. */
	private Status							mStatus = Status.NOT_AVAILABLE;

	/** A flag to know if the currently processed file is in local cache or not. */
	private boolean							mIsCached = false;

	/**
	 * Creates a new file transfer object.
	 * @param connection
	 *            The connection (cannot be null).
	 * @param id
	 *            The identifier of the file transfer.
	 * @param listener
	 *            The listener that is called when the file transfer ends.
	 */
	public FileTransfer(StreamDvmConnection connection, int id, OnTransferEndedListener listener) {
		super();

		Log.v("public FileTransfer(dvmConnection='", connection, "', id='", id,
				"', listener='", listener, "')");
		this.mDvmConnection = connection;
		this.mId = id;
		this.mOnTransferEndedListener = listener;
	}

    /**
     * Returns the in memory buffer content for a single transfer.
     * Will return null if the transfer is not "inMemory".
     * @return The received data.
     */
    public byte[] getMemoryBuffer() {
        // Returns null unless the transfer was started with inMemory set.
        byte[] data = null;

        if (mInMemory) {
            // The cast holds when the ACK case has installed a ByteArrayOutputStream for an
            // in-memory transfer.
            data = ((ByteArrayOutputStream)mOutputStream).toByteArray();
        }

        return data;
    }

	/**
	 * Calls the listener to notify that the file transfer ended.
	 */
	public void notifyTransferEndedListener() {
		Log.v("public void notifyTransferEndedListener()");
		// A null listener is allowed; the status is still recorded in mStatus.
		if (this.mOnTransferEndedListener != null) {
			this.mOnTransferEndedListener.onTransferEnded(this, this.mStatus);
		}
	}

	/**
	 * Downloads a file from the VM inside a local folder.
	 * 
     * @param listener
     *            the create output stream listener.
     * @param destPath
     *            The path of downloaded file that will be exchanged with the VM.
     * @param filters
     *            The filters sent to the VM, can be null.
     * @param inMemory
     *            Whether the file data should be kept in memory.
     *
     * @throws UnsupportedEncodingException
     *             Is thrown when the encoding of the requested file name isn't supported.
     */
	public void download(OnCreateOutputStreamListener listener, String destPath, String filters, boolean inMemory)
			throws UnsupportedEncodingException {
		Log.v("public void download(onCreateOutputStreamListener='", listener, "', requestedName='", destPath, "', extensions='", filters, "', inMemory='", inMemory, "')");
		// The listener and inMemory flag must be stored before the GETFILE chunk is written,
		// because the VM's ACK can arrive and read them at any time afterward.
		this.mOnCreateOutputStreamListener = listener;
		this.mRequestedName = destPath;
        this.mInMemory = inMemory;

        // A null filter list is sent as an empty string, so the VM always receives a string field.
        DvmFileTransferChunk getFileChunk = DvmFileTransferChunk.createGetFile(
                getId(), AbstractDvmConnection.getEncoding(), this.mRequestedName, filters != null ? filters : "");
		this.mDvmConnection.getDvmWriter().write(getFileChunk);
	}

	/**
	 * Processes the received file transfer chunk.
	 * 
	 * @param fileTransferType
	 *            The file transfer type.
	 * @param data
	 *            The file transfer data (cannot be null).
	 */
	public void process(Type fileTransferType, ByteBuffer data) {
		Log.v("public void process(type='", fileTransferType, "', buffer='", data, "')");
		switch (fileTransferType) {
		case SENDFILE:
			// The announced size is read only to move the buffer past it, so the name that follows
			// starts at the right offset.
			data.getInt(); // Reads the size of the file that will be sent
			this.mSourceFileName = readString(data);

			try {
                // A stream already opened, for example by an earlier ACK, is reused rather than
                // replaced. The listener's stream takes precedence over a local file.
                if (mOutputStream == null) {
                    mOutputStream = (mOnCreateOutputStreamListener != null) ?
                            mOnCreateOutputStreamListener.createOutputStream() : createOutputStream();
                }

                // Starts the file data transfer
                DvmFileTransferChunk chunk = DvmFileTransferChunk.createAck(getId(), AbstractDvmConnection.getEncoding(),
                        this.mSourceFileName);
                // The ACK is sent only after the destination is open, so the VM starts sending
                // BODY chunks only when they can be written.
                write(chunk);
			} catch (IOException e) {
				Log.e("[VM] Unable to open the file '", this.mSourceFileName, "' for writing", e);
				DvmFileTransferChunk chunk = DvmFileTransferChunk.createStatus(
                        getId(), Status.DESTINATION_ERROR);

				write(chunk);
				// After a failure the transfer is discarded, so later chunks for this id are not
				// handled by this object.
				transferFinished(Status.DESTINATION_ERROR);
				return;
			}
			break;
		case GETFILE:
			// The file name and the filter string are read in the order the VM wrote them.
			String fileToUpload = readString(data);
			String filters = readString(data);
			String[] extensions = new String[0];
			// Multiple extensions
			if (!filters.isEmpty()) {
				extensions = filters.split(":");
			}
			uploadFile(fileToUpload, extensions);
			break;
		case BODY:
			try {
                if (mOutputStream == null) {
                    throw new IOException("Output stream isn't defined");
                }
                // Writes everything from the current position to the end of the backing array. For
                // example, a 100-byte array at position 9 writes 91 bytes. This assumes the chunk
                // payload fills the rest of the array.
                mOutputStream.write(data.array(), data.position(),
                        data.array().length - data.position());

			} catch (IOException e) {
				Log.e("[VM] Unable to write to the file '", this.mSourceFileName, "'", e);
				write(DvmFileTransferChunk.createStatus(getId(),
                        Status.DESTINATION_ERROR));
				transferFinished(Status.DESTINATION_ERROR);
				return;
			}
			break;
		case EOF:
			try {
                if (mOutputStream == null) {
                    throw new IOException("Output stream isn't defined");
                }
                // The close must succeed before OK is reported, so buffered data reaching the file
                // is part of success.
                mOutputStream.close();

            } catch (IOException e) {
				Log.e("[VM] Unable to close the file'", this.mSourceFileName, "'", e);
				write(DvmFileTransferChunk.createStatus(getId(),
                        Status.DESTINATION_ERROR));
				transferFinished(Status.DESTINATION_ERROR);
				return;
			}
			// OK is sent to the VM and the listener only after the close; a failed close reports
			// DESTINATION_ERROR instead.
			write(DvmFileTransferChunk.createStatus(getId(), Status.OK));
			transferFinished(Status.OK);
			break;
		case STATUS:
			// fromValue returns null for an unknown code, so the listener can receive a null
			// status here.
			Status status = Status.fromValue(data.getInt());
			transferFinished(status);
			break;
		case ACK:
            mSourceFileName = readString(data);

            // The match is case-insensitive. A cached hit ends the transfer as OK with no data and
            // no output stream.
            if (mSourceFileName.equalsIgnoreCase(CACHED_FLAG)) {
                // File was found in local cache no use to continue (SUCCESS)
                mIsCached = true;
                transferFinished(Status.OK);
                return;

            } else if (mInMemory) {
                // In-memory transfers never touch the file system, so createOutputStream and its
                // writable-path check are skipped.
                mOutputStream = new ByteArrayOutputStream();
                return;
            }

			try {
                if (mOutputStream == null) {
                    mOutputStream = (mOnCreateOutputStreamListener != null) ?
                            mOnCreateOutputStreamListener.createOutputStream() : createOutputStream();
                }
            } catch (IOException e) {
				Log.e("[VM] Unable to open the file '", this.mSourceFileName, "' for writing", e);
				DvmFileTransferChunk chunk = DvmFileTransferChunk.createStatus(getId(), Status.DESTINATION_ERROR);
				write(chunk);
				transferFinished(Status.DESTINATION_ERROR);
				return;
			}
			break;
		default:
			Log.e("[VM] Unknown file transfer state", fileTransferType.getByte());
			break;
		}
	}

	/**
	 * Uploads the selected file.
	 * 
	 * @param path
	 *            The path of the file to upload.
	 * @param extensions
	 *            The allowed extensions of the requested files.
	 */
	private void uploadFile(String path, String[] extensions) {
		Log.v("private void uploadFile(path='", path, "', extensions='", extensions, "')");
		try {
			InputStream dataInputStream = UriHelper.getInputStreamFromPath(
                    this.mDvmConnection.getActivity(), path, extensions);

			if (dataInputStream != null) {
				try {
				// The ACK goes out before any BODY chunk and EOF goes out last; the VM expects
				// this order.
				write(DvmFileTransferChunk.createAck(
						getId(), AbstractDvmConnection.getEncoding(), path));
				int byteRead;
				do {
					// Each chunk gets a new 32768-byte array, and only byteRead bytes of it are
					// sent. A read returning 0 sends an empty BODY chunk.
					byte[] readBytes = new byte[32768];
					byteRead = dataInputStream.read(readBytes);
					if (byteRead != -1) {
						write(new DvmFileTransferChunk(Type.BODY, getId(),
								readBytes, 0, byteRead));
					}
				} while (byteRead != -1);
				write(new DvmFileTransferChunk(Type.EOF, getId()));
				} finally {
					try {
						dataInputStream.close();
					} catch (IOException closeError) {
						Log.e("[VM] Unable to close the file '", path, "'", closeError);
					}
				}
			} else {
				// A null stream from UriHelper is reported like a missing file, as SOURCE_ERROR.
				write(DvmFileTransferChunk.createStatus(getId(), Status.SOURCE_ERROR));
			}
		} catch (FileNotFoundException e) {
			Log.e("[VM] File '", path, "' not found on the disk", e);
			write(DvmFileTransferChunk.createStatus(getId(), Status.SOURCE_ERROR));
		} catch (IOException e) {
			write(DvmFileTransferChunk.createStatus(getId(), Status.SOURCE_ERROR));
		}
	}

	/**
	 * Decodes a {@code String} from the specified buffer.
	 * 
	 * @param buffer
	 *            The buffer containing the string (cannot be null).
	 * @return The decoded {@code String}.
	 */
	private String readString(ByteBuffer buffer) {
		Log.v("private String readString(buffer='", buffer, "')");
		// The size counts a trailing byte that is not part of the text. For example, a size of 6
		// decodes 5 bytes and then advances the position by 6.
		int chunkSize = buffer.getInt();
		String string = "";
		// The last byte counted in the size is not part of the decoded value
		int valueSize = chunkSize;
		// A size of 0 decodes nothing and leaves the position unchanged, giving an empty string.
		if (chunkSize > 0) {
			valueSize -= 1;
		}
		try {
			string = new String(buffer.array(), buffer.position(), valueSize,
					AbstractDvmConnection.getEncoding());
		} catch (UnsupportedEncodingException e) {
			Log.e("[VM] Unable to decode the file transfer string", e);
		}
		((Buffer) buffer).position(buffer.position() + chunkSize);
		return string;
	}

	/**
	 * Sends the specified chunk to the VM.
	 * 
	 * @param chunk
	 *            The chunk to send (cannot be null).
	 */
	private void write(DvmChunk chunk) {
		Log.v("private void write(chunk='", chunk, "')");
		this.mDvmConnection.getDvmWriter().write(chunk);
	}

	/**
	 * Notifies that the file transfer is finished.
	 * 
	 * @param status
	 *            The status of the file transfer.
	 */
	private void transferFinished(Status status) {
		Log.v("private void transferFinished(status='", status, "')");
		// The status is set before the listener runs, so getStatus() inside the callback already
		// returns the final value.
		this.mStatus = status;
		notifyTransferEndedListener();
		// The transfer is unregistered last, after the listener has seen it.
		this.mDvmConnection.discardFileTransfer(getId());
	}

	/**
	 * Manually aborts the current file transfer.
	 */
	public void cancel() {
		Log.v("public void cancel()");
		transferFinished(Status.ABORTED);
	}

	/**
	 * Creates the output stream of the file to write.
	 * 
	 * @return The output stream of the destination file.
	 * @throws IOException
	 */
	private FileOutputStream createOutputStream() throws IOException {
		Log.v("private FileOutputStream createOutputStream()");

		// The name requested by download() wins. The VM's source name is used only for SENDFILE
		// transfers with no request.
		String filename = this.mRequestedName == null ? this.mSourceFileName : this.mRequestedName;
		// Backslashes become slashes, so "a\\b.txt" becomes "a/b.txt" and parent directories
		// resolve on Android.
		filename = filename.replaceAll("\\\\", "/"); // Handles Windows backslash path separator

		File toTransfer = new File(filename);
		this.mTransferedFile = new File(toTransfer.getPath());

		// The check runs on the whole path before any directory is created, so no folders are made
		// outside the allowed roots.
		if (!isFileWritable(this.mTransferedFile)) {
			throw new IOException("File not writable in path "
					+ this.mTransferedFile.getPath());
		}

		File parent = this.mTransferedFile.getParentFile();
		if ((parent != null) && (!parent.exists())) {
			// A failed mkdirs is not reported here; the FileOutputStream constructor then throws,
			// and that surfaces as DESTINATION_ERROR.
			if (parent.mkdirs()) {
				Log.d("[VM] Created parent directory '" + parent.getPath() + "'");
			}
		}
		return new FileOutputStream(this.mTransferedFile);
	}

	/**
	 * Gets the list of writable paths.
	 * 
	 * @return Always return four paths.
	 */
	private String[] getWritablePaths() {
		return new String[] {
				Path.getPublicAppdataCachePath(this.mDvmConnection.getConnectivityService()),
				Path.getPublicRootPath(this.mDvmConnection.getConnectivityService()),
				Path.getPrivateFglResourcesCachePath(this.mDvmConnection.getConnectivityService()),
				Path.getPrivateAppCacheRootPath(this.mDvmConnection.getConnectivityService(),
						this.mDvmConnection.getId()) };
	}

	/**
	 * Checks whether the specified file is in a writable path.
	 * 
	 * @param file
	 *            The file to check (cannot be null).
	 * @return {@code true} if the path of the specified file is in a writable path, otherwise
	 *         {@code false}.
	 */
	private boolean isFileWritable(File file) {
		for (String path : getWritablePaths()) {
			File writeFolder = new File(path);
			try {
				// Canonical paths resolve ".." and links before the prefix test.
				String filePath = file.getCanonicalPath();
				String rootPath = writeFolder.getCanonicalPath();
				String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
				if (filePath.equals(rootPath) || filePath.startsWith(rootPrefix)) {
					return true;
				}
			} catch (IOException e) {
				// An I/O error on any root denies the write at once; the remaining roots are not
				// tried.
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns the identifier.
	 * 
	 * @return The value of the property.
	 */
	public int getId() {
		return this.mId;
	}

	/**
	 * Returns the requested file name.
	 * 
	 * @return The value of the property can be null.
	 */
	public String getRequestedFileName() {
		return this.mRequestedName;
	}

	/**
	 * Returns the source file name.
	 * 
	 * @return The value of the property.
	 */
	public String getSourceFileName() {
		return this.mSourceFileName;
	}

	/**
	 * Returns the status of the file transfer.
	 * 
	 * @return The value of the property.
	 * @see #getTransferEndedStatus()
	 */
	public Status getStatus() {
		return this.mStatus;
	}

	/**
	 * Returns the status passed when the transfer ended in the listener.
	 * 
	 * @return The value of the property.
	 * @see #getStatus()
	 */
	public Status getTransferEndedStatus() {
		// Returns the same field as getStatus(); both report the last status set.
		return this.mStatus;
	}

	/**
	 * Returns the transferred file.
	 * 
	 * @return The value of the property.
	 */
	public File getTransferedFile() {
		return this.mTransferedFile;
	}

	/**
	 * Returns if the transfered file is in the local cache already.
	 * 
	 * @return The value of the property.
	 */
	public boolean isCached() {
		return this.mIsCached;
	}

    public boolean isInMemory() {
        return mInMemory;
    }

}
