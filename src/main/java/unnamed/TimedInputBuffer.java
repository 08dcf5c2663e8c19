/*
 * A decoder input buffer in normal replacement mode that carries an extra timestampUs field.
 */
package unnamed;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

@Deprecated
public class TimedInputBuffer extends DecoderInputBuffer {
    public long timestampUs;
    public TimedInputBuffer() { super(BUFFER_REPLACEMENT_MODE_NORMAL); }
}
