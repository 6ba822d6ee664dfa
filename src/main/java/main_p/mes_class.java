/*
 * Writes a message to standard output and appends it on a new line to jTextArea1, moving the caret
 * to the end so the latest text stays in view. The text area is touched only on the event dispatch
 * thread. On that thread it is updated directly; from any other thread invokeAndWait is used,
 * which blocks the caller until the text is appended. Failures are reported by calling mes_sub
 * again.
 */
package main_p;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class mes_class {
    public void mes_sub(String mes){
        System.out.println(mes);
        if(SwingUtilities.isEventDispatchThread()){
            	//追記
                NewJFrame.jTextArea1.append(System.getProperty("line.separator"));//改行追加
                NewJFrame.jTextArea1.append(mes);// jTextArea1に追記する。
                NewJFrame.jTextArea1.setCaretPosition(NewJFrame.jTextArea1.getText().length());
            }
        if(!SwingUtilities.isEventDispatchThread())
        {
            
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        //追記
                NewJFrame.jTextArea1.append(System.getProperty("line.separator"));//改行追加
                NewJFrame.jTextArea1.append(mes);// jTextArea1に追記する。
                NewJFrame.jTextArea1.setCaretPosition(NewJFrame.jTextArea1.getText().length());
                    }
                }
                );
            } catch (InterruptedException ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
            } catch (InvocationTargetException ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
            }catch (Exception e) {mes_class ins2=new mes_class();ins2.mes_sub(e.toString());
            }
           
        }
    }
}
