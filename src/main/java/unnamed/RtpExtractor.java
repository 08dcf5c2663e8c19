/*
 * Turns a stream of RTP packets into track samples. Each read parses one chunk of input as a
 * packet, adds it to a jitter buffer, and passes each packet the buffer releases to the payload
 * reader. init must run before read, which asserts that the output is set. The first released
 * packet fixes the base timestamp and sequence number unless the setters supplied them earlier.
 * Seek requests are stored under seekLock and applied inside read, which clears the jitter buffer
 * and repositions the payload reader.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;

import java.io.IOException;

@Deprecated
public final class RtpExtractor implements Extractor {
  /**
   * RTP payload type, handed to the payload reader when tracks are created.
   */
  public final int payloadType;
  public final ParsableByteBuffer packetBuffer;
  public final RtpPayloadReader packetReader;
  public final ParsableByteBuffer sampleBuffer;
  public final JitterBuffer jitterBuffer;

  public ExtractorOutput extractorOutput;

  // Start output elements
  public boolean outputStarted;
  /**
   * Volatile so that values written by the setters are seen by the thread running read; TIME_UNSET
   * and -1 mean not chosen yet.
   */
  public volatile long baseTimestamp;
  public volatile int baseSequenceNumber;
  // End output elements

  // Start seek elements
  public final Object seekLock;
  // The three fields below are guarded by seekLock.
  public long seekTimeUs;
  public long seekPositionUs;
  public boolean seekPending;
  // End seek elements

  public RtpExtractor(RtpPayloadFormat format, int payloadType) {
    this.payloadType = payloadType;
    packetReader = Assertions.checkNotNull(new RtpPayloadReaderFactory().create(format));
    // Sized to 65507 bytes, the largest UDP payload over IPv4, so one datagram fits whole.
    packetBuffer = new ParsableByteBuffer(65507);
    sampleBuffer = new ParsableByteBuffer();
    seekLock = new Object();
    jitterBuffer = new JitterBuffer();
    baseTimestamp = C.TIME_UNSET;
    baseSequenceNumber = -1;
    seekTimeUs = C.TIME_UNSET;
    seekPositionUs = C.TIME_UNSET;
  }

  @Override
  public boolean sniff(ExtractorInput input) {
    // Always throws, so this extractor has to be chosen directly rather than detected from the
    // input.
    throw new UnsupportedOperationException(
        "RTP packets are transmitted in a packet stream do not support sniffing.");
  }

  @Override
  public void seek(long timeUs, long position) {
    synchronized (seekLock) {
      if (!seekPending) {
        seekPending = true;
      }

      // Later seeks made before the next read overwrite earlier ones, so only the most recent
      // target is applied.
      seekTimeUs = timeUs;
      seekPositionUs = position;
    }
  }

  @Override
  public void init(ExtractorOutput output) {
    packetReader.createTracks(output, payloadType);
    output.endTracks();
    // The stream is declared unseekable with unknown duration; seeks still arrive through seek()
    // and take effect in read.
    output.seekMap(new SeekMap.Unseekable(C.TIME_UNSET));
    extractorOutput = output;
  }

  @Override
  public void release() {}

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    Assertions.checkNotNull(extractorOutput);
    int expectedMaxPacketSize = 65507;
    // Reads up to 65507 bytes into the packet buffer; a result of zero bytes means there is
    // nothing to process on this call.
    int result = input.read(packetBuffer.getData(), 0, expectedMaxPacketSize);
    if (result == C.RESULT_END_OF_INPUT) {
      return C.RESULT_END_OF_INPUT;
    } else if (result == 0) {

      return 0;
    }

    // Limits parsing to the bytes just read, so leftover bytes from a longer earlier packet are
    // ignored.
    packetBuffer.setPosition(0);
    packetBuffer.setLimit(result);

    @Nullable RtpPacket rtpPacket = RtpPacket.parse(packetBuffer);
    // Bytes that do not parse as an RTP packet are dropped.
    if (rtpPacket == null) {

      return 0;
    }

    long currentTimeMs = SystemClock.elapsedRealtime();
    // The cutoff is taken before the new packet is added; at 5000 ms of uptime it is 4970 ms.
    long jitterBufferLookbackMs = getLookbackTimestamp(currentTimeMs);
    jitterBuffer.add(rtpPacket, currentTimeMs);

    @Nullable RtpPacket poppedPacket = jitterBuffer.pop(jitterBufferLookbackMs);
    if (poppedPacket == null) {
      return 0;
    }

    // Runs once, on the first packet to leave the jitter buffer. Values set earlier through
    // setBaseTimestamp or setBaseSequenceNumber take priority over that packet's own values.
    if (!outputStarted) {
      if (baseTimestamp == C.TIME_UNSET) {
        baseTimestamp = poppedPacket.timestamp;
      }
      if (baseSequenceNumber == -1) {
        baseSequenceNumber = poppedPacket.sequenceNumber;
      }
      packetReader.setStartPoint(baseTimestamp, baseSequenceNumber);
      outputStarted = true;
    }

    synchronized (seekLock) {
      if (seekPending) {
        // A seek from seek() has both targets, so it resets the buffer and the reader. A seek
        // marked only through markSeekPending has neither target, so read keeps returning until
        // seek() supplies them. In both cases the packet popped on this call is not consumed.
        if (seekTimeUs != C.TIME_UNSET && seekPositionUs != C.TIME_UNSET) {
          jitterBuffer.clear();
          packetReader.seek(seekTimeUs, seekPositionUs);

          seekPending = false;
          seekTimeUs = C.TIME_UNSET;
          seekPositionUs = C.TIME_UNSET;
        } else {
          return 0;
        }
      } else {
        // With no pending seek, drains every packet the jitter buffer releases for this cutoff,
        // and passes each payload on with its timestamp, sequence number and marker bit.
        do {
          sampleBuffer.setData(poppedPacket.payload);
          packetReader.consume(
              sampleBuffer, poppedPacket.timestamp, poppedPacket.sequenceNumber, poppedPacket.marker);
          poppedPacket = jitterBuffer.pop(jitterBufferLookbackMs);
        } while (poppedPacket != null);
      }
    }

    // Always 0 here; only end of input ends the stream.
    return 0;
  }

  /** Returns whether track outputs have been started. */
  public boolean isOutputStarted() {
    return outputStarted;
  }

  /** Marks that a seek is pending which will reset the jitter buffers. */
  public void markSeekPending() {
    synchronized (seekLock) {
      seekPending = true;
    }
  }

  /** Sets the base sequence number for output. */
  public void setBaseSequenceNumber(int baseSequenceNumber) {
    this.baseSequenceNumber = baseSequenceNumber;
  }

  /** Sets the base timestamp for output. */
  public void setBaseTimestamp(long baseTimestamp) {
    this.baseTimestamp = baseTimestamp;
  }

  /**
   * Subtracts a fixed 30 ms from the current uptime; read passes the result to the jitter buffer
   * as its pop cutoff.
   */
  public static long getLookbackTimestamp(long elapsedRealtimeMs) {

    return elapsedRealtimeMs - 30;
  }
}
