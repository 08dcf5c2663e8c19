/*
 * Reads DTS core frame headers in four layouts, which the first byte tells apart: 16-bit
 * big-endian (0x7F), 16-bit little-endian (0xFE), 14-bit big-endian (0x1F) and 14-bit
 * little-endian (0xFF). The frame-size and samples-per-frame methods index the header bytes of
 * each layout directly. buildDtsFormat instead uses createBitReader, which turns any layout into a
 * contiguous big-endian bit stream, and then reads the channel, rate and LFE fields in order.
 * Callers must pass at least the header bytes that each method indexes.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;

import java.nio.ByteBuffer;
import java.util.Arrays;

@Deprecated
public final class DtsFrameUtil {
  /**
   * The little-endian word is the big-endian word with each byte pair swapped.
   */
  private static final int SYNC_WORD_BE = 0x7FFE8001;
  private static final int SYNC_WORD_LE = 0xFE7F0180;
  private static final byte FIRST_BYTE_BE = (byte) (SYNC_WORD_BE >>> 24);
  private static final byte FIRST_BYTE_LE = (byte) (SYNC_WORD_LE >>> 24);
  // The core header's SFREQ codes, in Hz (-1 where the code is invalid), and its RATE codes, in
  // kbit/s doubled (1411.2 as 2823), as buildDtsFormat halves them.
 public static final int[] SAMPLE_RATES_BY_INDEX = { -1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1 }; public static final int[] BITRATES_BY_INDEX = { 64, 112, 128, 192, 224, 256, 384, 448, 512, 640, 768, 896, 1024, 1152, 1280, 1536, 1920, 2048, 2304, 2560, 2688, 2816, 2823, 2944, 3072 }; public static final int[] CHANNELS_BY_AMODE = { 1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8 };
  public static int getDtsFrameSize(byte[] data) {
    // 14-bit streams store 14 payload bits in every 16-bit word
    boolean uses14BitWords = false;
    int frameSize;
    // FSIZE is a 14-bit field that holds the frame length minus one; the default case covers 0x7F.
    switch (data[0]) {
      case FIRST_BYTE_LE:
        frameSize = (((data[4] & 0x03) << 12)
            | ((data[7] & 0xFF) << 4) | ((data[6] & 0xF0) >> 4)) + 1;
        break;
      case (byte) 0xFF:
        frameSize = (((data[7] & 0x03) << 12)
            | ((data[6] & 0xFF) << 4) | ((data[9] & 0x3C) >> 2)) + 1;
        uses14BitWords = true;
        break;
      case (byte) 0x1F:
        frameSize = (((data[6] & 0x03) << 12)
            | ((data[7] & 0xFF) << 4) | ((data[8] & 0x3C) >> 2)) + 1;
        uses14BitWords = true;
        break;
      default:
        frameSize = (((data[5] & 0x03) << 12)
            | ((data[6] & 0xFF) << 4) | ((data[7] & 0xF0) >> 4)) + 1;
        break;
    }
    // For 14-bit words the count is scaled to stream bytes, so 1792 becomes 1792 * 16 / 14 = 2048.
    return uses14BitWords ? frameSize * 16 / 14 : frameSize;
  }
  public static BitReader createBitReader(byte[] data) {
    if (data[0] == 0x7F) {
      return new BitReader(data);
    }
    // Later steps rewrite the array, so a copy keeps the caller's bytes unchanged.
    data = Arrays.copyOf(data, data.length); 
    if (isLittleEndianFrameHeader(data)) {
      // Swap each byte pair to get big-endian order
      for (int i = 0; i < data.length - 1; i += 2) {
        byte temp = data[i];
        data[i] = data[i + 1];
        data[i + 1] = temp;
      }
    }
    BitReader bitReader = new BitReader(data);
    // After the swap, 0xFE data starts with 0x7F and 0xFF data starts with 0x1F, so 14-bit
    // little-endian input is packed here too.
    if (data[0] == 0x1F) {
      // Pack the 14-bit words into a contiguous bit stream
      BitReader bigEndianReader = new BitReader(data);
      // Both readers share the copy; each 16-bit word drops its top 2 bits, and its low 14 bits go
      // to bitReader.
      while (bigEndianReader.bitsLeft() >= 16) {
        bigEndianReader.skipBits(2);
        bitReader.putInt(bigEndianReader.readBits(14), 14);
      }
    }
    bitReader.reset(data);
    return bitReader;
  }
  public static boolean isLittleEndianFrameHeader(byte[] data) {
    return data[0] == FIRST_BYTE_LE || data[0] == (byte) 0xFF;
  }
  public static boolean isDtsSyncWord(int word) {
    return word == SYNC_WORD_LE || word == SYNC_WORD_BE || word == 0x1FFFE800
        || word == 0xFF1F00E8;
  }
  public static int getSamplesPerFrameFromBuffer(ByteBuffer buffer) {
    // Three fixed words, read at index 0, give fixed counts; any other buffer is parsed as a core
    // header at its current position.
    if (buffer.getInt(0) == 0xF21B4140 || buffer.getInt(0) == 0xE842C471) {
      return 1024;
    } else if (buffer.getInt(0) == 0x25205864) {
      return 4096;
    } else {
      int position = buffer.position();
      int samplesPerFrameIndex = 0;
      switch (buffer.get(position)) {
        case FIRST_BYTE_LE:
          samplesPerFrameIndex = ((buffer.get(position + 5) & 0x01) << 6)
              | ((buffer.get(position + 4) & 0xFC) >> 2);
          break;
        case FIRST_BYTE_BE:
        default:
          samplesPerFrameIndex = (buffer.get(position + 4) & 0x01) << 6
              | ((buffer.get(position + 5) & 0xFC) >> 2);
          break;
        case (byte) 0x1F:
          samplesPerFrameIndex = ((buffer.get(position + 5) & 0x07) << 4)
              | ((buffer.get(position + 6) & 0x3C) >> 2);
          break;
        case (byte) 0xFF:
          samplesPerFrameIndex = ((buffer.get(position + 4) & 0x07) << 4)
              | ((buffer.get(position + 7) & 0x3C) >> 2);
          break;
      }
      // NBLKS is a 7-bit block count minus one, with 32 samples per block, so an index of 15 gives
      // 512.
      return (samplesPerFrameIndex + 1) * 32;
    }
  }

  public static int getSamplesPerFrame(byte[] frameData) {
    int samplesPerFrameIndex = 0;
    switch (frameData[0]) {
      case FIRST_BYTE_LE:
        samplesPerFrameIndex = ((frameData[5] & 0x01) << 6) | ((frameData[4] & 0xFC) >> 2);
        break;
      case FIRST_BYTE_BE:
      default:
        samplesPerFrameIndex = (frameData[4] & 0x01) << 6 | ((frameData[5] & 0xFC) >> 2);
        break;
      case (byte) 0x1F:
        samplesPerFrameIndex = ((frameData[5] & 0x07) << 4) | ((frameData[6] & 0x3C) >> 2);
        break;
      case (byte) 0xFF:
        samplesPerFrameIndex = ((frameData[4] & 0x07) << 4) | ((frameData[7] & 0x3C) >> 2);
        break;
    }
    return (samplesPerFrameIndex + 1) * 32;
  }

  public static Format buildDtsFormat(byte[] frameData,
      String trackId, String language, DrmInitData drmInitData) {
    BitReader frameBits = createBitReader(frameData);
    // Skips the sync word (32), FTYPE (1), SHORT (5), CPF (1), NBLKS (7) and FSIZE (14).
    frameBits.skipBits(60);
    int amode = frameBits.readBits(6);
    // AMODE has 6 bits but the table has only 16 entries, so codes 16 to 63 give -1.
    int channelCount = amode < CHANNELS_BY_AMODE.length ? CHANNELS_BY_AMODE[amode] : -1;
    int sfreq = frameBits.readBits(4);
    int sampleRate = sfreq < SAMPLE_RATES_BY_INDEX.length ? SAMPLE_RATES_BY_INDEX[sfreq] : -1;
    int rate = frameBits.readBits(5);
    int bitrate = -1;
    if (rate < BITRATES_BY_INDEX.length) {
      // RATE codes 25 to 31 leave -1, while code 22 gives 2823 * 1000 / 2 = 1411500 bit/s.
      bitrate = (BITRATES_BY_INDEX[rate] * 1000) / 2;
    }
    // Skips the ten bits from MIX through ASPF to reach LFF.
    frameBits.skipBits(10);
    // Any nonzero LFF code adds one channel.
    channelCount += frameBits.readBits(2) > 0 ? 1 : 0;

    return new Format.Builder()
        .U(trackId)
        .g0("")
        .I(bitrate)
        .J(channelCount)
        .h0(sampleRate)
        .O(drmInitData)
        .X(language)
        .G();
  }

}
