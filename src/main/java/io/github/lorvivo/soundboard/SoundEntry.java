/*
 * Immutable description of one sound, either a built-in identified by an int resource id or a
 * custom file identified by its path. The constructor used fixes the kind, and getDisplayName
 * returns the file path for files and the name otherwise.
 */
package io.github.lorvivo.soundboard;

public class SoundEntry {

    private final boolean isFile;
    private final int resourceId;
    private final String filePath;
    private final String name;

    public SoundEntry(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
        this.isFile = false;
        this.filePath = null;
    }

    public SoundEntry(String fileName, String filePath) {
        this.name = fileName;
        this.resourceId = 0;
        this.isFile = true;
        this.filePath = filePath;
    }

    public String getDisplayName() {
        return isFile ? filePath : name;
    }

    public String getName() { return name; }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isFile() {
        return isFile;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int hashCode() {
        String dn = getDisplayName();
        // The display name's hash is shifted into the low 31 bits and the top bit is set only for
        // files, so a file and a built-in with the same display name hash differently.
        int hash = dn.hashCode() >>> 1;
        if (isFile) {
            hash |= 1 << 31;
        }
        return hash;
    }

}
