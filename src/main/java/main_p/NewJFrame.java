/*
 * Builds the main window for a downloader front end: a download tab with the URL field, start,
 * stop and cancel buttons, a clipboard-watch toggle, the downloader choice, the batch list and the
 * log, plus a settings tab with tool paths, option boxes, the multi-start choice and the
 * look-and-feel choice. Every control is a public static field, so other classes read and set them
 * directly, and building a new frame replaces the controls they see. main reads the saved
 * properties file, sets the look and feel before any component exists, then builds the frame on
 * the event thread and may reload the full settings.
 */
package main_p;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.TransferHandler;
import javax.swing.UIManager;

/**
 * The main window. The controls are static so that the worker classes can read them directly.
 */
public class NewJFrame extends JFrame {

    // 実行中はtrue、停止ボタンでfalse
    public static volatile boolean main_roop_flag = false;
    // スレッドが動いていない時はtrue
    public static volatile boolean end_flag = true;
    /**
     * Static and backed by a lock-free concurrent queue, so threads other than the event thread
     * can add and take entries without extra locking.
     */
    public static Queue<String> queue = new ConcurrentLinkedQueue<>();
    /**
     * Starts as an empty string rather than null, so it can be compared or appended to without a
     * null check.
     */
    public static String open_url = "";

    /**
     * 1 holds the URL; 4, 2, 3 and 5 hold the paths of gallery-dl, you-get, instaloader and
     * vanilla-clipper; 10 and 11 are the read-only batch total and current count.
     */
    public static JTextField jTextField1, jTextField2, jTextField3, jTextField4, jTextField5, jTextField10, jTextField11;
    /**
     * 1 is the read-only log, whose drop handler depends on jCheckBox19; 2 is the editable URL
     * list shown under the title リスト.
     */
    public static JTextArea jTextArea1, jTextArea2;
    /**
     * Option boxes: 16 decides whether closing saves settings, 19 swaps the log's transfer
     * handler, and 9 and 13 switch on the batch list and the progress bar.
     */
    public static JCheckBox jCheckBox1, jCheckBox2, jCheckBox3, jCheckBox5, jCheckBox7, jCheckBox9, jCheckBox11,
            jCheckBox13, jCheckBox16, jCheckBox19;
    /**
     * 1, 2, 3 and 15 form the downloader group; 5 is the separate hashtag switch; 28, 29 and 30
     * are the choices for a start while a run is already going.
     */
    public static JRadioButton jRadioButton1, jRadioButton2, jRadioButton3, jRadioButton5, jRadioButton15,
            jRadioButton28, jRadioButton29, jRadioButton30;
    /**
     * Look-and-feel choices, all created inline in the group() call below; none starts selected.
     */
    public static JRadioButton jRadioButton7, jRadioButton8, jRadioButton9, jRadioButton10, jRadioButton11,
            jRadioButton12, jRadioButton13, jRadioButton14, jRadioButton41, jRadioButton43, jRadioButton44,
            jRadioButton45, jRadioButton46, jRadioButton47, jRadioButton48, jRadioButton49, jRadioButton50,
            jRadioButton51, jRadioButton52, jRadioButton53, jRadioButton54;
    /**
     * During a batch it holds the list length as its maximum; the batch test expects 3 and 3 after
     * a three-line list.
     */
    public static JProgressBar jProgressBar2;

    /**
     * Null until the toggle is first switched on; because the toggle starts unselected, the else
     * branch always finds a timer to cancel.
     */
    private Timer timer;//クリップボード監視用

    /**
     * Only calls initComponents, which overwrites every static control field, so the most recently
     * built frame is the one other classes see.
     */
    public NewJFrame() {
        initComponents();
    }

    private void initComponents() {
        setTitle("gallery-dl-gui");
        // JFrame runs the window listeners before it exits, so the save in windowClosing below
        // finishes before the JVM ends.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //ダウンロード
        jTextField1 = new JTextField(40);
        JButton start_button = new JButton("開始");
        // Each click makes a new main_class and calls start(); RunControlTest shows the 28–30
        // choices deciding whether a second start is queued, refused or run beside the first.
        start_button.addActionListener(e -> new main_class().start());
        JButton stop_button = new JButton("停止");
        // Only clears the volatile flag that other threads read; the stop test expects no later
        // list item to start once this is clicked.
        stop_button.addActionListener(e -> main_roop_flag = false);
        JButton cancel_button = new JButton("キャンセル");
        // Sets a static flag on down_class instead of clearing main_roop_flag; the cancel test
        // expects the remaining list items still to run.
        cancel_button.addActionListener(e -> down_class.cancel = true);
        JToggleButton clip_button = new JToggleButton("クリップボード監視");
        clip_button.addActionListener(e -> {
            if (clip_button.isSelected()) {
                // A fresh Timer is made on each switch-on, because a java.util.Timer that has been
                // cancelled refuses any new schedule.
                timer = new Timer();
                // Runs timer_task at once and then every 1000 ms on the timer's own thread, not on
                // the event thread.
                timer.schedule(new timer_task(), 0, 1000);//1秒ごと
            } else {
                // Cancelling ends the timer thread; a task that is already running is allowed to
                // finish.
                timer.cancel();
            }
        });
        JPanel url_panel = row(new JLabel("URL"), jTextField1, start_button, stop_button, cancel_button, clip_button);

        jRadioButton1 = new JRadioButton("gallery-dl", true);
        jRadioButton2 = new JRadioButton("you-get");
        jRadioButton3 = new JRadioButton("instaloader");
        jRadioButton15 = new JRadioButton("vanilla-clipper");
        jRadioButton5 = new JRadioButton("ハッシュタグ");//グループに入れない
        JPanel down_panel = group("ダウンローダの選択", jRadioButton1, jRadioButton2, jRadioButton3, jRadioButton15);
        // Added after group() so it sits inside the same titled border while staying out of the
        // ButtonGroup.
        down_panel.add(jRadioButton5);

        jCheckBox9 = new JCheckBox("バッチダウンロード");
        jCheckBox13 = new JCheckBox("プログレスバー");
        jProgressBar2 = new JProgressBar();
        // Both counters are read-only, so only code can change them.
        jTextField10 = new JTextField(4);//最大値
        jTextField10.setEditable(false);
        jTextField11 = new JTextField(4);//現在値
        jTextField11.setEditable(false);
        JPanel batch_panel = row(jCheckBox9, jCheckBox13, jProgressBar2, jTextField11, new JLabel("/"), jTextField10);

        jTextArea2 = new JTextArea(10, 30);
        // RunControlTest drops a .url shortcut here and expects its URL to become the list text.
        jTextArea2.setTransferHandler(new d_and_d_class2());
        JScrollPane list_pane = new JScrollPane(jTextArea2);
        list_pane.setBorder(BorderFactory.createTitledBorder("リスト"));

        jTextArea1 = new JTextArea();
        jTextArea1.setEditable(false);
        // Saved before any swap, so unticking jCheckBox19 can put back normal text transfer.
        TransferHandler text_handler = jTextArea1.getTransferHandler();
        jCheckBox19 = new JCheckBox("ドラッグ&ドロップで開始");
        // An ItemListener fires on every state change, including one made by loading settings; the
        // settings test expects the log to hold a d_and_d_class handler after reading.
        jCheckBox19.addItemListener(e -> jTextArea1.setTransferHandler(jCheckBox19.isSelected() ? new d_and_d_class() : text_handler));
        JPanel log_panel = new JPanel(new BorderLayout());
        log_panel.add(jCheckBox19, BorderLayout.NORTH);
        log_panel.add(new JScrollPane(jTextArea1), BorderLayout.CENTER);

        JPanel top_panel = column(url_panel, down_panel, batch_panel);
        JPanel down_tab = new JPanel(new BorderLayout());
        down_tab.add(top_panel, BorderLayout.NORTH);
        // List on the left, log on the right; both panes sit in CENTER, so they take all the
        // height left below the top controls.
        down_tab.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, list_pane, log_panel), BorderLayout.CENTER);

        //設定
        jTextField4 = new JTextField("gallery-dl", 30);
        jTextField2 = new JTextField("you-get", 30);
        jTextField3 = new JTextField("instaloader", 30);
        jTextField5 = new JTextField("vanilla-clipper", 30);
        // Zero rows means as many rows as needed, with two columns for each label and field pair.
        JPanel path_panel = new JPanel(new GridLayout(0, 2));
        path_panel.add(new JLabel("gallery-dlのパス"));
        path_panel.add(jTextField4);
        path_panel.add(new JLabel("you-getのパス"));
        path_panel.add(jTextField2);
        path_panel.add(new JLabel("instaloaderのパス"));
        path_panel.add(jTextField3);
        path_panel.add(new JLabel("vanilla-clipperのパス"));
        path_panel.add(jTextField5);

        jCheckBox1 = new JCheckBox("ログイン");
        jCheckBox2 = new JCheckBox("write-metadata");
        jCheckBox3 = new JCheckBox("jsonを自動削除");
        jCheckBox5 = new JCheckBox("Exif");
        jCheckBox11 = new JCheckBox("url.txtを書き込む");
        jCheckBox7 = new JCheckBox("起動時xml自動読み込み");
        jCheckBox16 = new JCheckBox("閉じる時に設定保存");
        JPanel check_panel = row(jCheckBox1, jCheckBox2, jCheckBox3, jCheckBox5, jCheckBox11, jCheckBox7, jCheckBox16);

        jRadioButton28 = new JRadioButton("キューに入れる", true);
        jRadioButton29 = new JRadioButton("スルー");
        jRadioButton30 = new JRadioButton("複数同時実行");
        // Exactly one of the three is selected at a time; the queue choice is the default.
        JPanel taju_panel = group("多重開始時の動作", jRadioButton28, jRadioButton29, jRadioButton30);

        JButton save_button = new JButton("設定保存");
        // A new writer object for each click; the same write also runs on close when jCheckBox16
        // is ticked.
        save_button.addActionListener(e -> new write_xml_class().write_xml());
        JButton read_button = new JButton("設定読み込み");
        read_button.addActionListener(e -> read_xml_class.read_xml());

        //ルックアンドフィール(選択なしはnimbus)
        JPanel look_panel = group("ルックアンドフィール（次回起動時に反映）",
                jRadioButton7 = new JRadioButton("システム"), jRadioButton8 = new JRadioButton("Motif"),
                jRadioButton9 = new JRadioButton("Windows"), jRadioButton10 = new JRadioButton("Windows Classic"),
                jRadioButton11 = new JRadioButton("Metal"), jRadioButton12 = new JRadioButton("GTK"),
                jRadioButton13 = new JRadioButton("Mac"), jRadioButton41 = new JRadioButton("Squareness"),
                jRadioButton43 = new JRadioButton("Luna"), jRadioButton44 = new JRadioButton("Smart"),
                jRadioButton45 = new JRadioButton("Graphite"), jRadioButton46 = new JRadioButton("Aero"),
                jRadioButton47 = new JRadioButton("Acryl"), jRadioButton48 = new JRadioButton("Aluminium"),
                jRadioButton49 = new JRadioButton("Bernstein"), jRadioButton50 = new JRadioButton("Fast"),
                jRadioButton51 = new JRadioButton("HiFi"), jRadioButton52 = new JRadioButton("McWin"),
                jRadioButton53 = new JRadioButton("Noire"), jRadioButton54 = new JRadioButton("Texture"),
                jRadioButton14 = new JRadioButton("Pgs"));
        // Replaces the FlowLayout that row() gave the panel with a four-column grid; the titled
        // border set in group() stays.
        look_panel.setLayout(new GridLayout(0, 4));

        JPanel setting_tab = new JPanel(new BorderLayout());
        // Placed at NORTH, so the settings keep their preferred height instead of stretching to
        // fill the tab.
        setting_tab.add(column(path_panel, check_panel, taju_panel, row(save_button, read_button), look_panel), BorderLayout.NORTH);

        JTabbedPane tab = new JTabbedPane();
        tab.addTab("ダウンロード", down_tab);
        tab.addTab("設定", setting_tab);
        getContentPane().add(tab);

        //閉じる時に設定保存
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The box is read when the window closes, so its state at that moment decides, not
                // its state at startup.
                if (jCheckBox16.isSelected()) {
                    new write_xml_class().write_xml();
                }
            }
        });
        setSize(900, 600);
    }

    /**
     * Adds the parts in argument order to a left-aligned FlowLayout panel; with no parts it
     * returns an empty panel.
     */
    private static JPanel row(JComponent... parts) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JComponent part : parts) {
            panel.add(part);
        }
        return panel;
    }

    private static JPanel column(JComponent... parts) {
        JPanel panel = new JPanel();
        // BoxLayout needs the panel itself as its target, so the panel is created first and the
        // layout set afterwards.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (JComponent part : parts) {
            panel.add(part);
        }
        return panel;
    }

    //一つのグループにまとめた枠付きのラジオボタン
    private static JPanel group(String title, JRadioButton... buttons) {
        ButtonGroup button_group = new ButtonGroup();
        JPanel panel = row(buttons);
        for (JRadioButton button : buttons) {
            // A ButtonGroup clears any newly added selected button once it already has a
            // selection; each default passed with true is the first button of its group, so it
            // stays selected.
            button_group.add(button);
        }
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    public static void main(String args[]) {
        //前回保存したルックアンドフィールを設定する
        Properties prop = new Properties();
        // Same file that NewJFrameTest writes; on a first run it is absent and prop stays empty,
        // so every lookup below falls back to its default.
        String pro_path = System.getProperty("user.home") + "/.melon_koukou/gallery_dl_gui.xml";
        if (new File(pro_path).exists()) {
            try (InputStream is = new FileInputStream(pro_path)) {
                prop.loadFromXML(is);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        // Nimbus is set first, so it stays when the saved class can't be loaded.
        String nimbus = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
        // The second name defaults to Nimbus when nothing is saved. Example: a saved Luna class
        // name that loads replaces Nimbus, while a name whose class is absent throws and is only
        // printed.
        for (String look_feel_name : new String[]{nimbus, prop.getProperty("look_feel_name", nimbus)}) {
            try {
                UIManager.setLookAndFeel(look_feel_name);
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        // Built on the event thread only after the look and feel is set, so every component takes
        // it on.
        EventQueue.invokeLater(() -> {
            new NewJFrame().setVisible(true);
            // Only the exact value "1" triggers the load, and the key is the label text of
            // jCheckBox7; read_xml runs after setVisible in the same task, so the controls it
            // fills already exist.
            if ("1".equals(prop.getProperty("起動時xml自動読み込み"))) {
                read_xml_class.read_xml();
            }
        });
    }
}
