/*
 * Accepts a file dropped onto a Swing component and takes the URL from the second line of that
 * file. It then either starts a new single_down thread or reacts according to the selected
 * multi-start option. The URL is kept in the static d_d_movie_url before any thread starts.
 * NewJFrame's static end_flag, queue and radio buttons decide which branch runs, and errors are
 * passed as text to mes_class.mes_sub.
 */
package main_p;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

public class d_and_d_class extends TransferHandler {

    public static String d_d_movie_url;

    /**
     * Always true, so every drop is accepted here; a drop that is not a file list fails later
     * inside importData and returns false.
     */
    public boolean canImport(TransferHandler.TransferSupport support) {

        return true;
    }

    /**
     * Replaced by a fresh instance before each start rather than started again.
     */
    private single_down thread = new single_down();

    public boolean importData(TransferHandler.TransferSupport ts) {

        Transferable t = ts.getTransferable();

        try {
            // Only the first dropped file is used; any further files in the list are ignored.
            List list = (List) t.getTransferData(DataFlavor.javaFileListFlavor);

            String d_st = list.get(0).toString();
            File file = new File(d_st);
            // 読み込み用FileReaderを作成 (closed when the try block is left, on every path)
            try (FileReader filereader = new FileReader(file)) {
//入力の際に使いやすいようにBufferedReaderを用いる
                BufferedReader br = new BufferedReader(filereader);
//1行単位で文字列を入れるために宣言
                String line = "";

                int count = 0;
                // count is the zero-based line index, so count == 1 is the second line, expected
                // to look like "URL=abc", which becomes "abc".
                while ((line = br.readLine()) != null) {

                    // 2行目の「URL=」行からURLを取り出す
                    if (count == 1) {

                        line = line.replace("URL=", "");
                        d_d_movie_url = line;
                        //ダウンロードスレッドを作り直して
                        //動画のurlを渡す
                        //スレッドを開始する
                        System.out.println("aaaa");
                        // With end_flag true a thread starts at once. Otherwise jRadioButton28
                        // queues the URL, jRadioButton29 only shows a refusal message, and
                        // jRadioButton30 starts another thread alongside. Each button is tested on
                        // its own.
                        if (NewJFrame.end_flag == true) {
                            System.out.println("a6666a");

                            thread = new single_down();
                            thread.start();
                        } else {
                            System.out.println("@@");
                              if(  NewJFrame.jRadioButton28.isSelected()){
                                  NewJFrame.queue.add(d_d_movie_url);
                                  mes_class ins2 = new mes_class();
                        ins2.mes_sub(d_d_movie_url + "をキューに追加します。");
                              }
                              if(   NewJFrame.jRadioButton29.isSelected()){
                                       mes_class ins2 = new mes_class();
                        ins2.mes_sub("スレッドが既に開始してるので開始できません。終了してから開始してください。");
                              }
                              if( NewJFrame.jRadioButton30.isSelected()){
                            System.out.println("ssss");
                            thread = new single_down();
                            thread.start();
                              }
                        }

                    }

                    // Reading stops after the second line; a file with fewer than two lines
                    // reaches the return below without starting or queuing anything.
                    if (count == 1) {
                        return true;
                    }

                    count++;

                }
                return true;

// ファイルが開けなかったらエラーを表示
            } catch (FileNotFoundException e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());
            } catch (IOException e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());
            }
            // Reached after a read error has been shown; the drop is still reported as handled.
            return true;
        } catch (Exception ex) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(ex.toString());
        }

        // Reached only when the outer catch fires, for example when the drop is not a file list or
        // the list is empty.
        return false;
    }
}
