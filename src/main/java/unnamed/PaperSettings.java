/*
 * Remembers on the device whether the PDF-download guide has been shown, as one boolean under a
 * fixed key in a named preference file, read and written through PrefUtils; callers share the one
 * object from getInstance.
 */
package unnamed;

/**
 * What the past-paper screens remember on this device: whether the PDF-download guide was shown.
 */
public class PaperSettings {

    private static final String FILE = "paper.settings";
    private static final String KEY_DOWNLOAD_GUIDE_SHOWN = "download.guide.shown";

    private static PaperSettings instance;

    public static PaperSettings getInstance() {
        if (instance == null) {
            synchronized (PaperSettings.class) {
                if (instance == null) {
                    instance = new PaperSettings();
                }
            }
        }
        return instance;
    }

    public boolean isDownloadGuideShown() {
        // False until markDownloadGuideShown has stored true.
        return PrefUtils.get(FILE, KEY_DOWNLOAD_GUIDE_SHOWN, false);
    }

    public void markDownloadGuideShown() {
        PrefUtils.put(FILE, KEY_DOWNLOAD_GUIDE_SHOWN, true);
    }
}
