/*
 * Checks startup, the settings round trip, saving on close, the regex helpers, and a log message
 * sent from a renamed event thread. It writes the real settings file in the user's home directory,
 * the same path main reads.
 */
package main_p;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import static main_p.test_support.*;
import static org.junit.jupiter.api.Assertions.*;

class NewJFrameTest {

    static final File XML = new File(System.getProperty("user.home"), ".melon_koukou/gallery_dl_gui.xml");

    /**
     * Sets the auto-load key to "1", so main also calls read_xml, which must then fill jTextField4
     * from the saved gallery-dl path.
     */
    static void saveSettings(String look_feel_name) throws Exception {
        Properties prop = new Properties();
        prop.setProperty("look_feel_name", look_feel_name);
        prop.setProperty("起動時xml自動読み込み", "1");
        prop.setProperty("gallery-dlのパス", "/opt/gallery-dl");
        XML.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(XML)) {
            prop.storeToXML(out, null);
        }
    }

    @Test
    void start_applies_saved_look_and_feel_and_loads_settings() throws Exception {
        saveSettings("com.jtattoo.plaf.luna.LunaLookAndFeel");
        NewJFrame.main(new String[0]);
        // An empty task waits until the invokeLater from main has run, because the event queue
        // handles tasks in order.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("com.jtattoo.plaf.luna.LunaLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        assertEquals("/opt/gallery-dl", NewJFrame.jTextField4.getText());

        // a class that can't be loaded here leaves Nimbus
        edt(test_support::dispose_all);
        saveSettings("net.beeger.squareness.SquarenessLookAndFeel");
        NewJFrame.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        // Removed, so later tests and runs start without a saved file.
        XML.delete();
    }

    /** Every check box that the settings file keeps. */
    static javax.swing.JCheckBox[] boxes() {
        // jCheckBox19 is included, so reading the settings must also restore the log's drop
        // handler.
        return new javax.swing.JCheckBox[]{NewJFrame.jCheckBox1, NewJFrame.jCheckBox2,
                NewJFrame.jCheckBox3, NewJFrame.jCheckBox5, NewJFrame.jCheckBox7, NewJFrame.jCheckBox9,
                NewJFrame.jCheckBox11, NewJFrame.jCheckBox13, NewJFrame.jCheckBox16, NewJFrame.jCheckBox19};
    }

    @Test
    void settings_come_back_after_save_and_read() throws Exception {
        open();
        edt(() -> {
            NewJFrame.jTextField1.setText("http://example.test/a");
            NewJFrame.jTextField2.setText("/t/you-get");
            NewJFrame.jTextField3.setText("/t/instaloader");
            NewJFrame.jTextField4.setText("/t/gallery-dl");
            NewJFrame.jTextField5.setText("/t/vanilla-clipper");
            NewJFrame.jTextArea2.setText("http://a.test/1\nhttp://a.test/2");
            for (javax.swing.JCheckBox box : boxes()) {
                box.setSelected(true);
            }
            NewJFrame.jRadioButton15.setSelected(true);
            NewJFrame.jRadioButton5.setSelected(true);
            NewJFrame.jRadioButton30.setSelected(true);
            NewJFrame.jRadioButton54.setSelected(true);
        });
        click("設定保存");
        // A fresh frame comes up with default values, so every later match must come from the
        // read.
        open();
        click("設定読み込み");
        assertEquals("http://example.test/a", NewJFrame.jTextField1.getText());
        assertEquals("/t/you-get", NewJFrame.jTextField2.getText());
        assertEquals("/t/instaloader", NewJFrame.jTextField3.getText());
        assertEquals("/t/gallery-dl", NewJFrame.jTextField4.getText());
        assertEquals("/t/vanilla-clipper", NewJFrame.jTextField5.getText());
        assertEquals("http://a.test/1\nhttp://a.test/2", NewJFrame.jTextArea2.getText());
        for (javax.swing.JCheckBox box : boxes()) {
            assertTrue(box.isSelected(), box.getText());
        }
        assertTrue(NewJFrame.jRadioButton15.isSelected());
        assertTrue(NewJFrame.jRadioButton5.isSelected());
        assertTrue(NewJFrame.jRadioButton30.isSelected());
        assertTrue(NewJFrame.jRadioButton54.isSelected());
        assertTrue(NewJFrame.jTextArea1.getTransferHandler() instanceof d_and_d_class);
    }

    @Test
    void closing_saves_only_when_checked() throws Exception {
        for (boolean checked : new boolean[]{false, true}) {
            // Deleted first, so the file's existence afterwards reflects only this close.
            XML.delete();
            open();
            edt(() -> {
                NewJFrame.jCheckBox16.setSelected(checked);
                // Calls each listener directly instead of closing the window, so EXIT_ON_CLOSE
                // never ends the test JVM.
                for (WindowListener l : frame.getWindowListeners()) {
                    l.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                }
            });
            assertEquals(checked, XML.exists());
        }
    }

    @Test
    void regex_classes_find_and_extract() throws Exception {
        assertTrue(new reg_bool_class().reg_bool("Windows 10", "windows"));
        assertFalse(new reg_bool_class().reg_bool("linux", "windows"));
        // The dot stops at a newline, so the greedy group takes "#cat #dog" and not "more".
        assertEquals("#cat #dog", new reg_chu_class().reg_chu("hi #cat #dog\nmore", "(#.*)"));
        assertEquals("", new reg_chu_class().reg_chu("hi", "(#.*)"));
        // exif_write leaves a file alone when its path doesn't name a JPEG
        File png = File.createTempFile("img", ".png");
        new exif_write().exif_write(png.getPath(), "a", "b", "c", "d");
        // The temp file starts empty and must still be empty.
        assertEquals(0, png.length());
    }

    @Test
    void a_message_from_a_restarted_event_thread_reaches_the_log() throws Exception {
        open();
        edt(() -> {
            Thread edt = Thread.currentThread();
            String name = edt.getName();
            // The name is restored in finally so later event-thread work sees the usual name.
            edt.setName("AWT-EventQueue-1"); // the name that a restarted event thread gets
            try {
                new mes_class().mes_sub("届きました");
            } finally {
                edt.setName(name);
            }
        });
        assertTrue(log().contains("届きました"), log());
    }
}
