/*
 * Builds FILE_TRANSFER chunks whose payload is prefixed by a transfer type byte and a 4-byte
 * transfer id. The static factories assemble GETFILE, STATUS and ACK payloads in a ByteBuffer and
 * pass them to the constructors. The constructors record the slice of the array to send through
 * mOffset and mLength. write and getContentLength both size the body as 5 bytes plus mLength -
 * mOffset, and the inherited getCompleteLength adds the outer 9-byte header to that.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class
DvmFileTransferChunk extends DvmChunk
{
  public FileTransfer.Type mFileTransferType;
  public int      mFileTransferId;
  public int      mOffset;
  public int      mLength;

  public
  DvmFileTransferChunk
      ( FileTransfer.Type  type
        , int      id
      )
  {
    this(type, id, null, 0, 0);
    Log.v("public DvmFileTransferChunk(type='",type,"', id='",id,"')");
  }

  public
  DvmFileTransferChunk
      ( FileTransfer.Type  type
        , int      id
        , byte[]   data
      )
  {
    // Sends the whole array; a null data argument throws NullPointerException when data.length is
    // read.
    this(type, id, data, 0, data.length);
    Log.v("public DvmFileTransferChunk(type='",type,"', id='",id,"', data='",data,"')");
  }

  public
  DvmFileTransferChunk
      ( FileTransfer.Type  type
        , int      id
        , byte[]   data
        , int      offset
        , int      length
      )
  {
    super(DvmChunk.Type.FILE_TRANSFER, data);
    Log.v("public DvmFileTransferChunk(type='",type,"', id='",id,"', data='",data,"', offset='",offset,"', length='",length,"')");

    mFileTransferType = type;
    mFileTransferId   = id;
    mOffset     = offset;
    mLength     = length;
  }

  @Override
  public void
  write
      ( DataOutputStream  stream
      ) throws IOException
  {
    Log.v("public void write(stream='",stream,"')");

    // Same value as getContentLength: for a 4-byte STATUS payload at offset 0 this is 4 - 0 + 5 =
    // 9.
    int msgLength = mLength - mOffset + 5;
    stream.writeInt(msgLength);
    stream.writeInt(msgLength);
    stream.writeByte(mType.getByte());
    stream.writeByte(mFileTransferType.getByte());
    stream.writeInt(mFileTransferId);
    if (mData != null)
    {
      stream.write(mData, mOffset, mLength);
    }
  }

  public static DvmFileTransferChunk
  createGetFile
      ( int     id
        , String  encoding
        , String  filename
        , String  extensions
      ) throws UnsupportedEncodingException
  {
    Log.v("public DvmFileTransferChunk createGetFile(id='",id,"', encoding='",encoding,"', filename='",filename,"', extensions='",extensions,"')");

    // Zero byte written as the terminator after both encoded strings.
    byte filenameStringDelimeter = 0;
    // An unsupported encoding name propagates UnsupportedEncodingException to the caller, unlike
    // createAck, which catches it.
    byte[] filenameBytes  = filename.getBytes(encoding);
    byte[] extensionsBytes = extensions.getBytes(encoding);


    // DESCRIBE MESSAGE FORMAT
    //     int        file name length (including NUL delimeter)
    //     bytes      encoded file name string
    //     NUL        String delimeter
    //     int        extensions string length (including NUL delimeter)
    //     bytes      encoded extensions string
    //     NUL        String delimeter

    ByteBuffer buffer = ByteBuffer.allocate(4
        + filenameBytes.length
        + 1
        + 4
        + extensionsBytes.length
        + 1);
    // The prefix counts the terminator: for filename "a.txt" and extensions "txt" in a single-byte
    // encoding, the buffer is 4 + 5 + 1 + 4 + 3 + 1 = 18 bytes and this prefix is 6.
    buffer.putInt(filenameBytes.length + 1);
    buffer.put(filenameBytes);

    buffer.put(filenameStringDelimeter);
    buffer.putInt(extensionsBytes.length + 1);
    buffer.put(extensionsBytes);

    buffer.put(filenameStringDelimeter);

    return new DvmFileTransferChunk(FileTransfer.Type.GETFILE, id, buffer.array());
  }

  public static DvmFileTransferChunk
  createStatus
      ( int   id
        , FileTransfer.Status status
      )
  {
    Log.v("public DvmFileTransferChunk createStatus(id='",id,"', status='",status,"')");
    // The payload is only the status value, as a 4-byte big-endian int.
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.putInt(status.getValue());
    return new DvmFileTransferChunk(FileTransfer.Type.STATUS, id, buffer.array());

  }

  public static DvmFileTransferChunk
  createAck
      ( int    id
        , String encoding
        , String filename
      )
  {
    Log.v("public DvmFileTransferChunk createAck(id='",id,"', encoding='",encoding,"', filename='",filename,"')");
    byte[] chunkData = null;

    try {
      byte filenameStringDelimeter = 0;
      byte[] filenameBytes = filename.getBytes(encoding);

      ByteBuffer buffer = ByteBuffer.allocate(4 + filenameBytes.length + 1);
      buffer.putInt(filenameBytes.length + 1);
      buffer.put(filenameBytes);
      buffer.put(filenameStringDelimeter);
      chunkData = buffer.array();
    } catch (UnsupportedEncodingException e) {
      Log.e("[VM] Unable to encode file transfer parameters", e);
    }

    return new DvmFileTransferChunk(FileTransfer.Type.ACK, id, chunkData, 0,
        chunkData == null ? 0 : chunkData.length);
  }

  @Override
  public int
  getContentLength()
  {
    // One transfer type byte, plus the 4-byte id, plus the selected payload slice.
    return (1 + 4 + mLength - mOffset);
  }
}
