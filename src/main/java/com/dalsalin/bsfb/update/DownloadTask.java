package com.dalsalin.bsfb.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a file in threadNum parts, each part a range of the file written at its own offset.
 * As bytes arrive the handler gets message 114 with curSize (all parts together), allSize and
 * filePath; message 1 follows once every part has finished. A failure is only logged.
 */
public class DownloadTask extends Thread {
	private final String downloadUrl;
	private final int threadNum;
	private final String filePath;
	private final Handler handler;
	private int fileSize;
	private int downloadedSize;

	public DownloadTask(String downloadUrl, int threadNum, String filePath, Handler handler) {
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		this.filePath = filePath;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
			fileSize = connection.getContentLength();
			connection.disconnect();
			if (fileSize <= 0) {
				throw new IOException("no file length from " + downloadUrl);
			}
			RandomAccessFile file = new RandomAccessFile(filePath, "rw");
			file.setLength(fileSize);
			file.close();

			// The last part takes what is left when the length does not divide evenly.
			int blockSize = (fileSize + threadNum - 1) / threadNum;
			List<PartThread> parts = new ArrayList<PartThread>();
			for (int start = 0; start < fileSize; start += blockSize) {
				PartThread part = new PartThread(start, Math.min(fileSize, start + blockSize) - 1);
				parts.add(part);
				part.start();
			}
			boolean finished = true;
			for (PartThread part : parts) {
				part.join();
				finished &= part.finished;
			}
			if (finished) {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			Log.e("steven", "download failed: " + downloadUrl);
			e.printStackTrace();
		}
	}

	private synchronized void onBytes(int count) {
		downloadedSize += count;
		Message msg = handler.obtainMessage(114);
		Bundle data = new Bundle();
		data.putInt("curSize", downloadedSize);
		data.putInt("allSize", fileSize);
		data.putString("filePath", filePath);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Downloads the bytes start to end, both included.
	 */
	private class PartThread extends Thread {
		private final int start;
		private final int end;
		private boolean finished;

		PartThread(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
				connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
				InputStream in = connection.getInputStream();
				RandomAccessFile file = new RandomAccessFile(filePath, "rw");
				file.seek(start);
				byte[] buffer = new byte[8192];
				int position = start;
				int count;
				while (position <= end
						&& (count = in.read(buffer, 0, Math.min(buffer.length, end - position + 1))) != -1) {
					file.write(buffer, 0, count);
					position += count;
					onBytes(count);
				}
				file.close();
				in.close();
				connection.disconnect();
				finished = position > end;
			} catch (IOException e) {
				Log.e("steven", "download part " + start + "-" + end + " failed: " + downloadUrl);
				e.printStackTrace();
			}
		}
	}
}
