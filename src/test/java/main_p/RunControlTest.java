/*
 * Tests run control: the order and progress of a batch, stop against cancel, clipboard watching
 * under each multi-start choice, and dropping .url shortcuts. Two shell scripts record the last
 * argument of each call in calls.txt; the waiting one also blocks until a file named release
 * exists and then records the argument in finished.txt. That block lets a test keep a run open
 * while it clicks buttons or copies text.
 */
package main_p;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static main_p.test_support.*;
import static org.junit.jupiter.api.Assertions.*;

class RunControlTest {

    /**
     * The exact log text expected when the skip choice refuses a start while a run is going.
     */
    static final String BUSY = "スレッドが既に開始してるので開始できません。終了してから開始してください。";
    // records its last argument, then waits for the file "release" before it finishes
    static String waiting;
    // only records its last argument
    static String recorder;

    @BeforeEach
    void tools() throws Exception {
        // Leftovers from an earlier test are deleted so each check sees only its own calls.
        for (String f : new String[]{"calls.txt", "finished.txt", "release"}) {
            new File(f).delete();
        }
        // The loop leaves the last argument in u, which is the URL.
        recorder = script("recorder", "for a; do u=$a; done; echo \"$u\" >> calls.txt; echo \"got $u\"");
        waiting = script("waiting", "for a; do u=$a; done; echo \"$u\" >> calls.txt; echo start\n"
                + "while [ ! -e release ]; do sleep 0.1; done; echo next; sleep 1; echo \"$u\" >> finished.txt");
        open();
    }

    static void batch(String tool, String list) throws Exception {
        edt(() -> {
            NewJFrame.jTextField4.setText(tool);
            NewJFrame.jCheckBox9.setSelected(true);
            NewJFrame.jCheckBox13.setSelected(true);
            NewJFrame.jTextArea2.setText(list);
        });
    }

    static void release() throws Exception {
        Files.writeString(Path.of("release"), "");
    }

    @Test
    void batch_runs_the_list_in_order_with_the_progress_bar() throws Exception {
        batch(recorder, "http://b.test/1\nhttp://b.test/2\nhttp://b.test/3");
        start();
        // Three items must be called in list order, with both the bar and the two counters ending
        // at 3.
        assertEquals("http://b.test/1\nhttp://b.test/2\nhttp://b.test/3\n", read("calls.txt"));
        assertEquals(3, NewJFrame.jProgressBar2.getValue());
        assertEquals(3, NewJFrame.jProgressBar2.getMaximum());
        assertEquals("3", NewJFrame.jTextField10.getText());
        assertEquals("3", NewJFrame.jTextField11.getText());
        assertTrue(log().endsWith("終わりました。"), log());

        batch(recorder, "");
        start();
        // An empty list must only log the empty-list message.
        assertTrue(log().contains("URLリストが空です。"), log());
    }

    @Test
    void stop_ends_the_batch_and_cancel_only_the_running_tool() throws Exception {
        for (String button : new String[]{"停止", "キャンセル"}) {
            // Runs the setup again, so each button gets clean files and a fresh frame.
            tools();
            batch(waiting, "http://s.test/1\nhttp://s.test/2\nhttp://s.test/3");
            click("開始");
            waitFor("first tool started", () -> new File("calls.txt").exists());
            click(button);
            release();
            waitEnd();
            if (button.equals("停止")) {
                // Stop: only the first item was called and none finished; cancel: the first item
                // is dropped, while items 2 and 3 still run and finish.
                assertEquals("http://s.test/1\n", read("calls.txt"));
                assertEquals("", read("finished.txt"));
            } else {
                assertEquals("http://s.test/1\nhttp://s.test/2\nhttp://s.test/3\n", read("calls.txt"));
                assertEquals("http://s.test/2\nhttp://s.test/3\n", read("finished.txt"));
            }
        }
    }

    static void copy(String text) throws Exception {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        // The watcher is expected to empty the clipboard once it takes the text; the half second
        // after that gives any start it triggers time to begin.
        waitFor("clipboard read", () -> {
            try {
                return "".equals(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
            } catch (Exception e) {
                return false;
            }
        });
        Thread.sleep(500);
    }

    @Test
    void copied_urls_start_queue_are_refused_or_run_beside() throws Exception {
        edt(() -> NewJFrame.jTextField4.setText(waiting));
        click("開始");
        // A start with an empty URL only logs a message, which shows that nothing is running yet.
        waitFor("URLが空です。", () -> log().contains("URLが空です。"));
        click("クリップボード監視");
        copy("not a url");
        // Text that is not a URL must not start the tool.
        assertEquals("", read("calls.txt"));

        copy("http://c.test/1");
        waitFor("first run", () -> read("calls.txt").contains("http://c.test/1"));
        // Running the task directly on an empty clipboard must leave the URL field as it was.
        new timer_task().run();
        assertEquals("http://c.test/1", NewJFrame.jTextField1.getText());
        copy("http://c.test/2");
        // The default queue choice logs that the second URL was queued.
        assertTrue(log().contains("http://c.test/2をキューに追加します。"), log());
        edt(() -> NewJFrame.jRadioButton29.setSelected(true));
        copy("http://c.test/3");
        // With the skip choice, the third URL is refused and never called.
        assertTrue(log().contains(BUSY), log());
        edt(() -> NewJFrame.jRadioButton28.setSelected(true));
        release();
        waitFor("queued URL done", () -> read("finished.txt").contains("http://c.test/2"));
        // After release, the running URL and then the queued one finish in that order.
        assertEquals("http://c.test/1\nhttp://c.test/2\n", read("finished.txt"));
        assertFalse(read("calls.txt").contains("http://c.test/3"));

        new File("release").delete();
        copy("http://c.test/4");
        waitFor("run", () -> read("calls.txt").contains("http://c.test/4"));
        edt(() -> NewJFrame.jRadioButton30.setSelected(true));
        copy("http://c.test/5");
        // With several at once, the fifth URL starts while the fourth still waits for release.
        waitFor("second run beside the first", () -> read("calls.txt").contains("http://c.test/5"));
        assertFalse(read("finished.txt").contains("http://c.test/4"));
        click("クリップボード監視");
        release();
        waitFor("both done", () -> read("finished.txt").contains("http://c.test/4") && read("finished.txt").contains("http://c.test/5"));
    }

    /**
     * Builds a one-file Transferable and calls importData directly, so no real drag is needed.
     */
    static boolean drop(JComponent target, File file) {
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[]{DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return List.of(file);
            }
        };
        return target.getTransferHandler().importData(new TransferHandler.TransferSupport(target, files));
    }

    @Test
    void dropped_shortcut_starts_its_download_or_joins_the_list() throws Exception {
        File shortcut = new File("cat.url");
        Files.writeString(shortcut.toPath(), "[InternetShortcut]\nURL=https://www.instagram.com/explore/tags/cat/\n");
        edt(() -> {
            NewJFrame.jTextField3.setText(recorder);
            NewJFrame.jRadioButton3.setSelected(true);
            NewJFrame.jRadioButton5.setSelected(true);
            NewJFrame.jCheckBox19.setSelected(true);
        });
        assertTrue(drop(NewJFrame.jTextArea1, shortcut));
        waitEnd();
        // With instaloader and the hashtag switch on, the tag URL must reach the tool as #cat.
        assertEquals("#cat\n", read("calls.txt"));

        assertTrue(drop(NewJFrame.jTextArea2, shortcut));
        // On the list, the same shortcut only adds its URL as the list text.
        assertEquals("https://www.instagram.com/explore/tags/cat/\n", NewJFrame.jTextArea2.getText());

        edt(() -> NewJFrame.jCheckBox19.setSelected(false));
        // Unticking puts back a handler that is no longer d_and_d_class.
        assertFalse(NewJFrame.jTextArea1.getTransferHandler() instanceof d_and_d_class);
    }
}
