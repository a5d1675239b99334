/*
 * Recognizes two extra device key codes, back and clear, by exact match against fixed negative
 * values.
 */
package welralio.me.util;

/*
 * Extra key codes
 */
public class KeyEx {
    public final static int  KEY_SE_BACK   = -11;
    public final static int  KEY_SE_CLEAR  = -8;

    public static boolean isBack(int keyCode)  {
        return keyCode == KEY_SE_BACK;
    }
    public static boolean isClear(int keyCode) {
        return keyCode == KEY_SE_CLEAR;
    }
}
