package welralio.me.plot.docobj;

import welralio.me.plot.ui.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

//###############################################################################
//###############################################################################
//###############################################################################

public class PlotDoc
{
  public App app;

  public Vector entries = new Vector();
  public PlotRect window;

  public int clAxis;
  public int clGrid;
  public int clLabel;

  //---------------------------------------------------------------------------

  public PlotDoc(App app)
  {
    this.app = app;

    clear();

    DocEntry e = new DocEntry();
    functionChanged(e);
    entries.addElement(e);
  }

  //---------------------------------------------------------------------------

  public void clear()
  {
    entries.removeAllElements();
    window = new PlotRect(app.frmPlot.width, app.frmPlot.height);

    clAxis = 0x000000;
    clGrid = 0xC0C0C0;
    clLabel = 0x000080;
  }

  //---------------------------------------------------------------------------

  public DocEntry getEntry(int index)
  {
    return (DocEntry)entries.elementAt(index);
  }

  //---------------------------------------------------------------------------

  public void moveEntry(int oldIdx, int newIdx)
  {
    Object entry = entries.elementAt(oldIdx);
    entries.removeElementAt(oldIdx);
    entries.insertElementAt(entry, newIdx);
  }

  //---------------------------------------------------------------------------

  public void functionChanged(DocEntry entry)
  {
    entry.compile();
    entry.recalcGraph(window);
  }

  //---------------------------------------------------------------------------

  public void windowChanged(boolean recalc)
  {
    if (recalc)
    {
      for (int i = 0; i < entries.size(); ++i)
      {
        DocEntry entry = getEntry(i);
        if (entry.kind == PlotKind.EXPLICITE)
          entry.recalcGraph(window);
      }
    }

    app.frmPlot.repaint();
  }

  //---------------------------------------------------------------------------

  public void paint(Graphics gc)
  {
    for (int i = 0; i < entries.size(); ++i)
      getEntry(i).paint(gc, window);
  }

  //---------------------------------------------------------------------------

  public boolean loadFromFile(String fileName)
  {
    try
    {
      FileConnection fc = (FileConnection)Connector.open(fileName);
      SAXParserFactory factory = SAXParserFactory.newInstance();

      // do not resolve external entities; ignored where the parser lacks the features
      try
      {
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      }
      catch (Exception e)
      {
      }

      SAXParser parser = factory.newSAXParser();

      InputStream in = fc.openInputStream();
      clear();

      parser.parse(in, new DefaultHandler()
      {
        public void endDocument()
        {
          for (int i = 0; i < entries.size(); ++i)
            functionChanged(getEntry(i));
        }

        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException
        {
          if (qName.equals("function"))
          {
            DocEntry entry = new DocEntry();

            for (int i = 0; i < DocEntry.MAX_EXPR; ++i)
            {
              String f = atts.getValue("expr" + i);
              if (f != null)
                entry.exprString[i] = f;
            }

            {
              String f = atts.getValue("kind");
              if (f != null)
                entry.kind = Integer.parseInt(f);
            }

            {
              String f = atts.getValue("tmin");
              if (f != null)
                entry.tMin = Double.parseDouble(f);
            }

            {
              String f = atts.getValue("tmax");
              if (f != null)
                entry.tMax = Double.parseDouble(f);
            }

            {
              String f = atts.getValue("color");
              if (f != null)
                entry.color = Integer.parseInt(f);
            }

            {
              String f = atts.getValue("visible");
              if (f != null)
                entry.visible = f.equals("true");
            }

            entries.addElement(entry);
          }
          else if (qName.equals("window"))
          {
            {
              String f = atts.getValue("xcenter");
              if (f != null)
                window.xCenter = Double.parseDouble(f);
            }

            {
              String f = atts.getValue("ycenter");
              if (f != null)
                window.yCenter = Double.parseDouble(f);
            }

            {
              String f = atts.getValue("zoom");
              if (f != null)
                window.zoom = Double.parseDouble(f);
            }

            {
              String f = atts.getValue("aspect");
              if (f != null)
                window.aspect = Double.parseDouble(f);
            }
          }
          else if (qName.equals("style"))
          {
            {
              String f = atts.getValue("claxis");
              if (f != null)
                clAxis = Integer.parseInt(f);
            }

            {
              String f = atts.getValue("clgrid");
              if (f != null)
                clGrid = Integer.parseInt(f);
            }

            {
              String f = atts.getValue("cllabel");
              if (f != null)
                clLabel = Integer.parseInt(f);
            }
          }
        }
      });

      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  //---------------------------------------------------------------------------

  // escapes characters that would break a quoted XML attribute value
  private static String escapeAttr(String s)
  {
    if (s == null)
      return null;

    StringBuffer r = new StringBuffer();

    for (int i = 0; i < s.length(); ++i)
    {
      char c = s.charAt(i);

      switch (c)
      {
        case '&':  r.append("&amp;"); break;
        case '<':  r.append("&lt;"); break;
        case '>':  r.append("&gt;"); break;
        case '\'': r.append("&apos;"); break;
        case '"':  r.append("&quot;"); break;
        default:   r.append(c); break;
      }
    }

    return r.toString();
  }

  //---------------------------------------------------------------------------

  public boolean saveToFile(String fileName)
  {
    try
    {
      FileConnection fc = (FileConnection)Connector.open(fileName);

      if (!fc.exists())
        fc.create();

      OutputStream out = fc.openOutputStream();
      StringBuffer buf = new StringBuffer();
      OutputStreamWriter w = new OutputStreamWriter(out, "UTF-8");

      buf.append("<?xml version='1.0' encoding='UTF-8'?>\n");
      buf.append("<document>\n");

      for (int i = 0; i < entries.size(); ++i)
      {
        DocEntry entry = getEntry(i);

        buf.append("<function ");

        for (int j = 0; j < DocEntry.MAX_EXPR; ++j)
          buf.append("expr").append(j).append("='").append(escapeAttr(entry.exprString[j])).append("' ");

        buf.append("kind='").append(entry.kind).append("' ");
        buf.append("tmin='").append(entry.tMin).append("' ");
        buf.append("tmax='").append(entry.tMax).append("' ");
        buf.append("color='").append(entry.color).append("' ");
        buf.append("visible='").append(entry.visible).append("' ");
        buf.append("/>\n");
      }

      buf.append("<window ");
        buf.append("xcenter='").append(window.xCenter).append("' ");
        buf.append("ycenter='").append(window.yCenter).append("' ");
        buf.append("zoom='").append(window.zoom).append("' ");
        buf.append("aspect='").append(window.aspect).append("' ");
      buf.append("/>\n");

      buf.append("<style ");
        buf.append("claxis='").append(clAxis).append("' ");
        buf.append("clgrid='").append(clGrid).append("' ");
        buf.append("cllabel='").append(clLabel).append("' ");
      buf.append("/>\n");

      buf.append("</document>\n");

      w.write(buf.toString());
      w.close();
      fc.close();
      return true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
  }
}
