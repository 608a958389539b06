/*
 * Writes one text file per tag into a logs folder under FileUtils.filesDirPath and prints any
 * stack trace through logException. Nothing is ever thrown to callers.
 */
package ir.torretra.dubsman1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileLogger {

    public static void writeLog(String tag, String text) {
        try {
            // Each tag maps to tag.txt, and FileOutputStream opens without append, so every call
            // replaces that tag's previous entry.
            File file = new File(FileUtils.filesDirPath + "logs", tag + ".txt");
            File dir = file.getParentFile();
            if (!dir.exists()) dir.mkdirs();
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream);
            try {
                // A null text is stored as the literal word null.
                outputWriter.write(text == null ? "null" : text );
                outputWriter.flush();
            } finally {
                outputWriter.close();
                outputStream.close();
            }
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void logException(Throwable e) {
        e.printStackTrace();
	}
}
