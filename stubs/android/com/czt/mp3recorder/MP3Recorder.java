// Stands in for the microphone recorder com.czt.mp3recorder.MP3Recorder: there is no microphone, so it
// writes MP3 frames of silence covering the time between start() and stop().
package com.czt.mp3recorder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {
	// MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono: 104-byte frames of 1152 samples; zero side info is silence
	private static final byte[] HEADER = {(byte) 0xFF, (byte) 0xFB, 0x10, (byte) 0xC0};
	private static final int FRAME_SIZE = 104;

	private File mFile;
	private OutputStream mOut;
	private long mStart;

	public void setFile(File file) {
		mFile = file;
	}

	public void start() throws IOException {
		mOut = new BufferedOutputStream(new FileOutputStream(mFile));
		mStart = System.currentTimeMillis();
	}

	public void stop() {
		if (mOut == null) {
			return;
		}
		long frames = Math.max(1, (System.currentTimeMillis() - mStart) * 44100 / 1152 / 1000);
		byte[] frame = new byte[FRAME_SIZE];
		System.arraycopy(HEADER, 0, frame, 0, HEADER.length);
		try {
			for (long i = 0; i < frames; i++) {
				mOut.write(frame);
			}
			mOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mOut = null;
	}

	/** A quiet room's level while recording. */
	public int getVolume() {
		return mOut == null ? 0 : 100;
	}
}
