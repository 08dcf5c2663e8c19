/*
 * Passes each RTP packet's payload unchanged to an audio track as one sample, timestamped from the
 * RTP clock relative to a base timestamp. createTracks must run before consume, which asserts that
 * the output exists. seek and onReceivingFirstPacket set the base. consume only logs gaps in
 * sequence numbers and never drops a packet.
 */
package unnamed;

/** Writes each incoming RTP packet's payload as one sample. */
public final class RtpPacketReader implements RtpPayloadReader {

  public TrackOutput output;

  /** The {@link RtpPayloadFormat} of this reader. */
  public final RtpPayloadFormat payloadFormat;

  public long lastTimestamp;
  public long timestampOffset;
  public int lastSequenceNumber;

  public RtpPacketReader(RtpPayloadFormat payloadFormat) {
    this.payloadFormat = payloadFormat;

    // Replaced by seek or onReceivingFirstPacket before timestamps computed from it are
    // meaningful.
    lastTimestamp = -9223372036854775807L;
    timestampOffset = 0;
    // A value of -1 means no packet has been consumed yet, so the first call to consume skips the
    // gap check.
    lastSequenceNumber = -1;
  }

  @Override
  public void seek(long firstTimestamp, long timestampOffset) {
    lastTimestamp = firstTimestamp;
    this.timestampOffset = timestampOffset;
  }

  @Override
  public void createTracks(ExtractorOutput extractorOutput, int trackId) {
    // Track type 1: audio.
    output = extractorOutput.track(trackId, 1);
    output.format(payloadFormat.format);
  }

  @Override
  public void onReceivingFirstPacket(long packetTimestamp, int packetSequenceNumber) {
    this.lastTimestamp = packetTimestamp;
  }

  @Override
  public void consume(
      ParsableByteBuffer data, long timestamp, int sequenceNumber, boolean rtpMarker) {
    NullAssertions.assertNotNull(output);

    // Report the gap in sequence numbers
    if (lastSequenceNumber != -1) {
      int expectedSequenceNumber = RtpUtil.nextSequenceNumber(lastSequenceNumber);
      // A mismatch is only logged; the packet is still written below.
      if (sequenceNumber != expectedSequenceNumber) {
        Logger2.format(
            "Received RTP packet with unexpected sequence number. Expected: %d; received: %d.",
            expectedSequenceNumber, sequenceNumber);
      }
    }

    // lastTimestamp stays the base set by seek or the first packet, because consume never updates
    // it, so each sample time is measured from that base plus timestampOffset.
    long outputTimestamp =
        TimestampConverter.toSampleTimeUs(
            timestampOffset, timestamp, lastTimestamp, payloadFormat.clockRate);
    int size = data.bytesLeft();
    output.sampleData(data, size);
    // Each packet is written as one key-frame sample (flag 1).
    output.sampleMetadata(outputTimestamp, 1, size, 0, null);
    // Updated only after the sample is written, so the next call checks its sequence number
    // against this packet.
    lastSequenceNumber = sequenceNumber;
  }
}
