/*
 * Saves the current GUI settings as an XML properties file at ~/.melon_koukou/gallery_dl_gui.xml.
 * The single method reads the static controls on NewJFrame and turns each radio-button group into
 * a numeric code string and each checkbox into "1" or "0". Text fields are copied verbatim, and
 * everything is written in one storeToXML call. Write failures are not thrown to the caller; their
 * text is handed to mes_class.mes_sub instead.
 */
package main_p;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * Has no fields, so each call builds a fresh Properties object and rewrites the whole file;
 * nothing is carried between calls.
 */
public class write_xml_class {
// xml書き込み
  public void write_xml() {
    // The folder is created first because FileOutputStream does not create missing parent
    // directories. The mkdirs result is ignored, so a failure only shows up later as the
    // FileNotFoundException caught below.
    File file = new File(System.getProperty("user.home") + "/.melon_koukou/");//フォルダ選択
    if (!file.exists()) {//フォルダが存在するか調べる
      file.mkdirs();//無いなら作る
    }
    String pro_path = System.getProperty("user.home") + "/.melon_koukou/gallery_dl_gui.xml";//設定を保存するファイルのパス設定
    Properties prop = new Properties();
    /*前に設定したルックアンドフィールを保存（以下）*/
    String look_feel_select = "0";//ルックアンドフィールの選択用　デフォルトはnimbus
    // Nimbus and code "0" are what get written when none of the look-and-feel radio buttons below
    // is selected.
    String look_feel_name = "javax.swing.plaf.nimbus.NimbusLookAndFeel";//ルックアンドフィールのクラス名
    // These are separate ifs, not else-if, so if several buttons were selected the last matching
    // one wins. For example, jRadioButton7 together with jRadioButton14 stores "22" and the Pgs
    // class name.
    if (NewJFrame.jRadioButton7.isSelected()) {
      look_feel_select = "1";//システムのルックアンドフィールを選択
      // The system look-and-feel class is resolved at save time, so the stored name is the one for
      // the machine that saved the file.
      look_feel_name = UIManager.getSystemLookAndFeelClassName();//選択したもののライブラリとクラス名を返す
    }
    if (NewJFrame.jRadioButton8.isSelected()) {
      look_feel_select = "2";//motif
      look_feel_name = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    }
    if (NewJFrame.jRadioButton9.isSelected()) {
      look_feel_select = "3";//Windowsのルックアンドフィール
      look_feel_name = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    }
    if (NewJFrame.jRadioButton10.isSelected()) {
      look_feel_select = "4";//WindowsのClassic
      look_feel_name = "com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel";
    }
    if (NewJFrame.jRadioButton11.isSelected()) {
      look_feel_select = "5";//Metal
      look_feel_name = "javax.swing.plaf.metal.MetalLookAndFeel";
    }
    if (NewJFrame.jRadioButton12.isSelected()) {
      look_feel_select = "6";//GTK
      look_feel_name = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
    }
    if (NewJFrame.jRadioButton13.isSelected()) {
      look_feel_select = "7";//Macのルックアンドフィール
      look_feel_name = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
    }
    if (NewJFrame.jRadioButton41.isSelected()) {
      look_feel_select = "8";
      look_feel_name = "net.beeger.squareness.SquarenessLookAndFeel";
    }
    if (NewJFrame.jRadioButton43.isSelected()) {
      // The codes skip "9"; no branch here ever writes it.
      look_feel_select = "10";//luna
      look_feel_name = "com.jtattoo.plaf.luna.LunaLookAndFeel";
    }
    if (NewJFrame.jRadioButton44.isSelected()) {
      look_feel_select = "11";//smart
      look_feel_name = "com.jtattoo.plaf.smart.SmartLookAndFeel";
    }
    if (NewJFrame.jRadioButton45.isSelected()) {
      look_feel_select = "12";//グラファイト
      look_feel_name = "com.jtattoo.plaf.graphite.GraphiteLookAndFeel";
    }
    if (NewJFrame.jRadioButton46.isSelected()) {
      look_feel_select = "13";//aero
      look_feel_name = "com.jtattoo.plaf.aero.AeroLookAndFeel";
    }
    if (NewJFrame.jRadioButton47.isSelected()) {
      look_feel_select = "14";//アクリル
      look_feel_name = "com.jtattoo.plaf.acryl.AcrylLookAndFeel";
    }
    if (NewJFrame.jRadioButton48.isSelected()) {
      look_feel_select = "15";//アルミニウム
      look_feel_name = "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel";
    }
    if (NewJFrame.jRadioButton49.isSelected()) {
      look_feel_select = "16";//バーンスタイン
      look_feel_name = "com.jtattoo.plaf.bernstein.BernsteinLookAndFeel";
    }
    if (NewJFrame.jRadioButton50.isSelected()) {
      look_feel_select = "17";
      look_feel_name = "com.jtattoo.plaf.fast.FastLookAndFeel";
    }
    if (NewJFrame.jRadioButton51.isSelected()) {
      look_feel_select = "18";
      look_feel_name = "com.jtattoo.plaf.hifi.HiFiLookAndFeel";
    }
    if (NewJFrame.jRadioButton52.isSelected()) {
      look_feel_select = "19";
      look_feel_name = "com.jtattoo.plaf.mcwin.McWinLookAndFeel";
    }
    if (NewJFrame.jRadioButton53.isSelected()) {
      look_feel_select = "20";
      look_feel_name = "com.jtattoo.plaf.noire.NoireLookAndFeel";
    }
    if (NewJFrame.jRadioButton54.isSelected()) {
      look_feel_select = "21";
      look_feel_name = "com.jtattoo.plaf.texture.TextureLookAndFeel";
    }
    if (NewJFrame.jRadioButton14.isSelected()) {
      look_feel_select = "22";
      look_feel_name = "com.pagosoft.plaf.PgsLookAndFeel";
    }
    // Both the code and the class name are saved, so the selection and the class to load are
    // stored side by side.
    prop.setProperty("look_feel", look_feel_select);
    prop.setProperty("look_feel_name", look_feel_name);
    // Multi-line text from the text area is stored as one value; storeToXML escapes the XML
    // special characters in it.
    prop.setProperty("リスト", NewJFrame.jTextArea2.getText());
    /*ルックアンドフィール保存ここまで*/
    /*前に設定したルックアンドフィールを保存（以上）*/
    prop.setProperty("you-getのパス", NewJFrame.jTextField2.getText());
    prop.setProperty("gallery-dlのパス", NewJFrame.jTextField4.getText());
    prop.setProperty("instaloaderのパス", NewJFrame.jTextField3.getText());
    prop.setProperty("vanilla-clipperのパス", NewJFrame.jTextField5.getText());
    //url
    prop.setProperty("url", NewJFrame.jTextField1.getText());
    //チェックボックス
    String url_write = "0";
    // Each checkbox follows the same pattern: "1" when ticked, otherwise the default "0".
    if (NewJFrame.jCheckBox11.isSelected()) {
      url_write = "1";
    }
    prop.setProperty("url.txtを書き込む", url_write);
    //多重起動時の動作
    String taju_start = "0";
    // Neither button selected leaves "0"; if both were selected, jRadioButton30 is checked last
    // and "2" is stored.
    if (NewJFrame.jRadioButton29.isSelected()) {
      taju_start = "1";
    }
    if (NewJFrame.jRadioButton30.isSelected()) {
      taju_start = "2";
    }
    prop.setProperty("多重開始時の動作", taju_start);
    //instaloaderの選択
    String insta_type = "0";
    // Only jRadioButton5 is checked here; any other selection in that group is saved as "0".
    if (NewJFrame.jRadioButton5.isSelected()) {
      insta_type = "1";
    }
    prop.setProperty("instaloaderの選択", insta_type);
    String start_xml_read = "0";//起動時xml自動読み込み(初期値はなし)
    if (NewJFrame.jCheckBox7.isSelected()) {
      start_xml_read = "1";
    }
    prop.setProperty("起動時xml自動読み込み", start_xml_read);
    //バッチダウンロード
    String batch_down = "0";
    if (NewJFrame.jCheckBox9.isSelected()) {
      batch_down = "1";
    }
    prop.setProperty("バッチダウンロード", batch_down);

    //jsonを自動削除
    String json_del = "0";
    if (NewJFrame.jCheckBox3.isSelected()) {
      json_del = "1";
    }
    prop.setProperty("jsonを自動削除", json_del);

    //Exif
    String Exif = "0";
    if (NewJFrame.jCheckBox5.isSelected()) {
      Exif = "1";
    }
    prop.setProperty("Exif", Exif);

    //ログイン
    String login = "0";
    if (NewJFrame.jCheckBox1.isSelected()) {
      login = "1";
    }
    prop.setProperty("ログイン", login);

    //ラジオボタンの選択
    String down_select = "0";
    // Same last-match rule as the look-and-feel codes: no button gives "0", and jRadioButton15
    // overrides jRadioButton2 and jRadioButton3 if several are selected.
    if (NewJFrame.jRadioButton2.isSelected()) {
      down_select = "1";
    }
    if (NewJFrame.jRadioButton3.isSelected()) {
      down_select = "2";
    }
    if (NewJFrame.jRadioButton15.isSelected()) {
      down_select = "3";
    }
    prop.setProperty("ダウンローダの選択", down_select);
    //write-metadata
    String write_metadata = "0";
    if (NewJFrame.jCheckBox2.isSelected()) {
      write_metadata = "1";
    }
    prop.setProperty("write-metadata", write_metadata);
    //closeの時に設定を保存するか
    String close_save = "0";
    if (NewJFrame.jCheckBox16.isSelected()) {
      close_save = "1";
    }
    prop.setProperty("閉じる時に設定保存", close_save);
    //プログレスバーを表示するか
    String progressbar_st = "0";
    if (NewJFrame.jCheckBox13.isSelected()) {
      progressbar_st = "1";
    }
    prop.setProperty("progressbar", progressbar_st);
    String d_d_start = "0";
    // Like the other checkboxes, this is stored under a plain ASCII key, "d_d_start".
    if (NewJFrame.jCheckBox19.isSelected()) {
      d_d_start = "1";
    }
    prop.setProperty("d_d_start", d_d_start);

    // Try-with-resources closes the stream even when storeToXML fails. Opening the stream
    // truncates the old file, so a failed write can leave it empty or partial.
    try (OutputStream out = new FileOutputStream(pro_path)) {
      // storeToXML uses UTF-8, which keeps the Japanese keys and comment intact. The comment
      // string goes into the file's comment element.
      prop.storeToXML(out, "gallery-dl-gui設定");
    } catch (FileNotFoundException ex) {
      mes_class ins2 = new mes_class();
      ins2.mes_sub(ex.toString());
    } catch (IOException ex) {
      mes_class ins2 = new mes_class();
      ins2.mes_sub(ex.toString());
    }
  }
}
