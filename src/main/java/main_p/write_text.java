/*
 * Appends a URL as a new line to url.txt unless the file already contains an identical line. The
 * file is created if needed.
 */
package main_p;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class write_text {

    public static void write_id(String url) {

        // The relative name is resolved against the process's working directory.
        String id = "url.txt";

        File file = new File(id);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileReader fr = new FileReader(id);
            BufferedReader br = new BufferedReader(fr);
            String line;
            int count = 0;
            while ((line = br.readLine()) != null) {

                // The comparison is exact and case-sensitive, so a URL with a trailing slash
                // counts as a different line.
                if (line.equals(url)) {
                    count += 1;
                    br.close();
                    fr.close();
                    break;
                }

            }
            // already recorded, nothing to append
            if (count == 1) {
                return;
            }
            br.close();
            fr.close();
        } catch (IOException ex) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(ex.toString());
        }
        // If reading failed, execution still reaches here and the URL is appended without the
        // duplicate check.
        try {
            // The true argument opens the file in append mode, so existing lines are kept.
            FileWriter filewriter = new FileWriter(file, true);
            filewriter.write(url + System.getProperty("line.separator"));
            filewriter.close();
        } catch (IOException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        }
    }
}
