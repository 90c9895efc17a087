/*
 * Static file utilities: copying files, folder trees and streams, making symbolic links through an
 * external ln process, recursive deletion, writing bytes, creating folders, hashing a stream into
 * hex, reading assets, files and URLs as text, and classifying paths. Each String overload wraps
 * its argument in a File, or reads through another overload, so the logic sits in the File and
 * stream versions. Most methods log their call through Log.v first. The readers and write log
 * errors and report them through their return value instead of throwing; readFile(String) is the
 * exception and throws when the path does not exist.
 */
package com.torberex.gma.core.helpers;

import android.content.Context;

import com.torberex.gma.core.android.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {

    /**
     * Charset name used by readAsset; readFile instead decodes through FileReader with the
     * platform default charset.
     */
    private static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * Helper to copy a file or a folder to a new location
     * @param from File or folder to copy
     * @param to Destination of the new file or folder
     */
    public static void copy(String from, String to) throws IOException {
        Log.v("public void copy(from='", from, "', to='", to, "')");
        copy(new File(from), new File(to));
    }

    /**
     * Helper to copy a file or a folder to a new location
     * @param from File or folder to copy
     * @param to Destination of the new file or folder
     */
    public static void copy(File from, File to) throws IOException {
        Log.v("public void copy(from='", from, "', to='", to, "')");
        // A directory is copied as a new subfolder named after the source inside to, so copying
        // "a" into "b" yields "b/a/..."; each child is then copied into that subfolder, recursing
        // for nested folders.
        if (from.isDirectory()) {
            File toFolder = new File(to, from.getName());
            // The mkdirs result is ignored; if the folder was not made, copying a file child into
            // it fails with an IOException from FileOutputStream.
            toFolder.mkdirs();

            File[] files = from.listFiles();
            for (File file : files) {
                copy(file, toFolder);
            }
        } else {
            FileChannel in = new FileInputStream(from).getChannel();
            FileChannel out;

            // A file copied into an existing directory keeps its name; otherwise to is the
            // destination file itself, created or truncated.
            if (to.isDirectory()) {
                out = new FileOutputStream(new File(to, from.getName())).getChannel();
            } else {
                out = new FileOutputStream(to).getChannel();
            }

            // Transfers in.size() bytes into the destination starting at position 0 in one call,
            // then closes both channels.
            out.transferFrom(in, 0, in.size());
            out.close();
            in.close();
        }
    }

    /**
     * Stops at the first read that returns no bytes, which is end of stream; neither stream is
     * flushed or closed, so the caller keeps ownership of both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        Log.v("public void copy(is='", in, "', os='", out, "')");
        byte[] buffer = new byte[4096];

        int bytesRead;
        while ((bytesRead = in.read(buffer)) > 0) {
            out.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Create an "alias" to a file or a folder
     * @param from File or folder to link to
     * @param to Destination of the symlink
     */
    public static void symlink(String from, String to) throws InterruptedException, IOException {
        Log.v("public void symlink(from='", from, "', to='", to, "')");
        symlink(new File(from), new File(to));
    }

    /**
     * Create an "alias" to a file or a folder
     * @param from File or folder to link to
     * @param to Destination of the symlink
     */
    public static void symlink(File from, File to) throws InterruptedException, IOException {
        Log.v("public void symlink(from='", from, "', to='", to, "')");
        // Runs ln -s with the link target first and the link path second; passing an array keeps
        // paths containing spaces as single arguments.
        String command[] = new String[] { "ln", "-s", from.getPath(), to.getPath() };

        Process process = Runtime.getRuntime().exec(command);
        // Blocks until ln exits, then destroy releases the process; the exit status is not read.
        process.waitFor();
        process.destroy();
    }

    /**
     * Remove a file or a folder (will be recursive if folder isn't empty)
     * @param item File or folder to remove
     * @return true if the item has been removed
     */
    public static boolean delete(String item) {
        Log.v("public boolean delete(item='", item, "')");
        // A null path yields false here, while the File overload returns true for null.
        return item != null && delete(new File(item));
    }

    /**
     * Remove a file or a folder (will be recursive if folder isn't empty)
     * @param item File or folder to remove
     * @return true if the item has been removed (or is null)
     */
    public static boolean delete(File item) {
        Log.v("public boolean delete(item='", item, "')");
        if (item != null) {
            if (item.isDirectory()) {
                // Children are removed depth-first before the folder itself, because File.delete
                // removes only empty folders; the first child that fails stops the walk with
                // false, and children already deleted stay deleted.
                for (File child: item.listFiles()) {
                    if (!delete(child)) return false;
                }
            }

            // File.delete returns false for a path that does not exist.
            return item.delete();
        }

        return true;
    }

    public static boolean write(String itemPath, byte[] buffer) {
        Log.v("public boolean write(itemPath='", itemPath, "', buffer='", buffer, "')");
        return write(new File(itemPath), buffer);
    }

    public static boolean write(File item, byte[] buffer) {
        Log.v("public boolean write(item='", item, "', buffer='", buffer, "')");
        // Starts true, and any failure clears it, including a failed close, because close is where
        // the buffered bytes are flushed to the file.
        boolean isSuccess = true;
        OutputStream outputStream = null;

        try {
            // FileOutputStream creates or truncates the file; it throws FileNotFoundException when
            // the path is a directory or its parent folder is missing.
            outputStream = new BufferedOutputStream(new FileOutputStream(item));
            outputStream.write(buffer);
        } catch (FileNotFoundException e) {
            Log.e("[CORE] File not found: ", item.getAbsolutePath());
            isSuccess = false;
        } catch (IOException e) {
            Log.e("[CORE] Something went wrong when trying to write into the file: ", e);
            isSuccess = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("[CORE] Something went wrong when trying to close output stream: ", e);
                    isSuccess = false;
                }
            }
        }

        return isSuccess;
    }

    public static boolean createFolder(String item) {
        Log.v("public boolean createFolder(item='", item, "')");
        return createFolder(new File(item));
    }

    public static boolean createFolder(File item) {
        Log.v("public boolean createFolder(item='", item, "')");
        // True if the path already exists, even as a plain file; otherwise this is the result of
        // mkdirs, which also creates missing parents.
        return item.exists() || item.mkdirs();
    }

    /**
     * Reads the stream to its end in 1 KB chunks without closing it and returns lowercase hex, two
     * characters per byte: the byte 10 becomes "0a", so "MD5" gives 32 characters. An unknown
     * algorithm name throws before anything is read.
     */
    public static String getDigest(InputStream in, String algorithm) throws NoSuchAlgorithmException, IOException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        byte[] buffer = new byte[1024];

        int readBytes;
        while ((readBytes = in.read(buffer)) != -1) {
            md.update(buffer, 0, readBytes);
        }

        StringBuilder out = new StringBuilder();
        for (byte b : md.digest()) {
            out.append(String.format("%02x", b));
        }

        return out.toString();
    }

    public static String readAsset(Context context, String fileName) {
        Log.v("public String readAsset(context='", context, "', assetName='", fileName, "')");
        return readAssetWithEncoding(context, fileName, DEFAULT_ENCODING);
    }

    public static String readAssetWithEncoding(Context context, String fileName, String encoding) {
        Log.v("public String readAssetWithEncoding(context='", context, "', assetName='", fileName, "', encoding='", encoding, "')");
        StringBuilder buffer = new StringBuilder();

        try {
            // An asset that cannot be opened or read is logged, and the text gathered so far,
            // possibly empty, is returned; an unsupported encoding name also arrives here as an
            // IOException.
            InputStream is = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));

            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops each line's own terminator and the platform separator is appended
                // instead, so every line, the last included, ends with that separator.
                buffer.append(line).append(System.getProperty("line.separator"));
            }

            reader.close();
        } catch (IOException e) {
            Log.e(e);
        }

        return buffer.toString();
    }

    public static String readFile(String filePath) throws FileNotFoundException {
        Log.v("public String readFile(filePath='", filePath, "')");
        File file = new File(filePath);
        // A missing file is rejected with an exception here, while the File overload only logs
        // read errors and returns an empty or partial string.
        if (file.exists() == false){
            throw new FileNotFoundException("the file " + filePath + " doesn't exists");
        }

        return readFile(file);
    }

    public static String readFile(File file) {
        Log.v("public String readFile(file='", file, "')");
        StringBuilder buffer = new StringBuilder();

        try {
            // FileReader decodes with the platform default charset, not DEFAULT_ENCODING.
            FileReader fileReader = new FileReader(file);
            BufferedReader reader = new BufferedReader(fileReader);

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append(System.getProperty("line.separator"));
            }

            reader.close();
            fileReader.close();
        } catch (IOException e) {
            Log.e(e);
        }

        return buffer.toString();
    }

    public static String getExtension(String path) {
        return getExtension(new File(path));
    }

    /**
     * Looks only at the final name segment, after its last dot: "x.tar.gz" gives "gz",
     * "dir.d/file" gives "", a trailing dot gives "", and dot > 0 makes a leading dot, as in
     * ".profile", give no extension.
     */
    public static String getExtension(File file) {
        String extension = "";

        String name = file.getName();

        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            extension = name.substring(dot + 1);
        }

        return extension;
    }

    public static boolean isUnixOrWindowsAbsolute(String file) {
        return isUnixOrWindowsAbsolute(new File(file));
    }

    public static boolean isUnixAbsolute(String file) {
        return isUnixAbsolute(new File(file));
    }

    private static boolean isUnixAbsolute(File file) {
        // File.isAbsolute follows the platform's rules, which on Android means a path that starts
        // with a slash.
        return file.isAbsolute();
    }

    public static boolean isWindowsAbsolute(String file) {
        return isWindowsAbsolute(new File(file));
    }

    private static boolean isWindowsAbsolute(File file) {
        // Matches a drive form such as "C:\" or "C:/" at the start; \w also admits a digit or
        // underscore, so "1:/x" matches as well.
        return file.getPath().matches("^(\\w:\\\\|\\w:/).*");
    }

    public static boolean isUnixOrWindowsAbsolute(File file) {
        return isUnixAbsolute(file) || isWindowsAbsolute(file);
    }

    /**
     * Concatenates the lines with no separator, so line breaks from the response are lost; a
     * failed fetch gives an empty string.
     */
    public static String readFromURL(String stringUrl) {
        Log.v("public String readFromURL(stringUrl='", stringUrl, "')");
        List<String> lines = readLinesFromURL(stringUrl);
        StringBuilder valueBuilder = new StringBuilder();
        for (String string: lines) {
            valueBuilder.append(string);
        }

        return valueBuilder.toString();
    }

    public static List<String> readLinesFromURL(final String stringUrl) {
        Log.v("public readLinesFromURL(stringUrl='", stringUrl, "')");
        // The worker thread fills this list and the caller reads it after join, and join makes the
        // worker's additions visible to the caller.
        final List<String> lines = new ArrayList<>();
        // The fetch runs on its own thread, but the caller joins it at once, so this method still
        // blocks; the extra thread keeps the network I/O off the calling thread, which Android
        // forbids on the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedReader in = null;
                try {
                    URL url = new URL(stringUrl);
                    URLConnection con = url.openConnection();
                    con.connect();

                    InputStreamReader inputStreamReader = new InputStreamReader(con.getInputStream());
                    in = new BufferedReader(inputStreamReader);
                    String inputLine;

                    while ((inputLine = in.readLine()) != null) {
                        lines.add(inputLine);
                    }
                } catch (IOException e) {
                    Log.e(e);
                } finally {
                    if (in != null) try {
                        in.close();
                    } catch (IOException e) {
                        Log.e(e);
                    }
                }
            }
        });

        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.e(e);
        }

        return lines;
    }
}
