/*
 * Clipboard watcher run repeatedly by a java.util.Timer. Each run takes the clipboard text, then
 * clears the clipboard. If the text looks like an http or https URL, it is put in jTextField1 and
 * a download starts in a new main_class thread. If a download is already running, jRadioButton28,
 * 29 or 30 decide whether to queue the URL, refuse it, or start another thread anyway.
 */
package main_p;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.TimerTask;

class timer_task extends TimerTask {

    @Override
    public void run() {
        String url = "";
        Clipboard clipboard = null;
        try {
            clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable object = clipboard.getContents(null);
            // Non-text clipboard contents throw UnsupportedFlavorException, and url then stays
            // empty, so nothing is started.
            url = (String) object.getTransferData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } catch (IOException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } catch (Exception e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        }
        //クリップボードクリア
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection selection = new StringSelection("");
        clipboard.setContents(selection, selection);

        reg_bool_class ins9 = new reg_bool_class();

        // The pattern accepts http or https followed by common URL characters.
        Boolean url_bool = ins9.reg_bool(url, "https?://[\\w/:%#\\$&\\?\\(\\)~\\.=\\+\\-]+");

        if (url_bool == true) {
            NewJFrame.jTextField1.setText(url);

            // end_flag is true only while no worker is running.
            if (NewJFrame.end_flag == true) {
                main_class thread = new main_class();//メインクラス開始
                thread.start();

            } else {
                if (NewJFrame.jRadioButton28.isSelected() == true) {
                    NewJFrame.queue.add(url);
                    mes_class ins2 = new mes_class();
                    ins2.mes_sub(url + "をキューに追加します。");

                }
                if (NewJFrame.jRadioButton29.isSelected() == true) {
                    mes_class ins2 = new mes_class();
                    ins2.mes_sub("スレッドが既に開始してるので開始できません。終了してから開始してください。");
                }
                // Starts another main_class thread alongside the running one, so two downloads can
                // run at once.
                if (NewJFrame.jRadioButton30.isSelected() == true) {
                    main_class thread = new main_class();//メインクラス開始
                    thread.start();
                }
            }

        }

    }
}
