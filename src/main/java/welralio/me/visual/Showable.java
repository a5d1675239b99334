/*
 * Implemented by screens, such as the file dialog, that can be displayed.
 */
package welralio.me.visual;

public interface Showable {
    public void show();
}
