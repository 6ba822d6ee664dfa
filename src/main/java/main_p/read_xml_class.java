/*
 * Restores the GUI's saved settings from an XML properties file in the user's home directory into
 * the static Swing controls of NewJFrame, and does nothing if that file does not exist. The file
 * is read with Properties.loadFromXML. Text values are copied straight into text fields and the
 * text area. Each numeric key is then parsed and mapped to the radio button or check box it
 * selects. Keys are applied in a fixed order, so a parse failure on one key leaves every later key
 * unapplied while earlier ones keep their loaded values.
 */
package main_p;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class read_xml_class {

    public static void read_xml() {

        // The path is built from the user.home system property. Java's File APIs accept the
        // forward slashes on Windows as well.
        String pro_path = System.getProperty("user.home") + "/.melon_koukou/gallery_dl_gui.xml";

        File file = new File(pro_path);
        // When the file is absent, no control is touched and each keeps the state it already had.
        if (file.exists()) {
            try {
                Properties prop = new Properties();
                InputStream is = new FileInputStream(pro_path);
                // The file must use the java.util.Properties XML format. A malformed file raises
                // InvalidPropertiesFormatException, which is an IOException and lands in the
                // IOException handler below.
                prop.loadFromXML(is);

                // Text values go in verbatim under their keys, several of which are Japanese. No
                // number parsing happens here, so these fields are filled before any of the
                // numeric checks can fail.
                NewJFrame.jTextArea2.setText(prop.getProperty("リスト"));
                NewJFrame.jTextField2.setText(prop.getProperty("you-getのパス"));
                NewJFrame.jTextField4.setText(prop.getProperty("gallery-dlのパス"));
                NewJFrame.jTextField3.setText(prop.getProperty("instaloaderのパス"));
                NewJFrame.jTextField5.setText(prop.getProperty("vanilla-clipperのパス"));
                NewJFrame.jTextField1.setText(prop.getProperty("url"));

                // Look-and-feel mapping: 1 to 7 select jRadioButton7 to jRadioButton13, 8 selects
                // jRadioButton41, 10 to 21 select jRadioButton43 to jRadioButton54, and 22 selects
                // jRadioButton14. For example, 12 selects jRadioButton45. A value with no branch,
                // such as 9 or 23, selects nothing and leaves the buttons as they were.
                int look_feel_select = Integer.parseInt(prop.getProperty("look_feel"));
                if (look_feel_select == 1) {
                    NewJFrame.jRadioButton7.setSelected(true);
                }
                if (look_feel_select == 2) {
                    NewJFrame.jRadioButton8.setSelected(true);
                }
                if (look_feel_select == 3) {
                    NewJFrame.jRadioButton9.setSelected(true);
                }
                if (look_feel_select == 4) {
                    NewJFrame.jRadioButton10.setSelected(true);
                }
                if (look_feel_select == 5) {
                    NewJFrame.jRadioButton11.setSelected(true);
                }
                if (look_feel_select == 6) {
                    NewJFrame.jRadioButton12.setSelected(true);
                }
                if (look_feel_select == 7) {
                    NewJFrame.jRadioButton13.setSelected(true);
                }
                if (look_feel_select == 8) {
                    NewJFrame.jRadioButton41.setSelected(true);
                }
                if (look_feel_select == 10) {
                    NewJFrame.jRadioButton43.setSelected(true);
                }
                if (look_feel_select == 11) {
                    NewJFrame.jRadioButton44.setSelected(true);
                }
                if (look_feel_select == 12) {
                    NewJFrame.jRadioButton45.setSelected(true);
                }
                if (look_feel_select == 13) {
                    NewJFrame.jRadioButton46.setSelected(true);
                }
                if (look_feel_select == 14) {
                    NewJFrame.jRadioButton47.setSelected(true);
                }
                if (look_feel_select == 15) {
                    NewJFrame.jRadioButton48.setSelected(true);
                }
                if (look_feel_select == 16) {
                    NewJFrame.jRadioButton49.setSelected(true);
                }
                if (look_feel_select == 17) {
                    NewJFrame.jRadioButton50.setSelected(true);
                }
                if (look_feel_select == 18) {
                    NewJFrame.jRadioButton51.setSelected(true);
                }
                if (look_feel_select == 19) {
                    NewJFrame.jRadioButton52.setSelected(true);
                }
                if (look_feel_select == 20) {
                    NewJFrame.jRadioButton53.setSelected(true);
                }
                if (look_feel_select == 21) {
                    NewJFrame.jRadioButton54.setSelected(true);
                }
                if (look_feel_select == 22) {
                    NewJFrame.jRadioButton14.setSelected(true);
                }
                // A value of 1 selects jRadioButton29 and 2 selects jRadioButton30. Any other
                // number changes neither button.
                int taju_start = Integer.parseInt(prop.getProperty("多重開始時の動作"));
                if (taju_start == 1) {
                    NewJFrame.jRadioButton29.setSelected(true);
                }
                if (taju_start == 2) {
                    NewJFrame.jRadioButton30.setSelected(true);
                }
                // This key counts from 0, unlike the others: 0, 1 and 2 select jRadioButton1, 2
                // and 3, and 3 selects jRadioButton15.
                int down_select = Integer.parseInt(prop.getProperty("ダウンローダの選択"));
                if (down_select == 0) {
                    NewJFrame.jRadioButton1.setSelected(true);
                }
                if (down_select == 1) {
                    NewJFrame.jRadioButton2.setSelected(true);
                }
                if (down_select == 2) {
                    NewJFrame.jRadioButton3.setSelected(true);
                }
                if (down_select == 3) {
                    NewJFrame.jRadioButton15.setSelected(true);
                }
                // This and each following flag use the same rule: 1 checks the box, 0 unchecks it,
                // and any other number leaves it unchanged.
                int url_write = Integer.parseInt(prop.getProperty("url.txtを書き込む"));
                if (url_write == 1) {
                    NewJFrame.jCheckBox11.setSelected(true);
                }
                if (url_write == 0) {
                    NewJFrame.jCheckBox11.setSelected(false);
                }
                // Only jRadioButton5 is set or cleared here. Clearing it does not select any other
                // button.
                int insta_type = Integer.parseInt(prop.getProperty("instaloaderの選択"));
                if (insta_type == 1) {
                    NewJFrame.jRadioButton5.setSelected(true);
                }
                if (insta_type == 0) {
                    NewJFrame.jRadioButton5.setSelected(false);
                }
                int login = Integer.parseInt(prop.getProperty("ログイン"));
                if (login == 1) {
                    NewJFrame.jCheckBox1.setSelected(true);
                }
                if (login == 0) {
                    NewJFrame.jCheckBox1.setSelected(false);
                }
                int json_del = Integer.parseInt(prop.getProperty("jsonを自動削除"));
                if (json_del == 1) {
                    NewJFrame.jCheckBox3.setSelected(true);
                }
                if (json_del == 0) {
                    NewJFrame.jCheckBox3.setSelected(false);
                }
                int Exif = Integer.parseInt(prop.getProperty("Exif"));
                if (Exif == 1) {
                    NewJFrame.jCheckBox5.setSelected(true);
                }
                if (Exif == 0) {
                    NewJFrame.jCheckBox5.setSelected(false);
                }
                int write_metadata = Integer.parseInt(prop.getProperty("write-metadata"));
                if (write_metadata == 1) {
                    NewJFrame.jCheckBox2.setSelected(true);
                }
                if (write_metadata == 0) {
                    NewJFrame.jCheckBox2.setSelected(false);
                }
                int xml_read_enable = Integer.parseInt(prop.getProperty("起動時xml自動読み込み"));
                if (xml_read_enable == 1) {
                    NewJFrame.jCheckBox7.setSelected(true);
                }
                if (xml_read_enable == 0) {
                    NewJFrame.jCheckBox7.setSelected(false);
                }
                int batch_down = Integer.parseInt(prop.getProperty("バッチダウンロード"));
                if (batch_down == 1) {
                    NewJFrame.jCheckBox9.setSelected(true);
                }
                if (batch_down == 0) {
                    NewJFrame.jCheckBox9.setSelected(false);
                }
                int close_save = Integer.parseInt(prop.getProperty("閉じる時に設定保存"));
                if (close_save == 1) {
                    NewJFrame.jCheckBox16.setSelected(true);
                }
                if (close_save == 0) {
                    NewJFrame.jCheckBox16.setSelected(false);
                }
                int progressbar_int = Integer.parseInt(prop.getProperty("progressbar"));
                if (progressbar_int == 1) {
                    NewJFrame.jCheckBox13.setSelected(true);
                }
                if (progressbar_int == 0) {
                    NewJFrame.jCheckBox13.setSelected(false);
                }
                int d_d_start = Integer.parseInt(prop.getProperty("d_d_start"));
                if (d_d_start == 1) {
                    NewJFrame.jCheckBox19.setSelected(true);
                }
                if (d_d_start == 0) {
                    NewJFrame.jCheckBox19.setSelected(false);
                }
            } catch (NumberFormatException e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());
            } catch (IOException e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());
            }
        }
    }
}
