package app.helper;

import java.io.File;

public class DirectoryUtil {

    /**
     * Creates the directory and its missing parents; an existing directory or a null path is left
     * alone.
     */
    public static void createDirectory(String path) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
