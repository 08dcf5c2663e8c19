package unnamed;

import java.util.Random;
import java.util.concurrent.TimeUnit;

/** Exponential backoff with random jitter. */
public final class ExponentialBackoff implements BackoffPolicy {
  /** Creates policies with default values. */
  public static final class Factory implements BackoffPolicy.Factory {
    @Override
    public BackoffPolicy get() {
      return new ExponentialBackoff();
    }
  }

  // Values to control the behaviour of the back off.
  public Random random = new Random();
  public long initialDelay = TimeUnit.SECONDS.toNanos(1);
  public long maxDelay = TimeUnit.MINUTES.toNanos(2);
  public double multiplier = 1.6;
  public double jitter = 0.2;
  /**
   * Copied from initialDelay only at construction. Setting initialDelay later has no effect until
   * currentDelay is reset by hand.
   */
  public long currentDelay = initialDelay;

  @Override
  public long nextDelay() {
    // With the defaults, calls return about 1 s, 1.6 s, 2.56 s and so on, each within ±20%. The
    // cap is applied before jitter, so a delay can reach 144 s.
    long retVal = currentDelay;
    // current delay gets increased
    currentDelay = Math.min((long) (multiplier * currentDelay), maxDelay);
    // add some jitter to retVal
    return retVal + randomBetween(-jitter * retVal, jitter * retVal);
  }

  public final long randomBetween(double a, double b) {
    // Fails when jitter is negative, because the bounds then arrive reversed.
    ArgumentChecks.checkArgument(b >= a);
    // desired value is within [a, b)
    return (long) (random.nextDouble() * (b - a) + a);
  }
}
