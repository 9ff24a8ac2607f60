/*
 * Collects timestamped report entries in memory and saves them to Report.txt in the working
 * directory. toFile first calls fromFile to load the entries already saved, adds the in-memory
 * entries after them, and rewrites the whole file between <Report> and </Report> tags, so entries
 * from earlier runs are kept.
 */
package zalmelio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

public class Report
{
  static Vector report = new Vector();


  public static void add(String type, String data)
  {
    // Each entry is a self-closing tag stamped with milliseconds since the epoch, for example type
    // "save" and data "x" give <save=x time=.../>.
    String entry = "<" + type + "=" + data + " time=" + System.currentTimeMillis() + "/>";
    report.add(entry);
  }

  public static void toFile()
  {
    Vector newReport = fromFile(); //get old report
    for (int i=0; i<report.size(); i++) //add on new elements
    {
      newReport.add(report.elementAt(i));
    }
    File reportFile = new File(System.getProperty("user.dir"), "Report.txt");
    try
    {
      if(!reportFile.exists()) reportFile.createNewFile();
      FileWriter fw = new FileWriter(reportFile);
      //build up string
      String s = "<Report>";
      for (int i=0; i<newReport.size(); i++)
      {
        s += "\n  " + newReport.elementAt(i);
      }
      s += "\n</Report>";
      fw.write(s);
      fw.close();
    }
    catch(Exception ioe)
    {
      ErrorHandler.displayMessage("Problem writing options to file",
        ioe, "Options::toFile");
    }
  }

  /** Reads the previously saved report entries from Report.txt in the
  * working directory.
  */
  public static Vector fromFile()
  {
    Vector report = new Vector();
    File reportFile = new File(System.getProperty("user.dir"), "Report.txt");
    //assume file is correctly formed
    try
    {
      if(reportFile.exists() )
      {
        BufferedReader br = new BufferedReader(new FileReader(reportFile));
        String line = br.readLine();
        // The first line read is the <Report> opening tag and is discarded, so this reads the
        // first entry.
        line = br.readLine();
        while(!line.equals("</Report>"))
        {
          line = line.substring(line.indexOf("<"), line.length()); //get rid of whitespace
          // Data containing line breaks spans several lines, so lines are joined back with
          // newlines until the closing "/>" appears.
          while (!line.endsWith("/>"))
          {
            line = line + "\n" + br.readLine();
          }
          report.add(line);
          line = br.readLine();
        }
        br.close();
      }
    }
   catch(Exception ioe)
    {
      ErrorHandler.displayMessage("Problem reading (default) options file",
        ioe, "Options::fromFile");
      // Any read failure ends the program.
      System.exit(0);  //unable to recover
    }
    return report;
  }

}
