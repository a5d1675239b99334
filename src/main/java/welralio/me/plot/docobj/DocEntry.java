package welralio.me.plot.docobj;

import welralio.me.math.Complex;
import welralio.me.math.MathEx;
import welralio.me.plot.parse.ExprError;
import welralio.me.plot.parse.Expression;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

//###############################################################################
//###############################################################################
//###############################################################################

public class DocEntry
{
  public static final int MAX_EXPR = 2;

  private static final String DEFAULT_EXPR = "sin(x)";

  private static final int PARAMETRIC_STEPS = 500;
  private static final int EXPLICITE_XRES = 2;

  //---------------------------------------------------------------------------

  public String exprString[] = new String[MAX_EXPR];

  public Expression expr[] = new Expression[MAX_EXPR];

  public int kind;

  public double tMin;
  public double tMax;

  public int color;
  public boolean visible;

  public boolean valid;

  public int lineCount;
  public double lines[];

  //---------------------------------------------------------------------------

  public DocEntry()
  {
    clear();
  }

  //---------------------------------------------------------------------------

  public DocEntry clone()
  {
    DocEntry r = new DocEntry();

    for (int i = 0; i < MAX_EXPR; ++i)
    {
      r.exprString[i] = exprString[i];
      r.expr[i] = expr[i];
    }

    r.kind = kind;
    r.tMin = tMin;
    r.tMax = tMax;
    r.color = color;
    r.visible = visible;
    r.valid = valid;
    r.lineCount = lineCount;

    // no graph has been calculated yet for an invalid entry
    if (lines != null)
    {
      r.lines = new double[lines.length];
      System.arraycopy(lines, 0, r.lines, 0, lines.length);
    }

    return r;
  }

  //---------------------------------------------------------------------------

  public void clear()
  {
    for (int i = 0; i < MAX_EXPR; ++i)
      exprString[i] = "";

    exprString[0] = DEFAULT_EXPR;
    kind = PlotKind.EXPLICITE;
    tMin = 0;
    tMax = 1;
    color = (new Random()).nextInt() & 0xFFFFFF;
    visible = true;

    valid = false;
    lineCount = 0;
  }

  //---------------------------------------------------------------------------

  public String toString()
  {
    switch (kind)
    {
      case PlotKind.EXPLICITE:
        return "y(x)=" + exprString[0];
      case PlotKind.POLAR:
        return "r(t)=" + exprString[0];
      case PlotKind.PARAMETRIC:
        return "x(t)=" + exprString[0] + ", y(t)=" + exprString[1];
      default:
        return "";
    }
  }

  //---------------------------------------------------------------------------

  public void compile()
  {
    valid = false;

    switch (kind)
    {
      case PlotKind.EXPLICITE:
        expr[0] = new Expression(exprString[0], "x", "");
        valid = (expr[0].getError() == ExprError.NONE);
        break;

      case PlotKind.POLAR:
        expr[0] = new Expression(exprString[0], "t", "");
        valid = (expr[0].getError() == ExprError.NONE);
        break;

      case PlotKind.PARAMETRIC:
        expr[0] = new Expression(exprString[0], "t", "");
        if (expr[0].getError() != ExprError.NONE)
          break;

        expr[1] = new Expression(exprString[1], "t", "");
        valid = (expr[1].getError() == ExprError.NONE);
        break;
    }
  }

  //---------------------------------------------------------------------------

  public void recalcGraph(PlotRect window)
  {
    lineCount = 0;

    if (!valid)
      return;

    //--- determine range for the independent variable

    double t1, t2;
    double dt;

    switch (kind)
    {
      case PlotKind.EXPLICITE:
        t1 = window.xMin();
        t2 = window.xMax();
        dt = MathEx.safeDiv(EXPLICITE_XRES, window.zoom);
        break;

      default: // POLAR and PARAMETRIC
        t1 = tMin;
        t2 = tMax;
        dt = (t2 - t1) / PARAMETRIC_STEPS;
        break;
    }

    if (t1 >= t2)
      return;

    //--- allocate lines array

    int ptCount;

    if (dt == 0)
      ptCount = 0;
    else
      ptCount = (int)MathEx.round((t2 - t1) / dt);

    lines = new double[4 * ptCount];

    //--- calculate points

    double x1 = 0;
    double y1 = 0;
    boolean definedPrev = false;

    double t = t1;

    for (int i = 0; i <= ptCount; ++i, t += dt)
    {
      double x = 0;
      double y = 0;

      Complex tVal = new Complex(t, 0);
      Complex r0 = expr[0].calculate(tVal, Complex.CX_0);
      boolean defined = r0.isReal();
      Complex r1 = null;

      if (defined && (kind == PlotKind.PARAMETRIC))
      {
        r1 = expr[1].calculate(tVal, Complex.CX_0);
        defined = r1.isReal();
      }

      if (defined)
      {
        switch (kind)
        {
          case PlotKind.EXPLICITE:
            x = t;
            y = r0.r;
            break;

          case PlotKind.POLAR:
            x = r0.r * Math.cos(t);
            y = r0.r * Math.sin(t);
            break;

          case PlotKind.PARAMETRIC:
            x = r0.r;
            y = r1.r;
            break;
        }

        if (definedPrev)
        {
          int addr = lineCount << 2;
          lines[addr + 0] = x1;
          lines[addr + 1] = y1;
          lines[addr + 2] = x;
          lines[addr + 3] = y;
          ++lineCount;
        }
      }

      definedPrev = defined;
      x1 = x;
      y1 = y;
    }
  }

  //---------------------------------------------------------------------------

  public void paint(Graphics gc, PlotRect window)
  {
    if (!valid || !visible)
      return;

    gc.setColor(color);

    for (int i = 0; i < lineCount; ++i)
    {
      int addr = i << 2;

      gc.drawLine(
        window.xToView(lines[addr + 0]),
        window.yToView(lines[addr + 1]),
        window.xToView(lines[addr + 2]),
        window.yToView(lines[addr + 3]));
    }
  }
}
