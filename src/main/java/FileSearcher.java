import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileSearcher
{
   private Pattern pattern;
   private File root;
   private boolean recursive = true;
   private ArrayList<String> matches = new ArrayList<String>();
   private StringBuilder entry = new StringBuilder(256);

   public ArrayList<String> getMatches()
   {
      this.matches.clear();
      searchPath(this.root);
      return this.matches;
   }

   public void configure(String pathName, String searchString) throws FileNotFoundException, IllegalArgumentException
   {
      this.matches.clear();
      this.pattern = Pattern.compile(searchString);
      this.root = new File(pathName);
      if (!this.root.exists())
      {
         throw new FileNotFoundException(strings[1] + this.root.getAbsolutePath());
      }
   }

   // recursive method used to find all files in specified directory and
   // in any subdirectories
   private void searchPath(File file)
   {
      // if file object represents a directory
      if (file.isDirectory())
      {
         if (this.recursive)
         {
            // get entries in current directory
            File[] files = file.listFiles();
            if (files == null)
               return; // not readable

            // recursively call searchPath for each entry
            for (File entry : files)
            {
               searchPath(entry);
            }
         }
      }
      else // file object represents a regular file; determine if contents contain search string
      {
         BufferedReader reader = null;
         try
         {
            reader = new BufferedReader(new FileReader(file));
            int lineNum = 0;
            String line;
   
            // read content until EOF
            while ((line = reader.readLine()) != null)
            {
               lineNum++;
               Matcher matcher = pattern.matcher(line); // does search string match current line
               if (matcher.find())
               {
                  addMatch(file, lineNum, line); // record the matching line
               }
            }
         }
         catch (Exception exc)
         {
         }
         finally
         {
            try
            {
               if (reader != null)
                  reader.close();
            }
            catch (Exception exc)
            {
            }
         }
      }
   }

   private void addMatch(File file, int lineNum, String line)
   {
      try
      {
         // build the entry from the file name, the line number and the (possibly shortened) line
         this.entry.delete(0, this.entry.length());
         this.entry.append(file.getPath());
         this.entry.append("");
         this.entry.append(lineNum);
         this.entry.append("");
         if (line.length() > 100)
         {
            this.entry.append(line.substring(0, 101));
            this.entry.append(strings[0]);
         }
         else
         {
            this.entry.append(line);
         }
         this.matches.add(this.entry.toString());
      }
      catch (IllegalArgumentException exc)
      {
         throw exc;
      }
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
            key = 31;
            break;
         case 1:
            key = 96;
            break;
         case 2:
            key = 31;
            break;
         case 3:
            key = 83;
            break;
         default:
            key = 105;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static final String strings[] = { decode(""), decode("") };
}
