/*
 * Wraps one run of a Processor. The constructor stores the arguments, name and item list, and
 * setSelection can pick an index. execute then configures a new Processor with these values. On
 * success execute copies the processor's output path and directory into fields, so getOutputPath
 * only has a value after execute has returned true. On any exception it logs the message and
 * returns false, leaving the earlier output values as they were.
 */
import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessJob
{
   private final String[] args;
   private final String name;
   private ObservableList<FileEntry> items;
   private String outputPath = null;
   private String outputDirectory = null;
   /**
    * -1 means no selection; execute forwards only values of zero or more.
    */
   private int selection = -1;
   private static final Logger logger = LoggerFactory.getLogger(decode(""));

   public ProcessJob(final String[] args, final String name, final ObservableList<FileEntry> items)
   {
      this.args = args;
      this.name = name;
      this.items = items;
   }

   public String getOutputPath()
   {
      return this.outputPath;
   }

   public void setSelection(int selection)
   {
      this.selection = selection;
   }

   public boolean execute()
   {
      final Processor processor;
      try
      {
         processor = new Processor();
         processor.setName(this.name);
         processor.setItems(this.items);
         if (this.selection >= 0)
            processor.setSelection(this.selection);
         // setArgs is called after name, items and selection are set, and any exception from these
         // calls is caught below.
         processor.setArgs(this.args);
      }
      catch (Exception exc)
      {
         logger.error(errorText, exc.getMessage());
         return false;
      }
      this.outputPath = processor.getOutputPath();
      this.outputDirectory = processor.getOutputDirectory();
      return true;
   }

   // strings are stored XOR-encoded and decoded once at class load
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
         case 0:
            key = 60;
            break;
         case 1:
            key = 115;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 95;
            break;
         default:
            key = 60;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static final String errorText = decode("");
}
