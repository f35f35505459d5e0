/*
 * Shared stateless filter that accepts names ending in .clp in any letter case, such as Trip.CLP;
 * listClips uses it.
 */
package teltavik.ua.com.apec.slideo.storage;

import java.io.File;
import java.io.FilenameFilter;

final class ClipFileFilter implements FilenameFilter {
	private static final ClipFileFilter instance = new ClipFileFilter();

	private ClipFileFilter() {
	}

	public static FilenameFilter getInstance() {
		return instance;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.toLowerCase().endsWith(".clp");
	}

}
