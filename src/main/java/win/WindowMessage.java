package win;

/**
 * Message type codes.
 */
public interface WindowMessage {

    /**
     * Codes passed as the msg argument of WindowProc.
     */
    static final int USER = 0;
    static final int COLORDIALOG = 1;

}
