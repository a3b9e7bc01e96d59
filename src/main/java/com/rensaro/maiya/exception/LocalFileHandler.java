/*
 * Handles a throwable by showing a toast from a new thread and writing its stack trace to a crash
 * log under the app's disk cache directory. handlerException returns false for null. Otherwise it
 * returns true after saveLog has run, whether or not the write succeeded.
 */
package com.rensaro.maiya.exception;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.rensaro.maiya.utils.UIHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

public class LocalFileHandler extends BaseExceptionHandler {

	private Context mContext;

	public LocalFileHandler(Context context) {
		super();
		mContext = context;
	}

	@Override
	public boolean handlerException(final Throwable ex) {
		if (ex == null) {
			return false;
		}

		new Thread() {
			public void run() {
				// A Toast needs a Looper on the thread that shows it. This new thread has none
				// until prepare, and loop then runs its message queue so the toast can appear.
				Looper.prepare();
				Toast.makeText(mContext, "很抱歉，程序出现异常，正在从错误中恢复",
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		saveLog(ex);
		return true;
	}

	@SuppressWarnings("unused")
	private void sendActivity(Throwable ex) {
		Intent mailIntent = new Intent("com.error.mailsendactivity");
		mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mailIntent.putExtra("exceptionString", exception(ex));
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					22, mailIntent, 0);
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据传入的Throwable获取错误信息字符串
	 */
	private String exception(Throwable ex) throws IOException {
		// Returns null for a null throwable; otherwise it returns the full printed stack trace,
		// captured in memory.
		String errorInfo = null;
		if (ex == null) {
			return errorInfo;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ex.printStackTrace(new PrintStream(baos));
		} finally {
			baos.close();
		}
		return baos.toString();
	}

	/**
	 * 将异常存入本地文件
	 */
	public void saveLog(Throwable ex) {
		try {
			File file = new File(UIHelper.getDiskCacheDir(mContext)
                    + "maiyalog/crash.log");
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opened without append, so each crash overwrites the previous log and the file holds
			// only the latest trace.
			OutputStream fos = new FileOutputStream(file, false);
			// The separator line uses the dateFormat inherited from the base handler to timestamp
			// the entry.
			fos.write(("\n\n--------错误分割线" + dateFormat.format(new Date())
					+ "---------\n\n").getBytes());
			// The PrintStream wraps the same stream, so flushing it pushes the trace out before
			// both streams are closed.
			PrintStream ps = new PrintStream(fos);
			ex.printStackTrace(ps);
			ps.flush();
			fos.flush();
			ps.close();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
