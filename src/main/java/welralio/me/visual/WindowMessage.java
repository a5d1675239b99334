/*
 * Message ids passed to processMessage; the file dialog sends FILE_SELECTED with the chosen path.
 */
package welralio.me.visual;

public interface WindowMessage {
    public static final int USER = 0;
    public static final int COMMAND = 1;
    public static final int COLOR_SELECTED = 2;
    public static final int FILE_SELECTED = 3;
}
