package unnamed;

/**
 * A downloaded PDF of a list: its download record and the file it was saved to.
 */
public class PdfItem {

    /**
     * A download record: where the PDF came from, its title, and its file's name in the folder.
     */
    public static class Data {
        public String sourceUrl;
        public String title;
        public String fileName;
    }

    public final int id;
    public final Data data;
    /**
     * The file's path.
     */
    public final String fileName;

    public PdfItem(int id, Data data, String fileName) {
        this.id = id;
        this.data = data;
        this.fileName = fileName;
    }
}
