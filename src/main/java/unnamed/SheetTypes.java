package unnamed;

/**
 * Kinds of papers: a self-study room's paper (115) is done against its time.
 */
public final class SheetTypes {

    public static final int STUDY_ROOM = 115;

    private SheetTypes() {
    }

    public static boolean isCountdown(int sheetType) {
        return sheetType == STUDY_ROOM;
    }
}
