/*
 * Models one message unit sent over the connection: a type tag from the nested Type enum plus an
 * optional byte payload, serialised by write onto a DataOutputStream. Non-RAW chunks are framed by
 * a header holding the payload length twice and one type byte. getCompleteLength reports that
 * header plus the payload size, while RAW chunks skip the header.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;

import java.io.DataOutputStream;
import java.io.IOException;

public class DvmChunk
{
  public enum Type
  {
    /*
     * A RAW message carries its payload as-is, written without the chunk header.
     */
    RAW((byte) 0xFF),
    UNKNOWN((byte) 0x00),
    AUI((byte) 0x01),
    PING((byte) 0x02),
    INTERRUPT((byte) 0x03),
    CLOSE((byte) 0x04),
    FILE_TRANSFER((byte) 0x05);

    private final byte mByte;

    private
    Type
      (byte myByte
      )
    {
      mByte = myByte;
    }

    /**
     * Maps a wire byte back to its constant; any byte not listed here, including 0x00, yields
     * UNKNOWN.
     */
    public static Type
    fromByte
      (byte value
      )
    {
      Log.v("public Type fromByte(value='",value,"')");
      if( value == RAW.getByte() ) { return (RAW); }
      if( value == AUI.getByte() ) { return (AUI); }
      if( value == PING.getByte() ) { return (PING); }
      if( value == INTERRUPT.getByte() ) { return (INTERRUPT); }
      if( value == CLOSE.getByte() ) { return (CLOSE); }
      if( value == FILE_TRANSFER.getByte() ) { return (FILE_TRANSFER); }
      return (UNKNOWN);
    }

    public final byte
    getByte()
    {
      return (mByte);
    }
  }
  public Type   mType = null;
  public byte[] mData = null;

  public
  DvmChunk()
  {
    this(Type.UNKNOWN, null);
    Log.v("public DvmChunk()");
  }

  public
  DvmChunk
    ( Type type
    )
  {
    this(type, null);
    Log.v("public DvmChunk(type='",type,"')");
  }

  public
  DvmChunk
    ( Type   myType
    , byte[] data
    )
  {
    Log.v("public DvmChunk(type='",myType,"', data='",data,"')");
    mType = myType;
    mData = data;
  }

  public int
  getContentLength()
  {
    return (mData == null ? 0 : mData.length);
  }

  /**
   * Two 4-byte ints and one type byte, plus the payload: a 10-byte payload gives 8 + 1 + 10 = 19
   * bytes, matching what write emits for non-RAW types.
   */
  public int
  getCompleteLength()
  {
    return (8 + 1 + getContentLength());
  }

  public void
  write
    ( DataOutputStream stream
    ) throws IOException
  {
    Log.v("public void write(stream='",stream,"')");
    // RAW payloads go out without framing, and a null payload writes nothing at all.
    if( mType == Type.RAW ) {
    if( mData != null ) {
    stream.write(mData);
    }
    return;
    }
    int contentLength = getContentLength();
    stream.writeInt(contentLength);
    stream.writeInt(contentLength);
    stream.writeByte(mType.getByte());
    if( mData != null ) {
    stream.write(mData);
    }
  }
}
