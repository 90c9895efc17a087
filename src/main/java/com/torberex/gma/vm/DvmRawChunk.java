/*
 * Wraps a metadata string, encoded with the connection's encoding, as a RAW chunk written with no
 * length or type header.
 */
package com.torberex.gma.vm;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.vm.connection.AbstractDvmConnection;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class
DvmRawChunk extends DvmChunk
{

  public DvmRawChunk(String meta) throws UnsupportedEncodingException
  {
    super(DvmChunk.Type.RAW,  meta.getBytes(AbstractDvmConnection.getEncoding()));
    Log.v("public DvmRawChunk(meta='",meta,"')");
  }

  public static final String META_FILE_TRANSFER = "filetransfer\n";

  @Override
  public int
  getCompleteLength()
  {
    // No header is added, so this equals the encoded string length, e.g. 13 bytes for
    // META_FILE_TRANSFER in a single-byte encoding.
    return getContentLength();
  }

  @Override
  public void
  write
      ( DataOutputStream stream
      ) throws IOException
  {
    Log.v("public void write(stream='",stream,"')");
    stream.write(mData);
  }
}
