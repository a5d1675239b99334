package welralio.me.plot.docobj;

//###############################################################################
//###############################################################################
//###############################################################################

public interface PlotKind
{
  //--- graph type

  public static final int EXPLICITE = 0;
  public static final int POLAR = 1;
  public static final int PARAMETRIC = 2;
}
