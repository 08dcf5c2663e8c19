package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** The standard implementation of {@link Clock}, which relies on the framework. */
@Deprecated
public class AndroidClock implements Clock {

  @Override
  public long uptimeMillis() {
    // Uptime pauses during deep sleep. elapsedRealtime below keeps counting through it.
    return SystemClock.uptimeMillis();
  }

  @Override
  public long elapsedRealtime() {
    return SystemClock.elapsedRealtime();
  }

  @Override
  public HandlerWrapper createHandler(Looper looper, Handler.Callback callback) {
    return new SystemHandlerWrapper(new Handler(looper, callback));
  }

  @Override
  public void onThreadBlocked() {
    // Do nothing.
  }
}
