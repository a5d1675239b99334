/*
 * Maps between world coordinates and screen pixels: the center point sits in the middle of the
 * screen, zoom is pixels per world unit along x, and aspect further scales y only. The x and y
 * range methods give the visible world extent.
 */
package docobj;

import welralio.me.math.MathEx;

public class PlotRect
{
	private int screenWidth, screenHeight;

	public double xCenter, yCenter;
	public double zoom;
	public double aspect;

	public PlotRect(int width, int height)
	{
		screenWidth = width;
		screenHeight= height;
		xCenter = yCenter = 0.0;
		zoom = 30.0;
		aspect = 1.0;
	}

	public double xMin()
	{
		return xCenter- (screenWidth>> 1)/ zoom;
	}

	public double xMax()
	{
		return xCenter+ (screenWidth>> 1)/ zoom;
	}

	public double xSpan()
	{
		return screenWidth/ zoom;
	}

	public double yMin()
	{
		return yCenter- (screenHeight>> 1)/ (zoom* aspect);
	}

	public double yMax()
	{
		return yCenter+ (screenHeight>> 1)/ (zoom* aspect);
	}

	public double ySpan()
	{
		return screenHeight/ (zoom* aspect);
	}

	/**
	 * Example: width 240, zoom 30, center 0: x = 1 maps to 120 + 30 = 150.
	 */
	public int xToView(double x)
	{
		return (screenWidth>> 1)+
			(int)MathEx.round((x- xCenter)*zoom);
	}

	/**
	 * Screen y grows downward, so the world offset is subtracted.
	 */
	public int yToView(double y)
	{
		return (screenHeight>> 1)-
			(int)MathEx.round((y- yCenter)*zoom*aspect);
	}
}
