/*
 * Updates jProgressBar2 on the event dispatch thread and waits for the update. Code 0 sets the
 * minimum to 0, 1 sets the current value, 2 sets the maximum, and any other code changes nothing.
 */
package main_p;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class prog_class {
    public void prog2(int select_i,int value){
    try {
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                // value is ignored for code 0.
                if(select_i==0){
                    NewJFrame.jProgressBar2.setMinimum(0);
                }
                if(select_i==1){
                 NewJFrame.jProgressBar2.setValue(value);//値
                }
                if(select_i==2){
                NewJFrame.jProgressBar2.setMaximum(value);
                }
            }
        });
    } catch (InterruptedException ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
    } catch (InvocationTargetException ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
    }catch (Exception e) {mes_class ins2=new mes_class();ins2.mes_sub(e.toString());
    }   
  }
	
}
