/*
 * Downloads a URL to a file on a new background thread, optionally copying each chunk into a
 * PipedOutputStream as it is written. The listener hears once when the output file is opened, then
 * a percentage after each chunk, or an error code; every callback runs on the download thread, not
 * the caller's. The file, input, pipe and connection are closed in the finally block whatever the
 * outcome.
 */
package com.fennenex.utillibrary.IO;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	// notifica mudanças de status do download
	public interface OnStatusChangeListener {
		void onBufferingUpdate(double acumulationPercentage);
		void onFileCreated(int fileMaxSize);
		void onError(HttpRequestManager.ErrorCode errorCode);
	}

	private String fileUrl = null;
	private String filePath = null;
	/**
	 * Size in bytes of the read buffer, so there is one progress update per read of at most this
	 * many bytes.
	 */
	private int chunk_size = 4096;

	private boolean isCancelled = false;

	public FileDownloader(String fileUrl, String filePath) {
		this.fileUrl = fileUrl;
		this.filePath = filePath;
	}

	public FileDownloader(String fileUrl, String filePath, int chunk_size) {
		this.fileUrl = fileUrl;
		this.filePath = filePath;
		this.chunk_size = chunk_size;
	}

	public void download(final OnStatusChangeListener listener, final PipedOutputStream... pipedOutputStreams){
		new Thread(new Runnable() {
			@Override
			public void run() {

				int fileLength;
				InputStream input = null;
				OutputStream fos = null;
				HttpURLConnection h = null;

				// Se 1 output stream passado, os dados baixados também são escritos nele
				PipedOutputStream pOutStream = null;
				// Only the first stream passed is used; any others are ignored.
				if (pipedOutputStreams != null && pipedOutputStreams.length > 0) {
					pOutStream = pipedOutputStreams[0];
				}

				try {
					URL url = new URL(fileUrl);
					h = (HttpURLConnection) url.openConnection();

					h.connect();

					// Any status other than 200, including 204, ends the download before a file is
					// created.
					if (h.getResponseCode() != HttpURLConnection.HTTP_OK) {
						if (listener != null) {
							int code = h.getResponseCode();
							// 404 maps to NOT_FOUND, 204 to EMPTY, 408 to TIMEOUT, and every other
							// code to GENERAL.
							HttpRequestManager.ErrorCode errorCode = HttpRequestManager.ErrorCode.GENERAL;
							switch (code) {
								case HttpURLConnection.HTTP_NOT_FOUND: errorCode = HttpRequestManager.ErrorCode.NOT_FOUND; break;
								case HttpURLConnection.HTTP_NO_CONTENT: errorCode = HttpRequestManager.ErrorCode.EMPTY; break;
								case HttpURLConnection.HTTP_CLIENT_TIMEOUT: errorCode = HttpRequestManager.ErrorCode.TIMEOUT; break;
							}

							listener.onError(errorCode);
						}

						return;
					} else {
						// this will be useful so that you can show a typical 0-100% progress bar
						fileLength = h.getContentLength();

						input = h.getInputStream();
						fos = new FileOutputStream(filePath);

						// Cria o arquivo
						if (listener != null)
							listener.onFileCreated(fileLength);

						// With fileLength 10000 and a first read of 4096 bytes, total becomes 4096
						// and the update is 40.96; a length of 0 or an unknown length of -1 sends
						// no updates.
						byte data[] = new byte[chunk_size];
						double total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							// Checked after each read, so the chunk just read is neither written
							// nor piped; the finally block still closes everything.
							if (isCancelled) {
								input.close();
								return;
							}

							total += count;
							// notifica atualização de progresso do buffer
							if (fileLength > 0 && listener != null) { // only if total length is known
								listener.onBufferingUpdate((total * 100) / (fileLength));
							}

							// escreve no arquivo e no pipedoutputstream
							fos.write(data, 0, count);

							if (pOutStream != null) {
								// A piped write blocks once the connected reader's buffer is full,
								// so the download runs no faster than that reader consumes.
								pOutStream.write(data, 0, count);
								pOutStream.flush();
							}
						}
					}
				} catch (Exception e) {
					// An exception after onFileCreated also reports GENERAL, leaving a partly
					// written file in place.
					if (listener != null)
						listener.onError(HttpRequestManager.ErrorCode.GENERAL);
				} finally {
					try {
						if (fos != null)
							fos.close();

						if (input != null)
							input.close();

						// Closing the pipe lets the connected reader see the end of the stream.
						if (pOutStream != null)
							pOutStream.close();

					} catch (IOException ignored) {
					}

					if (h != null)
						h.disconnect();
				}
			}
		}).start();
	}
}
