package com.fennenex.utillibrary.IO;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * reads and deletes files
 */
public class FileOperations {

	/**
	 * Callback for a delete attempt. It is only invoked when the target exists (and, for
	 * directories, is empty).
	 */
	public interface OnFileDeletedListener {

		public void onFileDeleted(File file, boolean wasSuccessful);
	}

	/**
	 * copies an input stream to a file on storage
	 * 
	 * @param streamToCopy
	 * @param destination
	 * @return true if there was no error
	 */
	public static boolean copyStreamToFile(FileInputStream streamToCopy,
			File destination) {

		// Declared outside the try so the finally block can close whatever was opened.
		OutputStream output = null;
		try {
			// open output stream
			output = new BufferedOutputStream(new FileOutputStream(destination,
					false));
			// copying the stream through a byte buffer
			byte[] buf = new byte[1024];
			int read;
			// read returns -1 at end of stream, and only the first `read` bytes of buf are valid
			// on each pass.
			while ((read = streamToCopy.read(buf)) != -1) {
				output.write(buf, 0, read);
			}

			return true;

		} catch (IOException e) {
			e.printStackTrace();
			return false;

		} finally {

			// Both streams are closed here whether or not copying succeeded. A failing close makes
			// the method return false.
			if (streamToCopy != null) {
				try {
					streamToCopy.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
	}

	/**
	 * deletes a dir at the specified path - the method fails if the dir is not
	 * empty.
	 * 
	 * @param dirPath
	 * @param listener
	 *            - called after dir is deleted
	 */
	public static void deleteDir(String dirPath,
			OnFileDeletedListener listener) {

		File dir = new File(dirPath);
		// does dir exist?
		if (dir.exists() && dir.isDirectory()) {
			// is dir empty?
			File[] files = dir.listFiles();
			// listFiles gives null when the directory cannot be listed. In that case nothing is
			// deleted and the listener is not called.
			if (files != null && files.length == 0) {
				// listener must be non-null, since it is called without a check.
				listener.onFileDeleted(dir, dir.delete());
			}
		}
	}

	/**
	 * deletes a file at the specified path
	 * 
	 * @param filePath
	 * @param listener
	 *            - called after file is deleted
	 */
	public static void deleteFile(Context context, String filePath,
			OnFileDeletedListener listener) {

		File file = new File(filePath);
		// does file exist?
		if (file.exists()) {
			// When the path does not exist, nothing is deleted and the listener is never invoked.
			listener.onFileDeleted(file, file.delete());
		}
	}

	/**
	 * checks if the provided file exists
	 * 
	 * @param fileName
	 *            - filename
	 * @return true if the file exists
	 */
	public static boolean doesFileExist(Context context, String fileName) {

		FileInputStream fis = null;
		try {
			// Opening the file is the existence test. openFileInput only looks in the app's
			// private files directory and throws an IOException when the name is absent.
			fis = context.openFileInput(fileName);
			fis.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * reads a file - assumes encoding of UTF8 and a buffer of 1024
	 * 
	 * @param fileName
	 * @return string or null in case of errors
	 */
	public static String readFile(Context context, String fileName) {

		FileInputStream fis = null;
		InputStreamReader reader = null;
		BufferedReader br = null;
		try {
			fis = context.openFileInput(fileName);
			// The whole file is decoded as UTF-8 in 1024-char chunks. An empty file yields "", and
			// any read error yields null.
			reader = new InputStreamReader(fis, "UTF8");
			br = new BufferedReader(reader);
			StringBuffer sb = new StringBuffer();
			char[] b = new char[1024];
			int n;
			while ((n = br.read(b)) != -1) {
				sb.append(b, 0, n);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (br != null)
					br.close();
				if (reader != null)
					reader.close();
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * writes a string to a private app file
	 * 
	 * @param fileName
	 * @param content
	 */
	public static void writeToFile(Context context, String fileName,
			String content) {

		FileOutputStream fos = null;
		OutputStreamWriter writer = null;
		try {
			// MODE_PRIVATE replaces existing content rather than appending. Errors are only
			// logged, so callers get no failure signal.
			fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			writer = new OutputStreamWriter(fos, "UTF8");
			writer.write(content);
			writer.flush();
			writer.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
