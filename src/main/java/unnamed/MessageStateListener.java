package unnamed;

/**
 * Hears the state around a live room's chat: whether the history is shown, and how many people
 * are in the room.
 */
public interface MessageStateListener {

    void onHistoryModeChanged(boolean historyMode);

    void onUserCountChanged(int userCount);
}
