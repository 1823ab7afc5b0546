/*
 * Copies bundled raw sounds into the device's public notifications folder and registers each with
 * the media store as a notification sound. installDefaultSounds always installs one sound and adds
 * a second on Android O and later, and each goes through copyRawToNotifications. That method does
 * nothing if external storage is not mounted or the target file already exists. On any failure it
 * deletes the partly written file.
 */
package com.ixsavio.netwa.push.sound;

import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoundFileInstaller {
	/**
	 * The application must be set, as AppSoundFileInstaller does, before any install call, because
	 * every step reads resources or the content resolver through it.
	 */
	App application;

	public void installDefaultSounds() {
		// The title begins with a zero-width space, and SoundListAdapter looks for that exact
		// title among system ringtones to decide whether to list its own bundled copy.
		copyRawToNotifications(R.raw.chech, "\u200bChech");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			copyRawToNotifications(R.raw.silence, "\u200b" + application.getString(R.string.notification_vibration));
		}
	}

	/**
	 * Copies a raw resource into the public notifications directory (unless already there)
	 * and registers it in the media store as a notification sound.
	 */
	protected void copyRawToNotifications(int rawId, String title) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		InputStream in = null;
		FileOutputStream out = null;
		File dir = Environment.getExternalStoragePublicDirectory
				(Environment.DIRECTORY_NOTIFICATIONS);
		dir.mkdirs();
		// The file is named after the resource entry plus .mp3, so each raw resource maps to
		// exactly one target path.
		String filename = application.getResources().getResourceEntryName(rawId) + ".mp3";
		File outFile = new File(dir, filename);
		// An existing file is taken as already installed, so it is neither copied again nor
		// registered again.
		if (outFile.isFile()) {
			return;
		}
		try {
			in = application.getResources().openRawResource(rawId);
			out = new FileOutputStream(outFile);
			byte[] buff = new byte[1024];
			int read;
			// Reads the resource in 1 KB chunks until read returns -1 at end of stream.
			while ((read = in.read(buff)) > 0) {
				out.write(buff, 0, read);
			}
			String path = outFile.getAbsolutePath();
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, path);
			values.put(MediaStore.MediaColumns.TITLE, title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
			// Removing any existing media row for the same path first keeps repeated installs from
			// leaving duplicate entries.
			application.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
			Uri newUri = application.getContentResolver().insert(uri, values);
			// A null insert becomes an exception so the catch below deletes the file.
			if (newUri == null) {
				throw new IOException("media store insert failed");
			}
			// Asks the media scanner to index the new file as audio/mpeg; no callback is passed.
			MediaScannerConnection.scanFile(application, new String[]{path}, new String[]{"audio/mpeg"}, null);
		} catch (Exception e) {
			// A failed install removes the file, so a later call copies and registers it again.
			outFile.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// closing failures are ignored
			}
		}
	}
}
