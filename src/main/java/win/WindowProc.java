package win;

/**
 * Callback for handling window messages.
 */
public interface WindowProc {
    /**
     * Handles a window message.
     */
    int windowProc(Object hwnd, int msg, int wparam, Object lparam);
}
