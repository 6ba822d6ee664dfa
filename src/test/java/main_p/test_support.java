package main_p;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Opens the window and drives its controls as a user would. */
class test_support {

    static NewJFrame frame;

    /** A fresh window with its default controls and no run going. */
    static void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            dispose_all();
            frame = new NewJFrame();
        });
        NewJFrame.main_roop_flag = false;
        NewJFrame.end_flag = true;
        NewJFrame.queue.clear();
    }

    static void dispose_all() {
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Presses the button that carries this label. */
    static void click(String label) throws Exception {
        edt(() -> find(frame.getContentPane(), label).doClick());
    }

    private static AbstractButton find(Container c, String label) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = find((Container) child, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static String log() {
        return NewJFrame.jTextArea1.getText();
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean(), what);
    }

    /** Waits until the log says that the run has ended. */
    static void waitEnd() throws Exception {
        waitFor("終わりました。", () -> log().contains("終わりました。"));
    }

    /** Presses 開始 and waits for the run to end. */
    static void start() throws Exception {
        edt(() -> NewJFrame.jTextArea1.setText(""));
        click("開始");
        waitEnd();
    }

    /** An executable shell script in the working directory; returns its absolute path. */
    static String script(String name, String body) throws Exception {
        Path p = Path.of(name).toAbsolutePath();
        Files.writeString(p, "#!/bin/sh\n" + body + "\n");
        p.toFile().setExecutable(true);
        return p.toString();
    }

    /** The file's text, or "" while it doesn't exist. */
    static String read(String path) {
        try {
            return Files.readString(Path.of(path));
        } catch (Exception e) {
            return "";
        }
    }
}
