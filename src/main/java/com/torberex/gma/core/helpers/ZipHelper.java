/*
 * Unpacks a zip archive into a folder, packs a folder tree into a zip archive, and finds archive
 * entries whose names contain a given text. Packing first walks the folder recursively into a list
 * of relative paths with forward slashes. It then filters that list by include or exclude prefixes
 * and writes each kept file as one entry. Unpacking clears the destination's direct children and
 * recreates the folder. It then streams each entry to disk, skipping any entry whose resolved path
 * falls outside the destination.
 */
package com.torberex.gma.core.helpers;

import com.torberex.gma.core.android.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.SystemUtils;

public class ZipHelper {

	static final int BUFFER = 2048;

	public static void extract(final File sourceFile, final File destFolderFile) throws IOException {
		Log.v("public void extract(sourceFile='", sourceFile, "', destFolderFile='", destFolderFile, "')");
		BufferedOutputStream dest = null;
		// Deletes each direct child of an existing destination before extraction; listFiles
		// returns null when the folder cannot be read, hence the check.
		if (destFolderFile.exists()) {
			final File[] files = destFolderFile.listFiles();
			if (files != null) {
				for (final File f : files) {
					f.delete();
				}
			}
		}
		if (!destFolderFile.exists()) {
			if(destFolderFile.mkdirs()) {
				Log.d("[CORE] Created folder ", destFolderFile.getAbsolutePath());
			}
		}
		final FileInputStream fis = new FileInputStream(sourceFile);
		final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		ZipEntry entry;
		try {
			while ((entry = zis.getNextEntry()) != null) {
				if(!entry.getName().isEmpty()) {
					// The canonical path resolves any '..' parts of the entry name. Comparing
					// against the destination plus a separator also rejects a sibling folder that
					// shares the prefix: /data/out2/a.txt does not start with /data/out/.
					final File entryFile = new File(destFolderFile.getAbsolutePath(), entry.getName());
					// skip entries that would be written outside the destination folder
					if (!entryFile.getCanonicalPath().startsWith(destFolderFile.getCanonicalPath() + File.separator)) {
						Log.w("[CORE] Skipped entry outside destination : ", entry.getName());
						continue;
					}
					if(entry.isDirectory()) {	
						if(entryFile.mkdirs()) {
							Log.d("[CORE] Extracted ", entryFile.getAbsolutePath());
						}
					}
					else {
						int count;
						final byte[] data = new byte[BUFFER];
						// A file entry may come before its directory entry or have none at all, so
						// its parent folders are created here.
						if (!entryFile.getParentFile().exists()) {
							entryFile.getParentFile().mkdirs();
						}
						final FileOutputStream fos = new FileOutputStream(entryFile);
						dest = new BufferedOutputStream(fos, BUFFER);
						// read on a ZipInputStream returns -1 at the end of the current entry, not
						// of the whole archive, so this loop copies exactly one entry.
						while ((count = zis.read(data, 0, BUFFER)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
						dest.close();
						fos.flush();
						fos.close();
						Log.d("[CORE] Extracted ", entryFile.getAbsolutePath());						
					}
				}
			}
		}
		catch(final EOFException e) {
			// A truncated archive ends with EOFException; the streams are closed and the exception
			// is rethrown to the caller.
			Log.w(e.getMessage());
			zis.close();
			fis.close();
			throw e;
		}
		zis.close();
		fis.close();
		if(SystemUtils.IS_OS_WINDOWS) {
			System.gc();
		}
	}
	
	public static void compress(final File sourceFolderFile, final File destFile) throws IOException {
		Log.v("public void compress(sourceFolderFile='", sourceFolderFile, "', destFile='", destFile, "')");
		compress(sourceFolderFile, destFile, null, null);
	}
	
	/**
	 * Include prefixes take precedence: when includePaths is non-null, only files starting with
	 * one of them are kept and excludePaths is ignored. Otherwise every file is kept unless it
	 * starts with an exclude prefix. For example, ['a/'] keeps 'a/b.txt' and drops 'c.txt'. A
	 * source that is not an existing folder throws FileNotFoundException.
	 */
	public static void compress(final File sourceFolderFile, final File destFile, String[] excludePaths, String[] includePaths) throws IOException {
		Log.v("public void compress(sourceFolderFile='", sourceFolderFile, "', destFile='", destFile,
				"', excludePaths='", excludePaths, "', includePaths='", includePaths, "')");
		FileInputStream in = null;
		if(sourceFolderFile.exists() && sourceFolderFile.isDirectory()) {
			final List<String> fileList = new ArrayList<String>();
			final byte[] buffer = new byte[1024];
			generateFileList(sourceFolderFile, sourceFolderFile, fileList);
			final FileOutputStream fos = new FileOutputStream(destFile);
			final ZipOutputStream zos = new ZipOutputStream(fos);
			Log.d("[CORE] Compressing folder '", sourceFolderFile.getName(), "' to " + destFile.getAbsolutePath());
			for (String file : fileList) {
				boolean keep = false;
				//do we have some includes paths ?
				if(includePaths != null) {
					for(String includedPath : includePaths) {
						if(file.startsWith(includedPath)) {
							// OK Keep this file !
							keep = true;
							break;
						}
					}
				}
				else {
					//No includes paths.
					//Do we have some excluded paths ?
					keep = true;
					if(excludePaths != null) {
						for(String excludedPath : excludePaths) {
							if(file.startsWith(excludedPath)) {
								keep = false;
								break;
							}
						}
					}
				}
				if(keep) {
					Log.d("[CORE] File compressed : " + file);							
					final ZipEntry ze = new ZipEntry(file);
					// putNextEntry closes the previous entry before starting this one, so only the
					// last entry relies on the closeEntry after the loop.
					zos.putNextEntry(ze);
					in = new FileInputStream(sourceFolderFile.getAbsolutePath() + File.separator + file);
					int len;
					while ((len = in.read(buffer)) > 0) {
						zos.write(buffer, 0, len);
					}
					in.close();
				}
				else {
					Log.d("[CORE] Omit : " + file);					
				}
			}
			zos.closeEntry();
			zos.flush();
			zos.close();
			fos.flush();
			fos.close();		
			if(destFile.exists()) {
				Log.d("[CORE] Created zip archive ", destFile.getAbsolutePath());
			}
		}
		else {
			throw new FileNotFoundException("Source folder doesn't exist or isn't a folder");
		}
		if(SystemUtils.IS_OS_WINDOWS) {
			System.gc();
		}
	}
	
	private static void generateFileList(final File sourceFolderFile, final File node, final List<String> fileList) {
		Log.v("private void generateFileList(sourceFile='", sourceFolderFile, "', rootFile='", node,
				"', fileList='", fileList, "')");
		// add file only
		if (node.isFile()) {
			String file = node.getAbsolutePath().substring(sourceFolderFile.getAbsolutePath().length() + 1,
																		node.getAbsolutePath().length());
			// we have to use this regex to match Windows exclude Paths format
			file = file.replaceAll("\\\\", "/");
			fileList.add(file);
		}
		// Directories add nothing themselves; only files reached through the recursion enter the
		// list, so empty folders are not archived.
		if (node.isDirectory()) {
			String[] subNote = node.list();
			for (String filename : subNote) {
				generateFileList(sourceFolderFile, new File(node, filename), fileList);
			}
		}
	}
	
	/**
	 * Collects, in archive order, every entry whose full name contains the text, matched
	 * case-sensitively. For example, 'res/' matches 'res/a.png' and 'lib/res/b.xml'. An empty list
	 * means nothing matched.
	 */
	public static List<ZipEntry> searchInZip(final ZipFile sourceFile, final String name) throws IOException {
		Log.v("public searchInZip(sourceFile='", sourceFile, "', name='", name,"')");
		List<ZipEntry> collect = new ArrayList<ZipEntry>();
		for(ZipEntry z : Collections.list(sourceFile.entries())) {
			if(z.getName().contains(name)) {
				collect.add(z);
			}
		}
		return collect;
    }
}
