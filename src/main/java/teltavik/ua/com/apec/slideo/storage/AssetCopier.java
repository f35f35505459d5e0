package teltavik.ua.com.apec.slideo.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

	/**
	 * Copies an asset over targetFile. An IOException is only logged, so callers cannot tell
	 * whether the copy succeeded; a failed copy deletes what it wrote, so the next call copies again.
	 */
	public static void copyAsset(Context context, String path, File targetFile) {
		final AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = assetManager.open(path);
			out = new FileOutputStream(targetFile);
			copyStream(in, out);
			in.close();
			out.flush();
			out.close();
		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + path, e);
			targetFile.delete();
		}
	}

	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		// Only the bytes actually read are written, so a short final chunk is copied exactly.
		final byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
