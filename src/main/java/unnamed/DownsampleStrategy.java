/*
 * Chooses, for a source size and a requested size, a scale factor and whether decoding favours
 * memory or quality. Each nested class is one rule, and the constants hold one shared instance of
 * each; CompositeStrategy delegates to the instance held in COMPOSITE. USE_FLOAT_SCALE switches
 * FitCenterStrategy to exact ratios.
 */
package unnamed;

/**
 * Decides how far a source image is scaled down for a requested size.
 */
public abstract class DownsampleStrategy {
    // Power-of-two downscale that keeps the image at least as large as the requested size.
    public static final DownsampleStrategy QUALITY_POWER_OF_TWO =
            new QualityPowerOfTwoStrategy();

    // Power-of-two downscale that makes the image fit within the requested size.
    public static final DownsampleStrategy MEMORY_POWER_OF_TWO =
            new MemoryPowerOfTwoStrategy();

    // Fits the image inside the requested bounds, keeping the aspect ratio.
    public static final DownsampleStrategy COMPOSITE = new FitCenterStrategy();

    // Like COMPOSITE, but never upscales.
    public static final DownsampleStrategy FILL = new CompositeStrategy();

    // Scales so that the image covers the requested bounds.
    public static final DownsampleStrategy FIT_CENTER = new FillStrategy();

    // Keeps the original size.
    public static final DownsampleStrategy FULL_QUALITY = new FullQualityStrategy();

    /**
     * This refers to the FillStrategy instance, so by default the image is scaled to cover the
     * requested size.
     */
    public static final DownsampleStrategy DEFAULT = FIT_CENTER;

    // Option under which the strategy is passed to the decoder.
    public static final Option<DownsampleStrategy> OPTION =
            Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy",
                    DEFAULT);

    /**
     * While USE_FLOAT_SCALE is set, MemoryPowerOfTwoStrategy is the one strategy here returning
     * MEMORY; all others return QUALITY.
     */
    public abstract SampleMode getSampleMode(int sourceWidth, int sourceHeight, int desiredWidth,
                                             int desiredHeight);

    /**
     * Returns the factor applied to the source size, below 1 to shrink; QualityPowerOfTwoStrategy
     * divides ints by the requested size, so a zero request throws ArithmeticException there.
     */
    public abstract float getScaleFactor(
            int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight);

    public enum SampleMode {
        MEMORY,
        QUALITY
    }

    // When set, COMPOSITE scales exactly instead of by powers of two.
    public static final boolean USE_FLOAT_SCALE;

    static {
        // Assigned in a static block, so it is not a compile-time constant and the strategies read
        // its value when called.
        USE_FLOAT_SCALE = true;
    }

    public static class CompositeStrategy extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int desiredWidth,
                                        int desiredHeight) {
            // A factor of exactly 1 means no scaling and reports QUALITY; otherwise the COMPOSITE
            // instance decides, which gives QUALITY while USE_FLOAT_SCALE is set.
            float downsampleFactor =
                    getScaleFactor(sourceWidth, sourceHeight, desiredWidth, desiredHeight);
            return downsampleFactor == 1f
                    ? SampleMode.QUALITY
                    : COMPOSITE.getSampleMode(sourceWidth, sourceHeight, desiredWidth, desiredHeight);
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            float scaleFactor =
                    COMPOSITE.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
            // Clamping at 1 stops enlargement: a 100×100 source for 300×300 gets 3 from COMPOSITE,
            // returned as 1, while 1000×800 gets 0.3.
            return Math.min(1f, scaleFactor);
        }
    }

    public static class FullQualityStrategy extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int desiredWidth,
                                        int desiredHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            return 1f;
        }
    }

    public static class QualityPowerOfTwoStrategy extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int desiredWidth,
                                        int desiredHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            // Integer division rounds the ratios down, and the smaller ratio's highest power of
            // two keeps both sides at least the request: 1000×800 for 300×300 gives 3 and 2, min
            // 2, factor 0.5, so 500×400. A source smaller than the request gives 0 and factor 1.
            int widthPercentage = sourceWidth / requestedWidth;
            int heightPercentage = sourceHeight / requestedHeight;
            int minPercentage = Math.min(widthPercentage, heightPercentage);
            return minPercentage == 0 ? 1f : 1f / Integer.highestOneBit(minPercentage);
        }
    }

    public static class MemoryPowerOfTwoStrategy extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int desiredWidth,
                                        int desiredHeight) {
            return SampleMode.MEMORY;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            float widthPercentage = sourceWidth / (float) requestedWidth;
            float heightPercentage = sourceHeight / (float) requestedHeight;
            // Rounding the larger ratio up, then up to a power of two, makes the result fit inside
            // the request: 1000×800 for 300×300 gives ceil(3.33) = 4, factor 0.25, so 250×200;
            // 900×600 gives 3, whose highest bit 2 is below 3 and is shifted to 4.
            int maxPercentage = (int) Math.ceil(Math.max(heightPercentage, widthPercentage));

            int powerOfTwoSample = Math.max(1, Integer.highestOneBit(maxPercentage));

            return 1f / (powerOfTwoSample << (powerOfTwoSample < maxPercentage ? 1 : 0));
        }
    }

    public static class FillStrategy extends DownsampleStrategy {
        @Override
        public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int desiredWidth,
                                        int desiredHeight) {
            return SampleMode.QUALITY;
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            float widthPercentage = requestedWidth / (float) sourceWidth;
            float heightPercentage = requestedHeight / (float) sourceHeight;

            // The larger ratio makes both sides reach the request and may exceed 1: 1000×800 for
            // 300×300 gives max(0.3, 0.375), so 375×300.
            return Math.max(widthPercentage, heightPercentage);
        }
    }

    public static class FitCenterStrategy extends DownsampleStrategy {

        @Override
        public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int desiredWidth,
                                        int desiredHeight) {
            if (USE_FLOAT_SCALE) {
                return SampleMode.QUALITY;
            } else {
                return SampleMode.MEMORY;
            }
        }

        @Override
        public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
                                    int requestedHeight) {
            if (USE_FLOAT_SCALE) {
                // The smaller ratio fits both sides inside: 1000×800 for 300×300 gives 0.3, so
                // 300×240.
                return Math.min(requestedWidth / (float) sourceWidth,
                        requestedHeight / (float) sourceHeight);
            } else {
                int widthPercentage = sourceWidth / requestedWidth;
                int heightPercentage = sourceHeight / requestedHeight;
                int maxPercentage = Math.max(widthPercentage, heightPercentage);
                return maxPercentage == 0 ? 1f : 1f / Integer.highestOneBit(maxPercentage);
            }
        }
    }
}
