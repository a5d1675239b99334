/*
 * Compares raw key codes with two fixed constants used by FrmPlot's key handling.
 */
package win;

public class KeyEx
{
	public static final int
		KEY_SE_BACK = -11,
		KEY_SE_CLEAR= -8;

	public static boolean isBack(int keyCode)
	{
		return keyCode == KEY_SE_BACK;
	}

	public static boolean isClear(int keyCode)
	{
		return keyCode == KEY_SE_CLEAR;
	}
}
