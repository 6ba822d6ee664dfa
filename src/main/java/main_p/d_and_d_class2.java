/*
 * Handles a dropped file the same way as d_and_d_class, but only appends the URL from the second
 * line of the first dropped file, plus the platform line separator, to NewJFrame.jTextArea2; no
 * download starts. Read errors are shown through mes_class.mes_sub and still count as handled,
 * while failures to get the file list return false.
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

    class d_and_d_class2 extends TransferHandler {

    /**
     * Accepts every drop; non-file drops fail inside importData instead.
     */
    public boolean canImport(TransferHandler.TransferSupport support) {

        return true;
    }

    public boolean importData(TransferHandler.TransferSupport ts) {

        Transferable t = ts.getTransferable();

        try {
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

                // count == 1 picks the second line, so "URL=abc" is appended as "abc"; a file
                // shorter than two lines adds nothing.
                while ((line = br.readLine()) != null) {

                    // 2行目の「URL=」行からURLを取り出す
                    if (count == 1) {

                        line = line.replace("URL=", "");
                        NewJFrame.jTextArea2.append(line + System.getProperty("line.separator"));
                    }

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
            return true;
        } catch (Exception ex) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(ex.toString());
        }

        return false;
    }
    }
