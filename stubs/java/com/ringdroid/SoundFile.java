package com.ringdroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

// Stand-in for Ringdroid's SoundFile. Use: SoundFile.create(path) off the main thread (reads the file),
// then WaveformView.setSoundFile. No decoding: one frame per 512 bytes of the file, its gain (0..255) from
// the mean byte size of that chunk, stretched between the file's lowest and highest frame.
public class SoundFile {

    private final int[] gains;

    private SoundFile(int[] gains) {
        this.gains = gains;
    }

    /**
     * Accepts any file and reads its raw bytes, unlike Ringdroid's SoundFile, which decodes the
     * audio, so these gains follow byte values, not loudness.
     */
    public static SoundFile create(String path) throws IOException {
        File file = new File(path);
        int[] gains = new int[(int) Math.max(1, (file.length() + 511) / 512)];
        byte[] chunk = new byte[512];
        int min = Integer.MAX_VALUE, max = 0;
        InputStream in = new FileInputStream(file);
        try {
            for (int i = 0; i < gains.length; i++) {
                int n = 0, read, sum = 0;
                while (n < chunk.length && (read = in.read(chunk, n, chunk.length - n)) > 0) {
                    n += read;
                }
                for (int j = 0; j < n; j++) {
                    sum += Math.abs(chunk[j]);
                }
                gains[i] = n == 0 ? 0 : sum / n;
                min = Math.min(min, gains[i]);
                max = Math.max(max, gains[i]);
            }
        } finally {
            in.close();
        }
        for (int i = 0; i < gains.length; i++) {
            gains[i] = max == min ? 128 : (gains[i] - min) * 255 / (max - min);
        }
        return new SoundFile(gains);
    }

    public int getNumFrames() {
        return gains.length;
    }

    public int[] getFrameGains() {
        return gains;
    }
}
