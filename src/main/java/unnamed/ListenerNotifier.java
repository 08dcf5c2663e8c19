package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class ListenerNotifier {

  //Listener
  public ArrayList<ListenerEntry> listeners = new ArrayList<>();
  public volatile ConnectionState rawState = ConnectionState.IDLE;

  public static final class ListenerEntry {
    public Runnable task;
    public Executor executor;

    public void execute() {
      executor.execute(task);
    }
  }

  /**
   * Transition to the argument {@code state}. If the current state is the same as {@code state},
   * then no listeners will be notified of a state change. Listeners will be notified when the
   * connection transitions to the SHUTDOWN state.
   *
   * @param state the state to transition to
   */
  public void setState(ConnectionState state) {
    Preconditions.checkNotNull(state, "newState");
    // SHUTDOWN is final: once reached, no later state is accepted. Setting the current state again
    // notifies no one.
    if (this.rawState != state && this.rawState != ConnectionState.SHUTDOWN) {
      this.rawState = state;
      if (listeners.isEmpty()) {
        return;
      }
      // Listeners are one-shot. The list is swapped before running, so each entry runs once per
      // change, and entries added meanwhile wait for the next change.
      ArrayList<ListenerEntry> savedListeners = listeners;
      listeners = new ArrayList<>();
      for (final ListenerEntry notification : savedListeners) {
        notification.execute();
      }
    }
  }

}
