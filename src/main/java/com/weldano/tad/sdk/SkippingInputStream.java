/*
 * Input stream whose skip keeps going until the requested count is skipped or the end of the
 * stream is reached.
 */
package com.weldano.tad.sdk;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkippingInputStream extends FilterInputStream {
	public SkippingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long nBytes) throws IOException {
        long targetBytes = nBytes;
        long actualBytes;

        // Example: a request of 100 where in.skip gives 60, then 0, then 39. The 0 triggers a
        // one-byte read, so the total is 60 + 1 + 39 = 100. A zero or negative request returns 0.
        while (targetBytes > 0 ) {
            actualBytes = in.skip(targetBytes);

            // A skip of zero does not tell whether the stream has ended, so one byte is read to
            // find out.
            if (actualBytes == 0){
                if (read() < 0) {
                    break;  // we reached EOF
                }
                else {
                    actualBytes = 1; // we read one byte
                }
            }

            targetBytes -= actualBytes;
        }

        return nBytes - targetBytes;
    }
}
