/*
 * A read-only pair fixed at construction. Keeping folder and file apart lets a caller join them
 * into an asset path, such as fonts/ followed by the file.
 */
package zenvitec.myphotophonedailer.model;

/**
 * One font file of an asset folder: the folder and the file name inside it.
 */
public class FontItem {

    private String folderName;
    private String fileName;

    public FontItem(String folderName, String fileName) {
        this.folderName = folderName;
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFileName() {
        return fileName;
    }
}
