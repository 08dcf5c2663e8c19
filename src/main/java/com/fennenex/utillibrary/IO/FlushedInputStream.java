package com.fennenex.utillibrary.IO;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Skips the full count asked for, reading a byte where the stream skips none before its end,
 * so that bitmap decoding of a slow network stream does not stop early.
 */
public class FlushedInputStream extends FilterInputStream {

    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public long skip(long n) throws IOException {
        long totalSkipped = 0;
        while (totalSkipped < n) {
            long skipped = in.skip(n - totalSkipped);
            if (skipped == 0) {
                if (read() < 0) break;
                skipped = 1;
            }
            totalSkipped += skipped;
        }
        return totalSkipped;
    }
}
