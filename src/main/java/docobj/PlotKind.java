/*
 * Values for DocEntry.kind, numbered 0, 1, 2.
 */
package docobj;

public interface PlotKind
{
	public static final int EXPLICITE = 0;
	public static final int POLAR = EXPLICITE + 1;
	public static final int PARAMETRIC = POLAR + 1;
}
