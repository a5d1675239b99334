/*
 * Callback that dialogs call on closing: COMMAND comes from MessageBox and COLOR_SELECTED from
 * ColorDialog.
 */
package welralio.me.visual;

public interface MessageListener {
    public int processMessage(Object sender, int status, Object data);
}
