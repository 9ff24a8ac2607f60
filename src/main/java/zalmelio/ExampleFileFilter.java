package zalmelio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// file chooser filter that accepts all files and directories
public class ExampleFileFilter extends FileFilter {

    public ExampleFileFilter() {
    }

    public boolean accept(File f) {
        return true;
    }

    public String getDescription() {
        return "All files and directories";
    }
}
