/*
 * Writes text into one of several NewJFrame text components, selected by an index, and runs the
 * change on the Swing event dispatch thread so worker threads can update the UI.
 */
package main_p;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class set_text {

    /**
     * select_i 0, 1 and 2 target jTextField10, jTextField11 and jTextField1. With 3, jTextArea1 is
     * cleared and text is ignored. Other values do nothing.
     */
    public void set_text(int select_i, String text) {
        try {
            // invokeAndWait blocks the caller until the update is done. It throws an Error if
            // called on the event dispatch thread itself, so this method is meant for background
            // threads.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    if (select_i == 0) {
                        NewJFrame.jTextField10.setText(text);
                    }
                    if (select_i == 1) {
                        NewJFrame.jTextField11.setText(text);
                    }
                    if (select_i == 2) {
                        NewJFrame.jTextField1.setText(text);
                    }
                    if (select_i == 3) {
                        NewJFrame.jTextArea1.setText("");
                    }
                }
            });

        } catch (InterruptedException ex) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(ex.toString());
        } catch (InvocationTargetException ex) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(ex.toString());
        }
    }
}
