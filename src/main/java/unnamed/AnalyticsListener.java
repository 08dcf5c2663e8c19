/*
 * Callback contract that receives a named event and its Bundle of parameters.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsListener {
    void onEvent(String name, Bundle bundle);
}
