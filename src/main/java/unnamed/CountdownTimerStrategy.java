package unnamed;

/**
 * An exercise clock that counts down the seconds left.
 */
public class CountdownTimerStrategy extends TimerStrategy {

    @Override
    protected int step() {
        return -1;
    }
}
