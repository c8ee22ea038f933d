/*
 * JavaFX entry point that prepares local storage, builds the main window from a Layout and shows
 * it. start first registers a shutdown hook, then, when PropertyFiles.bypass is set, makes sure a
 * file exists, then makes sure a directory exists. After that it hands the raw launch arguments
 * and a resource bundle to the Layout before the scene is shown. A value read from the bundle sets
 * firstRun and picks the window title, and isFirstRun lets other classes read that flag for a
 * given instance.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainApp extends Application
{
   private boolean firstRun;
   private static final Logger log = LoggerFactory.getLogger(decode(""));

   @Override
   public void start(Stage primaryStage) throws IOException
   {
      // install a shutdown hook
      registerShutdownHook();

      // dir is reused: it first holds the file checked under the bypass flag and is then
      // reassigned to the directory path, so the file step and the directory step work on separate
      // paths.
      File dir = null;

      if (PropertyFiles.bypass)
      {
         dir = new File(strings[7]);
         Path path = dir.toPath();
         try
         {
            // create the file if it is missing or not a regular file
            if (!dir.exists())
            {
               Files.createFile(path);
            }
            else if (!dir.isFile())
            {
               Files.createFile(path);
            }
         }
         catch (IllegalArgumentException exc)
         {
            throw exc;
         }
      }
      dir = new File(strings[0]);

      try
      {
         // create the directory if it is missing
         if (dir.exists())
         {
            // mkdir creates only the last path element and reports failure through its return
            // value, which is not checked, so start carries on either way.
            if (!dir.isDirectory())
               dir.mkdir();
         }
         else
            dir.mkdir();
      }
      catch (IllegalArgumentException exc)
      {
         throw exc;
      }

      if (log.isDebugEnabled())
      {
         log.debug(strings[5], Locale.getDefault().toString());
      }

      final Layout layout = new Layout();
      // getRaw yields the command-line arguments in their original order, with named forms such as
      // --key=value left as plain strings.
      layout.args = getParameters().getRaw().toArray(new String[0]);
      final Scene scene = new Scene(layout.getRoot());
      scene.getStylesheets().add(strings[6]);

      // see if this is a first run
      ResourceBundle bundle = ResourceBundle.getBundle(NameMapper.mapDescriptor(strings[3]));
      layout.bundle = bundle;
      // firstRun is true unless the bundle entry equals the expected value. If the key is absent,
      // getString throws MissingResourceException, which ends start before the window is shown.
      if (bundle.getString(strings[9]).equals(strings[1]))
      {
         firstRun = false;
         primaryStage.setTitle(strings[2]);
      }
      else
      {
         firstRun = true;
         primaryStage.setTitle(strings[8]);
      }

      // try-with-resources closes the icon stream once the Image has been built from it.
      try (InputStream icon = this.getClass().getResourceAsStream(strings[4]))
      {
         primaryStage.getIcons().add(new Image(icon));
      }

      primaryStage.setScene(scene);
      primaryStage.show();
   }

   public static void main(String[] args)
   {
      launch(args);
   }

   private void registerShutdownHook() {
      // Passes this instance to the CleanupThread, which the JVM starts when it shuts down.
      Runtime.getRuntime().addShutdownHook(new CleanupThread(this));
   }

   static boolean isFirstRun(MainApp app)
   {
      return app.firstRun;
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
            key = 100;
            break;
         case 1:
            key = 38;
            break;
         case 2:
            key = 37;
            break;
         case 3:
            key = 95;
            break;
         default:
            key = 52;
            break;
         }
         // Each char is XORed with a key chosen by its position modulo 5, so decoding a result
         // again gives back the input. intern makes equal decoded strings share one instance.
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static final String strings[] = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("")
   };
}
