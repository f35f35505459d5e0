/*
 * Locates and reads the app's private files: clips are stored as <base>.clp under files/clips/,
 * and the default music is copied from assets on first request. Text helpers save and load file
 * contents, and a static table maps extensions to FileType.
 */
package teltavik.ua.com.apec.slideo.storage;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

/**
 * Some helper functions for accessing the files for the slides.
 */
public class ClipFiles {
	/**
	 * Keys are lowercase extensions without the dot.
	 */
	private static HashMap<String, FileType> typesByExtension = new HashMap<String, FileType>();
	static {
		typesByExtension.put("jpg", FileType.IMAGE);
		typesByExtension.put("jpeg", FileType.IMAGE);
		typesByExtension.put("png", FileType.IMAGE);
		typesByExtension.put("bmp", FileType.IMAGE);
		typesByExtension.put("gif", FileType.IMAGE);
		typesByExtension.put("pdf", FileType.PDF);
		typesByExtension.put("doc", FileType.OFFICE);
		typesByExtension.put("docx", FileType.OFFICE);
		typesByExtension.put("xls", FileType.OFFICE);
		typesByExtension.put("xlsx", FileType.OFFICE);
		typesByExtension.put("ppt", FileType.OFFICE);
		typesByExtension.put("pptx", FileType.OFFICE);
		typesByExtension.put("xps", FileType.OFFICE);
		typesByExtension.put("doc", FileType.TEXT);
		typesByExtension.put("psd", FileType.PHOTOSHOP);
		typesByExtension.put("ai", FileType.ILLUSTRATOR);
	}

	public static enum FileType {
		IMAGE, VIDEO, AUDIO, PDF, OFFICE, TEXT, PHOTOSHOP, ILLUSTRATOR, OTHER
	}

	public static File getDefaultMusicFile(Context context) {
		final File file = new File(context.getFilesDir(), "default.mp3");
		// The copy happens only when the file is absent. The returned File may not exist if
		// copyAsset failed, and the next call then tries again.
		if (!file.exists()) {
			AssetCopier.copyAsset(context, "music/default.mp3", file);
		}
		return file;
	}

	public static File getClipFile(Context context, String baseName) {
		final File basePath = getClipsDir(context);
		// For example, baseName "trip" gives files/clips/trip.clp.
		return new File(basePath, baseName + ".clp");
	}

	public static String getBaseName(File file) {
		final String fileName = file.getName();
		final int dot = fileName.lastIndexOf(".");
		// Requiring dot > 0 keeps ".hidden" whole, and "a.b.clp" gives "a.b".
		if (dot > 0) {
			return fileName.substring(0, dot);
		} else {
			return fileName;
		}
	}

	public static void writeText(File file, String text) throws IOException {
		final FileOutputStream stream = new FileOutputStream(file);
		// Uses the platform default charset; close also flushes the writer.
		final OutputStreamWriter out = new OutputStreamWriter(stream);
		out.write(text);
		out.close();
	}

	public static File getClipsDir(Context context) {
		final File dir = new File(context.getFilesDir(), "clips/");
		if (!dir.exists()) {
			// mkdir creates a single level and its result is not checked.
			dir.mkdir();
		}
		return dir;
	}

	public static String readText(File file) throws IOException {
		final BufferedReader reader = new BufferedReader(new FileReader(file));
		final StringBuilder stringBuilder = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			stringBuilder.append(line);
			// Every line gets a '\n', so "\r\n" endings become "\n" and the text always ends with
			// a newline.
			stringBuilder.append('\n');
		}
		reader.close();
		return stringBuilder.toString();
	}

	public static File[] listClips(Context context) {
		// File.listFiles returns null if the directory cannot be listed.
		return getClipsDir(context).listFiles(ClipFileFilter.getInstance());
	}
}
