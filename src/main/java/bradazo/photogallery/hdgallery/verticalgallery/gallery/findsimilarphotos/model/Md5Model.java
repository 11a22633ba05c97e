/*
 * Holds one scanned file as three public strings, with getters and setters that store values
 * exactly as given: nothing is checked, trimmed or lowercased, so the extension must already be
 * lowercase with its dot when it is set, and nulls are accepted.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.findsimilarphotos.model;

/**
 * One scanned file: its checksum, path and lowercased extension with the dot.
 */
public class Md5Model {
    public String md5Value;
    public String filePath;
    public String extension;

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
