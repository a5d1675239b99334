/*
 * Callback that dialogs call on closing: status 1 comes from MessageBox and status 2 from
 * ColorDialog.
 */
package welralio.me.visual;

public interface MessageListener {
    public int processMessage(Object sender, int status, Object data);
}
