/*
 * Finds the byte position for a target time by repeated interpolation search over a data stream. A
 * SeekMap built from the initial time and byte bounds answers quick queries with one estimate.
 * startSeek stores a SearchState in pending. Each doSeek call either skips forward to the current
 * estimate and asks the TimestampSearcher what lies there, or hands a position back through the
 * PositionHolder when the input must be moved. Each underestimated or overestimated result narrows
 * one bound and recomputes the estimate. The search ends, clearing pending and releasing the
 * searcher, when the bounds close to minSearchRange, no timestamp is found, or the target is
 * found.
 */
package unnamed;

import java.io.IOException;

/**
 * Subclasses supply the TimestampSearcher and the bounds through the constructor and may override
 * onSeekFinished; startSeek must run before doSeek, which reads pending through checkNotNull and
 * throws if it is null.
 */
@Deprecated
public abstract class BinarySearchSeeker {
    /**
     * Once the upper position minus the lower position is at most this many bytes, doSeek stops
     * probing and settles on the lower position.
     */
    public final int minSearchRange;
    public final BinarySearchSeekMap seekMap;
    public final TimestampSearcher searcher;
    /**
     * The active search, or null when idle; startSeek sets it and finish clears it.
     */
    public SearchState pending;

    /**
     * The floorTimePosition and ceilingTimePosition arguments become the seek map's startPosition
     * and endPosition, and floorTimeUs and ceilingTimeUs become its startTimeUs and endTimeUs;
     * createState and getSeekPoints then pass startPosition and endPosition as the time bounds and
     * startTimeUs and endTimeUs as the byte bounds of estimatePosition.
     */
    public BinarySearchSeeker(
            TimestampConverter timestampConverter,
            TimestampSearcher searcher, long durationUs, long floorTimePosition,
            long ceilingTimePosition, long floorTimeUs, long ceilingTimeUs, long dataEndPosition,
            int minSearchRange) {
        this.searcher = searcher;
        this.minSearchRange = minSearchRange;
        seekMap =
                new BinarySearchSeekMap(
                        timestampConverter,
                        durationUs,
                        floorTimePosition,
                        ceilingTimePosition,
                        floorTimeUs,
                        ceilingTimeUs,
                        dataEndPosition);
    }

    /**
     * Builds a new search spanning the seek map's whole range, with the converted target time
     * stored as the SearchState's startPosition, which later serves as the target of every
     * estimate and of searchFor.
     */
    public SearchState createState(long seekTimeUs) {
        return new SearchState(
                seekTimeUs,
                seekMap.convertTimeUs(seekTimeUs),
                BinarySearchSeekMap.getStartPosition(seekMap),
                BinarySearchSeekMap.getEndPosition(seekMap),
                BinarySearchSeekMap.getStartTimeUs(seekMap),
                BinarySearchSeekMap.getEndTimeUs(seekMap),
                BinarySearchSeekMap.getDataEnd(seekMap));
    }

    public final SeekMap getSeekMap() {
        return seekMap;
    }

    /**
     * Runs probe rounds against the same pending state until one ends the call. Returns 0 when the
     * input already sits at the chosen position, and 1 when seekPositionHolder has been set and
     * the caller must reposition the input. After a 1 from a failed skipTo the search stays
     * pending, so calling doSeek again once the input is at that position skips 0 bytes and
     * continues the search.
     */
    public int doSeek(ExtractorInput input, PositionHolder seekPositionHolder) throws IOException {
        while (true) {
            SearchState searchState = SeekUtil.checkNotNull(pending);

            long currentPosition =
                    SearchState.getLowerPosition(searchState);
            long floorBound = SearchState.getUpperPosition(searchState);
            long nextSearchPosition = SearchState.getEstimatedPosition(searchState);
            // Bounds this close end the search at the lower position without probing; for example,
            // with minSearchRange 1000, bounds 5000 and 5800 stop here.
            if (floorBound - currentPosition <= minSearchRange) {
                finish(false, currentPosition);
                return resolvePosition(input, currentPosition, seekPositionHolder);
            }
            // skipTo moves only forward and by at most 256 KiB, so a backward or longer move is
            // handed to the caller instead.
            if (!skipTo(input, nextSearchPosition)) {
                return resolvePosition(input, nextSearchPosition, seekPositionHolder);
            }
            input.resetPeekPosition();
            // getStartPosition returns the converted target time set in createState, so the
            // searcher receives a time, not a byte offset.
            SearchResult result = searcher.searchFor(input, SearchState.getStartPosition(searchState));
            int resultType = SearchResult.getType(result);
            switch (resultType) {
                // no timestamp found
                case -3:
                    // With no timestamp at the estimate, the search ends there and the searcher is
                    // released.
                    finish(false, nextSearchPosition);
                    return resolvePosition(input, nextSearchPosition, seekPositionHolder);

                // timestamp smaller than the target
                case -2:
                    // The probe's timestamp and byte position replace the lower pair and recompute
                    // the estimate, and the loop then probes again.
                    SearchState.updateLowerBound(searchState, SearchResult.getTimestampUs(result),
                            SearchResult.getPosition(result));
                    break;

                // timestamp larger than the target
                case -1:
                    SearchState.updateUpperBound(searchState, SearchResult.getTimestampUs(result),
                            SearchResult.getPosition(result));
                    break;

                // position found
                case 0:
                    // The skip's result is not checked: if the found position is behind the input
                    // or more than 256 KiB ahead, resolvePosition hands it to the caller instead.
                    skipTo(input, SearchResult.getPosition(result));
                    finish(true, SearchResult.getPosition(result));
                    return resolvePosition(input, SearchResult.getPosition(result), seekPositionHolder);

                default:
                    throw new IllegalStateException("Invalid case");
            }
        }
    }

    public final boolean isSeeking() {
        return pending != null;
    }

    /**
     * Clears pending before the hook runs, so onSeekFinished sees isSeeking() as false; release
     * runs once per finish call.
     */
    public final void finish(boolean needsSkip, long skipToPosition) {
        pending = null;
        searcher.release();
        onSeekFinished(needsSkip, skipToPosition);
    }

    /**
     * Hook for subclasses; the default does nothing. doSeek passes needsSkip as true only when the
     * exact position was found.
     */
    public void onSeekFinished(boolean needsSkip, long skipToPosition) {
    }

    /**
     * Example: with the input at 4096, a position of 4096 returns 0 and leaves the holder alone,
     * while 8192 stores 8192 and returns 1.
     */
    public final int resolvePosition(ExtractorInput input, long nextSearchPosition,
                                PositionHolder seekPositionHolder) {
        if (nextSearchPosition == input.getPosition()) {
            return 0;
        } else {
            seekPositionHolder.position = nextSearchPosition;
            return 1;
        }
    }

    /**
     * A repeated call for the same time keeps the search already in progress. A different time
     * replaces it without calling finish, so the searcher is not released here.
     */
    public final void startSeek(long timeUs) {
        if (pending == null || SearchState.getSeekTimeUs(pending) != timeUs) {
            pending = createState(timeUs);
        }
    }

    public final boolean skipTo(ExtractorInput input, long position) throws IOException {
        long bytesToSkip = position - input.getPosition();
        // Example: with the input at 1000, position 1000 skips 0 bytes and succeeds, while
        // position 500 or 1000 + 300000 returns false and reads nothing.
        if (bytesToSkip >= 0 && bytesToSkip <= 256 * 1024) {
            input.skipFully((int) bytesToSkip);
            return true;
        }
        return false;
    }

    /**
     * Mutable bounds of one search; the lower and upper time and position pairs start from the
     * seek map and are later replaced only by searcher results.
     */
    public static class SearchState {
        public final long seekTimeUs;
        public final long startPosition;
        /**
         * Passed as the offset to estimatePosition on every recompute.
         */
        public final long dataEnd;
        public long estimatedPosition;
        public long upperTimeUs;
        public long upperPosition;
        public long lowerTimeUs;
        public long lowerPosition;

        /**
         * Arguments are stored by position, not by name: the second becomes startPosition, the
         * third and fourth the lower and upper times, the fifth and sixth the lower and upper
         * positions, and the last dataEnd.
         */
        public SearchState(long seekTimeUs, long floorTimeUs, long ceilingTimeUs,
                    long timestampSearchBytes, long ceilingTimePosition, long floorTimePosition,
                    long startPosition) {
            this.seekTimeUs = seekTimeUs;
            this.startPosition = floorTimeUs;
            lowerTimeUs = ceilingTimeUs;
            upperTimeUs = timestampSearchBytes;
            lowerPosition = ceilingTimePosition;
            upperPosition = floorTimePosition;
            dataEnd = startPosition;
            estimatedPosition = estimatePosition(floorTimeUs, ceilingTimeUs, timestampSearchBytes,
                    ceilingTimePosition, floorTimePosition, startPosition);
        }

        public static long getUpperPosition(SearchState state) {
            return state.getUpperPosition();
        }

        public static long getEstimatedPosition(SearchState state) {
            return state.getEstimatedPosition();
        }

        public static long getLowerPosition(SearchState state) {
            return state.getLowerPosition();
        }

        public static long getSeekTimeUs(SearchState state) {
            return state.getSeekTimeUs();
        }

        public static long getStartPosition(SearchState state) {
            return state.getStartPosition();
        }

        public static void updateUpperBound(SearchState state, long timePosition, long audioTimeUs) {
            state.updateUpper(timePosition, audioTimeUs);
        }

        public static void updateLowerBound(SearchState state, long timePosition, long audioTimeUs) {
            state.updateLower(timePosition, audioTimeUs);
        }

        // Interpolates linearly between the bounds, then steps back by the offset and a twentieth of the step.
        public static long estimatePosition(long targetTimeUs, long lowerTimeUs, long upperTimeUs,
                                            long lowerPosition, long upperPosition, long offset) {
            // Falls back to the lower position when either span is 1 or less, for example
            // positions 10 and 11 or equal times; this also keeps the division below from using a
            // zero time span.
            if (lowerPosition + 1 < upperPosition && lowerTimeUs + 1 < upperTimeUs) {
                // Example: times 0 to 1,000,000, positions 0 to 100,000, target 500,000 and offset
                // 100 give a step of 50,000, then 50,000 + 0 - 100 - 2,500 = 47,400, inside 0 to
                // 99,999.
                long step = (long) ((targetTimeUs - lowerTimeUs)
                        * ((float) (upperPosition - lowerPosition) / (upperTimeUs - lowerTimeUs)));
                // MathUtil.constrainValue receives lowerPosition and upperPosition - 1 as its
                // limits.
                return MathUtil.constrainValue(step + lowerPosition - offset - step / 20,
                        lowerPosition, upperPosition - 1);
            } else {
                return lowerPosition;
            }
        }

        public final long getUpperPosition() {
            return upperPosition;
        }

        public final long getLowerPosition() {
            return this.lowerPosition;
        }

        public final long getEstimatedPosition() {
            return estimatedPosition;
        }

        public final long getSeekTimeUs() {
            return seekTimeUs;
        }

        public final long getStartPosition() {
            return startPosition;
        }

        /**
         * Reruns the estimate with the stored target and dataEnd after every bound change.
         */
        public final void updateEstimate() {
            estimatedPosition = estimatePosition(
                    startPosition,
                    lowerTimeUs,
                    upperTimeUs,
                    lowerPosition,
                    upperPosition,
                    dataEnd);
        }

        /**
         * The first argument is stored as a time and the second as a byte position; doSeek passes
         * the result's timestamp first, then its position.
         */
        public final void updateUpper(long timePosition, long audioTimeUs) {
            upperTimeUs = timePosition;
            upperPosition = audioTimeUs;
            updateEstimate();
        }

        public final void updateLower(long timePosition, long audioTimeUs) {
            this.lowerTimeUs = timePosition;
            this.lowerPosition = audioTimeUs;
            updateEstimate();
        }
    }

    /**
     * The outcome of one probe: type -3 means no timestamp was found, -2 a timestamp below the
     * target, -1 one above it, and 0 the target position itself; doSeek throws on any other type.
     */
    public static final class SearchResult {
        public static final SearchResult NONE = new SearchResult(-3, -9223372036854775807L, -1L);
        public final int type;
        public final long timestampUs;
        public final long position;

        public SearchResult(int type, long timestampUs, long position) {
            this.type = type;
            this.timestampUs = timestampUs;
            this.position = position;
        }

        public static int getType(SearchResult searchResult) {
            return searchResult.type;
        }

        public static long getTimestampUs(SearchResult searchResult) {
            return searchResult.timestampUs;
        }

        public static long getPosition(SearchResult searchResult) {
            return searchResult.position;
        }

        public static SearchResult overestimated(long timestampUs, long position) {
            return new SearchResult(-1, timestampUs, position);
        }

        /**
         * doSeek reads only the position of a found result, never its timestamp.
         */
        public static SearchResult found(long position) {
            return new SearchResult(0, -9223372036854775807L, position);
        }

        public static SearchResult underestimated(long timestampUs, long position) {
            return new SearchResult(-2, timestampUs, position);
        }

    }

    /**
     * searchFor is called after the peek position is reset and receives the converted target time;
     * finish calls release.
     */
    public interface TimestampSearcher {
        SearchResult searchFor(ExtractorInput input, long targetAudioTimestampUs) throws IOException;

        void release();
    }

    /**
     * Turns a requested time into the target used for estimates and for searchFor; createState and
     * getSeekPoints each apply it once per call.
     */
    public interface TimestampConverter {
        long convert(long timeUs);
    }

    public static final class IdentityConverter implements TimestampConverter {
        @Override
        public long convert(long timeUs) {
            return timeUs;
        }
    }

    /**
     * Answers seek-point queries from the fixed initial bounds without reading data, so each point
     * comes from one interpolation over the whole range.
     */
    public static class BinarySearchSeekMap implements SeekMap {
        public final TimestampConverter timestampConverter;
        public final long durationUs;
        public final long startPosition;
        public final long endPosition;
        public final long startTimeUs;
        public final long endTimeUs;
        public final long dataEnd;

        public BinarySearchSeekMap(TimestampConverter timestampConverter, long durationUs,
                                   long startPosition, long endPosition, long startTimeUs,
                                   long endTimeUs, long dataEnd) {
            this.timestampConverter = timestampConverter;
            this.durationUs = durationUs;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.startTimeUs = startTimeUs;
            this.endTimeUs = endTimeUs;
            this.dataEnd = dataEnd;
        }

        public static long getStartTimeUs(BinarySearchSeekMap result) {
            return result.startTimeUs;
        }

        public static long getEndTimeUs(BinarySearchSeekMap result) {
            return result.endTimeUs;
        }

        public static long getDataEnd(BinarySearchSeekMap result) {
            return result.dataEnd;
        }

        public static long getStartPosition(BinarySearchSeekMap floorSeekMap) {
            return floorSeekMap.startPosition;
        }

        public static long getEndPosition(BinarySearchSeekMap ceilingSeekMap) {
            return ceilingSeekMap.endPosition;
        }

        @Override
        public SeekMap.SeekPoints getSeekPoints(long timeUs) {
            // Uses the same argument mapping as createState, so a seek point matches the first
            // estimate doSeek would probe.
            long position = SearchState.estimatePosition(timestampConverter.convert(timeUs), startPosition,
                    endPosition, startTimeUs, endTimeUs, dataEnd);
            return new SeekMap.SeekPoints(new SeekPoint(timeUs, position));
        }

        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }

        public long convertTimeUs(long timeUs) {
            return timestampConverter.convert(timeUs);
        }
    }
}
