package welralio.me.visual;

import welralio.me.util.Arrays;
import welralio.me.util.FileEx;
import welralio.me.util.StringEx;
import welralio.me.util.StringTable;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public class OpenSaveDialog implements Showable, CommandListener {
    private final Display display;
    private final StringTable langPack;

    private String title;
    private final boolean isSaveDialog;
    private MessageListener messageListener;

    /**
     * Kept with a trailing '/', because entry names are appended to it directly; "/" alone means
     * the list of file system roots.
     */
    private String currFolder;
    /**
     * Parallel arrays: filterDesc[i] describes extension filterExt[i], which is written without
     * the dot; null means no filter, so every file is listed.
     */
    private String[] filterDesc;
    private String[] filterExt;

    private boolean visible;
    private List list;

    private final Command CMD_NEW, CMD_CANCEL;

    /**
     * Shared by all dialogs. If loading throws, the icons stay null and the list shows its entries
     * without images.
     */
    static private Image folderIcon;
    static private Image fileIcon;

    static {
        try {
            folderIcon = Image.createImage("/win/folder.png");
            fileIcon = Image.createImage("/win/file.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public OpenSaveDialog(Display d, StringTable lang, String t, boolean save) {
        display = d;
        langPack = lang;
        title = t;
        isSaveDialog = save;
        messageListener = null;

        currFolder = "/";
        filterDesc = null;
        filterExt = null;

        visible = false;

        CMD_NEW = new Command(langPack.get("V_NEW_FILE"), Command.SCREEN, 1);
        CMD_CANCEL = new Command(langPack.get("CANCEL"), Command.BACK, 2);
    }

    public void show() {
        visible = true;
        updateList();
    }

    /**
     * Marks the dialog hidden so setCurrFolder stops refreshing, then hands the path to the
     * listener; the path is null on cancel. Callers must already have checked that a listener is
     * set.
     */
    private void close(String filename) {
        visible = false;
        messageListener.processMessage(this, WindowMessage.FILE_SELECTED,
                filename);
    }

    /**
     * Runs on a new thread so the file-existence check stays off the thread that delivers
     * commands. Without a listener the selection is dropped.
     */
    private void selectFile(final String filename) {
        if (messageListener != null) {
            (new Thread(new Runnable() {
                public void run() {
                    // Only saving over an existing file needs confirmation; a null name means
                    // cancel and goes straight to close.
                    if (isSaveDialog && filename != null &&
                            FileEx.fileExists("file://" + filename)) {
                        MessageBox mb = new MessageBox(display, langPack,
                                StringEx.replace(langPack.get("V_OVERWRITE_PROMPT"),
                                        "{0}", filename, 0), MessageBox.MB_YESNO);

                        mb.setMessageListener(new MessageListener() {
                            public int processMessage(Object sender, int id, Object data) {
                                // Yes reports the path; any other answer rebuilds and shows the
                                // listing again so another name can be chosen.
                                if (data == MessageBox.ID_YES) {
                                    close(filename);
                                } else {
                                    show();
                                }

                                return 0;
                            }
                        });

                        mb.show();
                    } else {
                        close(filename);
                    }
                }
            })).start();
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == List.SELECT_COMMAND) {
            String selection = list.getString(list.getSelectedIndex());

            // Folders come from the file system with a trailing '/', and ".." is the parent entry
            // that updateList adds.
            if (selection.endsWith("/") || selection.equals("..")) {
                descendToFolder(selection);
            } else {
                // currFolder ends in '/', so "/e:/docs/" plus "a.txt" gives "/e:/docs/a.txt".
                selectFile(currFolder + selection);
            }
        } else if (c == CMD_NEW) {
            // The root level holds only drive roots, so no file can be created there and a message
            // is shown instead.
            if (currFolder.equals("/")) {
                (new MessageBox(display, langPack, langPack.get("V_NEW_FILE_ROOT"),
                        MessageBox.MB_OK)).show(this);
            } else {
                // The form puts itself on the display and keeps its own command listener, so no
                // reference is kept here.
                new FileNameDialog();
            }
        } else if (c == CMD_CANCEL) {
            // Cancel is reported as FILE_SELECTED with a null path.
            selectFile(null);
        }
    }

    public void setMessageListener(MessageListener ml) {
        messageListener = ml;
    }

    public void setCurrFolder(String folder) {
        // The same folder does nothing, which avoids a needless relisting.
        if (!currFolder.equals(folder)) {
            currFolder = folder;

            // While hidden, only the path is stored; show lists it later.
            if (visible) {
                updateList();
            }
        }
    }

    public void clearFilters() {
        filterDesc = null;
        filterExt = null;
    }

    /**
     * Takes effect at the next updateList. The extension has no dot: "png" matches "a.png".
     */
    public void addFilter(String description, String ext) {
        filterDesc = Arrays.append(filterDesc, description);
        filterExt = Arrays.append(filterExt, ext);
    }

    /**
     * Builds a fresh List on a new thread and swaps it into list and onto the display only when it
     * is complete, so commandAction never reads a half-filled list. An IOException leaves the
     * previous screen showing.
     */
    public void updateList() {
        (new Thread(new Runnable() {
            public void run() {
                FileConnection fc = null;
                List listTmp = new List(title, List.IMPLICIT);

                if (isSaveDialog) {
                    listTmp.addCommand(CMD_NEW);
                }

                listTmp.addCommand(CMD_CANCEL);
                listTmp.setCommandListener(OpenSaveDialog.this);

                try {
                    Enumeration files;

                    if (currFolder.equals("/")) {
                        files = FileSystemRegistry.listRoots();
                    } else {
                        fc = (FileConnection) Connector.open("file://" + currFolder);
                        files = fc.list();
                        listTmp.append("..", folderIcon);
                    }

                    while (files.hasMoreElements()) {
                        boolean accepted;
                        String filename = (String) files.nextElement();

                        if (filename.endsWith("/")) {
                            listTmp.append(filename, folderIcon);
                        } else {
                            // Without filters every file is accepted. With filters the name must
                            // end in "." plus one of the extensions, compared case-sensitively.
                            accepted = (filterDesc == null);

                            if (!accepted) {
                                for (int i = 0; i < filterExt.length; i++) {
                                    if (filename.endsWith("." + filterExt[i])) {
                                        accepted = true;

                                        break;
                                    }
                                }
                            }

                            if (accepted) {
                                listTmp.append(filename, fileIcon);
                            }
                        }
                    }

                    if (fc != null) {
                        fc.close();
                    }

                    list = listTmp;
                    display.setCurrent(list);
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        if (fc != null) {
                            fc.close();
                        }
                    } catch (IOException e2) {
                    }
                }
            }
        })).start();
    }

    /**
     * Moves into a child folder or, for "..", up one level; ".." at the root is ignored.
     */
    public void descendToFolder(String foldername) {
        if (currFolder.equals("/")) {
            if (!foldername.equals("..")) {
                setCurrFolder(currFolder + foldername);
            }
        } else {
            if (foldername.equals("..")) {
                // Searching from the second-to-last character skips the trailing '/'. For
                // "/e:/docs/" the '/' at index 3 is found, giving "/e:/". From "/e:/" index 0 is
                // found, which returns to "/".
                int lastOffset = currFolder.lastIndexOf('/', currFolder.length() - 2);

                setCurrFolder(currFolder.substring(0, lastOffset + 1));
            } else {
                setCurrFolder(currFolder + foldername);
            }
        }
    }

    /**
     * Form that asks for a new file name and, when filters exist, a file type. OK passes the built
     * path to selectFile, and Cancel returns to the listing.
     */
    private class FileNameDialog implements CommandListener {
        private Form form;
        private TextField itemName;
        private ChoiceGroup itemType;

        private final Command CMD_OK = new Command(langPack.get("OK"), Command.OK, 1);
        private final Command CMD_CANCEL = new Command(langPack.get("CANCEL"), Command.BACK, 2);

        public FileNameDialog() {
            form = new Form(langPack.get("V_NEW_FILE"));
            itemName = new TextField(langPack.get("V_FILE_NAME"), "", FileEx.MAX_NAME, TextField.NON_PREDICTIVE);

            form.append(itemName);

            // Choice i is built from filter i, so the selected index also indexes filterExt.
            if (filterDesc != null) {
                itemType = new ChoiceGroup(langPack.get("V_FILE_TYPE"), Choice.POPUP);

                for (int i = 0; i < filterDesc.length; i++) {
                    StringBuffer buffer = new StringBuffer();

                    buffer.append(filterDesc[i]);
                    buffer.append(" (*.");
                    buffer.append(filterExt[i]);
                    buffer.append(')');

                    itemType.append(buffer.toString(), null);
                }

                form.append(itemType);
            }

            form.addCommand(CMD_OK);
            form.addCommand(CMD_CANCEL);
            form.setCommandListener(this);

            display.setCurrent(form);
        }

        public void commandAction(Command c, Displayable d) {
            if (c == CMD_OK) {
                String filename = itemName.getString();
                // With no filters the extension is empty; itemType was then never created and is
                // not read.
                String ext = (filterExt == null) ? "" :
                        filterExt[itemType.getSelectedIndex()];

                // The extension of the typed name is lowercased before the comparison. When it
                // differs, a '.' and the chosen extension are appended, so "photo" with "png"
                // becomes "photo.png"; with no filters the name stays as typed.
                if (ext.length() != 0 && !FileEx.getExtension(filename).toLowerCase().equals(ext)) {
                    filename += '.' + ext;
                }

                selectFile(currFolder + filename);
            } else if (c == CMD_CANCEL) {
                // Cancel rebuilds and shows the file list again.
                show();
            }
        }
    }
}
