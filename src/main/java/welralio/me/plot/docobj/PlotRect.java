package welralio.me.plot.docobj;

import welralio.me.math.MathEx;

//###############################################################################
//###############################################################################
//###############################################################################

public class PlotRect
{
  public double xCenter;
  public double yCenter;
  public double zoom;
  public double aspect;

  private int screenWidth;
  private int screenHeight;

  //---------------------------------------------------------------------------

  public PlotRect(int width, int height)
  {
    this.screenWidth = width;
    this.screenHeight = height;

    this.xCenter = 0;
    this.yCenter = 0;
    this.zoom = 30;
    this.aspect = 1;
  }

  //---------------------------------------------------------------------------

  public double xMin()
  {
    return xCenter - (screenWidth >> 1) / zoom;
  }

  public double xMax()
  {
    return xCenter + (screenWidth >> 1) / zoom;
  }

  public double xSpan()
  {
    return screenWidth / zoom;
  }

  public double yMin()
  {
    return yCenter - (screenHeight >> 1) / (zoom * aspect);
  }

  public double yMax()
  {
    return yCenter + (screenHeight >> 1) / (zoom * aspect);
  }

  public double ySpan()
  {
    return screenHeight / (zoom * aspect);
  }

  //---------------------------------------------------------------------------

  public int xToView(double x)
  {
    return (screenWidth >> 1) + (int)MathEx.round((x - xCenter) * zoom);
  }

  public int yToView(double y)
  {
    return (screenHeight >> 1) - (int)MathEx.round((y - yCenter) * zoom * aspect);
  }
}
