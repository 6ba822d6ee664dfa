/*
 * Runs one of four external command-line programs on a URL, each with its executable path read
 * from a NewJFrame text field. When jRadioButton30 is selected, a method launches the program
 * through cmd /C start and returns without reading its output. Otherwise it runs the program
 * directly, merges its error stream into standard output and passes every output line to
 * mes_class.mes_sub until the stream ends. These streaming loops stop early when
 * NewJFrame.main_roop_flag turns false or the static cancel flag is set. gallery_dl_sub and
 * instaloader_sub also use each line to find downloaded files, write EXIF data from side files and
 * delete those files on request.
 */
package main_p;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class down_class {

    /**
     * Shared by all four methods and reset to false when a streaming run starts, so a cancel set
     * earlier does not stop the next run. It is only checked when a new output line arrives, so a
     * program that prints nothing keeps running until it prints or exits.
     */
    public static boolean cancel = false;

    public void you_get_sub(String url) throws IOException, InterruptedException, Exception {

        // With main_roop_flag false nothing is started at all.
        if (NewJFrame.main_roop_flag == false) {
            return;
        }
        Process process;

        String exe_path = NewJFrame.jTextField2.getText();

        // In this mode the program runs in its own console via start, so the method neither waits
        // for it nor reads its output.
        if (NewJFrame.jRadioButton30.isSelected()) {
            //windowsのみ[複数同時実行を選択した場合]

            String os_name = System.getProperty("os.name").toLowerCase();

            reg_bool_class ins91 = new reg_bool_class();
            Boolean os_bool = ins91.reg_bool(os_name, "windows");

            // On a non-Windows system two warnings are shown, but the launch below is still
            // attempted; any exception it throws is shown by the catch.
            if (!os_bool) {
                mes_class ins2 = new mes_class();

                ins2.mes_sub(os_name + ":windowsでないです。「多重開始時の動作」の「複数同時実行」はwindowsしか使えません。");
                ins2.mes_sub(os_name + "「多重開始時の動作」の「スルー」か「キューに入れる」をチェックしてください。");

            }

            ProcessBuilder pb = null;

            try {

                // The URL is quoted so characters such as & or | are not read by cmd as command
                // separators.
                pb = new ProcessBuilder("cmd", "/C", "start", exe_path, quote_cmd_arg(url));

                // 2)プロセスの実行
                pb.start();

            } catch (Exception e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());

            }
            return;
        }
        mes_class ins2 = new mes_class();

        mes_class ins = new mes_class();

        ins.mes_sub(url + "を取得してます。");

        ProcessBuilder pb = new ProcessBuilder(exe_path, url);

        pb = pb.redirectErrorStream(true);
        // With stderr redirected, one reader sees all messages in the order the program wrote
        // them.
        process = pb.start();

        //コマンドの結果出力を取得
        InputStream is = process.getInputStream();
        // Output is decoded with the platform default charset here, unlike the UTF-8 used by the
        // other three methods.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        String line = "";

        cancel = false;

        // Each line is shown as it arrives; the loop ends when the program closes its output, and
        // waitFor below then blocks until it exits.
        while ((line = br.readLine()) != null) {

            // Checked before the line is shown, so once main_roop_flag goes false or cancel is
            // set, the current line is dropped, the streams are closed and the process is
            // destroyed.
            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

                return;
            }

            if (cancel) {
                is.close();
                br.close();
                process.destroy();
                return;
            }
            ins2.mes_sub(line + System.getProperty("line.separator"));

            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

            }
        }
        process.waitFor();

        is.close();
        br.close();
        process.destroy();
    }

    public void gallery_dl_sub(String url) throws IOException, InterruptedException, Exception {

        if (NewJFrame.main_roop_flag == false) {
            return;
        }

        //**ユーザー名、パスワード取得

        String id = "";
        String pass = "";
        if (NewJFrame.jCheckBox1.isSelected()) {

            URL get_url = new URL(url);
            String host_name = get_url.getHost();

            //テキストを取得するパス
            String text_path = host_name + ".txt";

            File file = new File(text_path);

            if (file.exists()) {
                FileReader fileReader = new FileReader(file);

                //Bufferedreaderクラス
                BufferedReader bufferedReader = new BufferedReader(fileReader);

                String data;
                int txt_count = 0;

                // 1行目がユーザー名、2行目がパスワード
                while ((data = bufferedReader.readLine()) != null) {
                    txt_count++;
                    if (txt_count == 1) {

                        id = data;

                    }
                    if (txt_count == 2) {

                        pass = data;

                    }

                }

                bufferedReader.close();
            }

            // Credentials count only when both are non-empty; the password is shown masked.
            if (!(id.equals("")) && !(pass.equals(""))) {
                mes_class ins11 = new mes_class();
                ins11.mes_sub("id:" + id + " pass:****");

            }

        }
        String write_meta = "";
        // jCheckBox2 adds the metadata option; when it is left empty, the empty entry is removed
        // from the command later.
        if (NewJFrame.jCheckBox2.isSelected()) {
            write_meta = "--write-metadata";
        }
        Process process;

        String exe_path = NewJFrame.jTextField4.getText();

        if (NewJFrame.jRadioButton30.isSelected()) {
            //windowsのみ

            String os_name = System.getProperty("os.name").toLowerCase();

            reg_bool_class ins91 = new reg_bool_class();
            Boolean os_bool = ins91.reg_bool(os_name, "windows");

            if (!os_bool) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(os_name + ":OSがwindowsでないです。「多重開始時の動作」の「複数同時実行」はwindowsしか使えません。");
                ins2.mes_sub(os_name + "「多重開始時の動作」の「スルー」か「キューに入れる」をチェックしてください。");

            }

            ProcessBuilder pb = null;

            try {

                // The two conditions are complementary, so exactly one command is built; with
                // credentials each one is passed as a "-o" pair such as "-o username=id".
                if (id.equals("") || pass.equals("")) {
                    pb = new ProcessBuilder("cmd", "/C", "start", exe_path, write_meta, quote_cmd_arg(url));
                }
                if (!(id.equals("")) && !(pass.equals(""))) {
                    String usr_name = "username=" + id;
                    String pass_name = "password=" + pass;

                    pb = new ProcessBuilder("cmd", "/C", "start", exe_path, "-o", usr_name, "-o", pass_name, write_meta, quote_cmd_arg(url));
                }
                // An empty write_meta is left out: gallery-dl reports it as an unsupported URL.
                if (write_meta.equals("")) {
                    // List.remove(Object) takes the first "" element out of the command list.
                    pb.command().remove("");
                }

                // 2)プロセスの実行
                pb.start();
            } catch (Exception e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());

            }
            return;
        }
        mes_class ins2 = new mes_class();

        mes_class ins = new mes_class();

        ins.mes_sub(url + "を取得してます。");
        //ProcessBuilderオブジェクト。まだコマンドは入ってない
        ProcessBuilder pb = null;

        if (id.equals("") || pass.equals("")) {
            pb = new ProcessBuilder(exe_path, write_meta, url);
        }
        if (!(id.equals("")) && !(pass.equals(""))) {
            String usr_name = "username=" + id;
            String pass_name = "password=" + pass;

            pb = new ProcessBuilder(exe_path, "-o", usr_name, "-o", pass_name, write_meta, url);
        }
        // An empty write_meta is left out: gallery-dl reports it as an unsupported URL.
        if (write_meta.equals("")) {
            pb.command().remove("");
        }

        pb = pb.redirectErrorStream(true);

        process = pb.start();

        //コマンドの結果出力を取得
        InputStream is = process.getInputStream();

        // Read as UTF-8 so non-ASCII file names in the output reach the path building below
        // intact.
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        String line = "";

        cancel = false;

        while ((line = br.readLine()) != null) {

            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

                return;
            }

            if (cancel) {
                is.close();
                br.close();
                process.destroy();
                return;
            }

//取得したファイル名を読み取って
            reg_bool_class ins9 = new reg_bool_class();

            // Each output line is treated as a possible downloaded file path; its side file is the
            // same text plus ".json", with every ">" removed.
            String json_get = line + ".json";
            json_get = json_get.replace(">", "");

            //コマンドプロンプトがある場所のカレントディレクトリ
            String cd = new File(".").getAbsoluteFile().getParent();

            // The replace order matters. With cd "/app" and line "# ./gallery-dl/s/1.jpg", the
            // first replace gives "/app# /gallery-dl/s/1.jpg" and the second gives
            // "/app/gallery-dl/s/1.jpg" (on Windows the same with "\").
            String jpg_path = cd + line;
            jpg_path = jpg_path.replace("." + File.separator + "gallery-dl", File.separator + "gallery-dl");
            jpg_path = jpg_path.replace("# " + File.separator + "gallery-dl", File.separator + "gallery-dl");

            // json_path goes through the same two replacements as jpg_path.
            String json_path = cd + json_get;
            json_path = json_path.replace("." + File.separator + "gallery-dl", File.separator + "gallery-dl");
            json_path = json_path.replace("# " + File.separator + "gallery-dl", File.separator + "gallery-dl");

            // jCheckBox5 writes EXIF only for lines matching the jpg/jpeg pattern and only when
            // the JSON file exists. exif catches its own errors, so a bad JSON file does not stop
            // the loop.
            if (NewJFrame.jCheckBox5.isSelected()) {

                //jpgの場合だけjsonからexifを書き込む
                Boolean jpg_bool = ins9.reg_bool(line, ".(jpg|jpeg)");
                if (jpg_bool) {
                    File file = new File(json_path);

                    if (file.exists()) {
                        exif(json_path, jpg_path);
                    }
                }
            }

            //jsonファイルを削除する
            if (NewJFrame.jCheckBox3.isSelected()) {

                // Deletion runs after the EXIF step, so the JSON file is still present when exif
                // reads it.
                File file = new File(json_path);

                if (file.exists()) {

                    file.delete();
                }

            }

            // The line is shown only after the EXIF and deletion work for that file is done.
            ins2.mes_sub(line + System.getProperty("line.separator"));

            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

            }
        }
        process.waitFor();

        is.close();
        br.close();
        process.destroy();

    }

    /**
     * Follows the same flow as you_get_sub, with the path from jTextField5 and UTF-8 output; it is
     * static, so it needs no down_class instance.
     */
    public static void vanilla_clipper_sub(String url) throws IOException, InterruptedException, Exception {

        if (NewJFrame.main_roop_flag == false) {
            return;
        }

        Process process;

        String exe_path = NewJFrame.jTextField5.getText();

        if (NewJFrame.jRadioButton30.isSelected()) {
            //windowsのみ

            String os_name = System.getProperty("os.name").toLowerCase();

            reg_bool_class ins91 = new reg_bool_class();
            Boolean os_bool = ins91.reg_bool(os_name, "windows");

            if (!os_bool) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(os_name + ":windowsでないです。「多重開始時の動作」の「複数同時実行」はwindowsしか使えません。");
                ins2.mes_sub(os_name + "「多重開始時の動作」の「スルー」か「キューに入れる」をチェックしてください。");

            }

// ProcessBuilderオブジェクト。まだコマンドは入ってない

            ProcessBuilder pb = null;

            try {
                // 2)プロセスの実行

                pb = new ProcessBuilder("cmd", "/C", "start", exe_path, quote_cmd_arg(url));

                pb.start();

            } catch (Exception e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());

            }
            return;
        }
        mes_class ins2 = new mes_class();

        mes_class ins = new mes_class();

        ins.mes_sub(url + "を取得してます。");
        ProcessBuilder pb = new ProcessBuilder(exe_path, url);

        pb = pb.redirectErrorStream(true);

        process = pb.start();

//コマンドの結果出力を取得
        InputStream is = process.getInputStream();
// BufferedReaderオブジェクト
// new InputStreamReaderで文字コード指定可能

        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        String line = "";

        cancel = false;

        while ((line = br.readLine()) != null) {

            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

                return;
            }

            if (cancel) {
                is.close();
                br.close();
                process.destroy();
                return;
            }

            ins2.mes_sub(line + System.getProperty("line.separator"));

            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

            }

        }
        process.waitFor();

        is.close();
        br.close();
        process.destroy();
    }

    /**
     * Static runner for the program at jTextField3 that always passes "--no-compress-json". It
     * uses each output line to find a downloaded .jpg together with its .json and .txt companions.
     */
    public static void instaloader_sub(String url) throws IOException, InterruptedException, Exception {

        if (NewJFrame.main_roop_flag == false) {
            return;
        }
        String write_meta;
        // This is the reverse of gallery_dl_sub: with jCheckBox2 selected no option is passed,
        // otherwise "--no-metadata-json" is added.
        if (NewJFrame.jCheckBox2.isSelected()) {
            write_meta = "";
        } else {
            write_meta = "--no-metadata-json";
        }
        Process process;

        String exe_path = NewJFrame.jTextField3.getText();
        if (NewJFrame.jRadioButton30.isSelected()) {
            //windowsのみ

            String os_name = System.getProperty("os.name").toLowerCase();

            reg_bool_class ins91 = new reg_bool_class();
            Boolean os_bool = ins91.reg_bool(os_name, "windows");

            if (!os_bool) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(os_name + ":windowsでないです。「多重開始時の動作」の「複数同時実行」はwindowsしか使えません。");
                ins2.mes_sub(os_name + "「多重開始時の動作」の「スルー」か「キューに入れる」をチェックしてください。");

            }

            // ProcessBuilderオブジェクト。まだコマンドは入ってない
            ProcessBuilder pb = null;
            try {
                // 2)プロセスの実行

                pb = new ProcessBuilder("cmd", "/C", "start", exe_path, "--no-compress-json", write_meta, quote_cmd_arg(url));
                // An empty write_meta is left out: instaloader stops on an empty argument.
                if (write_meta.equals("")) {
                    pb.command().remove("");
                }

                // The started process is neither read nor waited for; the method returns right
                // after.
                process = pb.start();

            } catch (Exception e) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(e.toString());

            }
            return;
        }
        mes_class ins2 = new mes_class();

        mes_class ins = new mes_class();

        ins.mes_sub(url + "を取得してます。");
        ProcessBuilder pb = new ProcessBuilder(exe_path, "--no-compress-json", write_meta, url);
        // An empty write_meta is left out: instaloader stops on an empty argument.
        if (write_meta.equals("")) {
            pb.command().remove("");
        }

        pb = pb.redirectErrorStream(true);
        process = pb.start();

        //コマンドの結果出力を取得
        InputStream is = process.getInputStream();
        // BufferedReaderオブジェクト
        // new InputStreamReaderで文字コード指定可能
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String line = "";

        cancel = false;
        while ((line = br.readLine()) != null) {

            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

                return;
            }

            if (cancel) {
                is.close();
                br.close();
                process.destroy();
                return;
            }

            //取得したファイル名を読み取って
            reg_bool_class ins9 = new reg_bool_class();

            String json_get = "";
            String txt_get = "";
            String jpg_get_path = "";

            reg_chu_class ins4 = new reg_chu_class();

            try {

                // reg_chu pulls a .jpg path out of the line. If it throws, the message is shown
                // and jpg_get_path stays "", so all three paths below become the working directory
                // plus a separator.
                jpg_get_path = ins4.reg_chu(line, "([\\w/:%#\\$&\\?\\(\\)~\\.=\\+\\-]+.jpg)");

            } catch (Exception e) {
                mes_class ins12 = new mes_class();
                ins12.mes_sub(e.toString());

            }
            json_get = jpg_get_path;
            txt_get = jpg_get_path;

            // Companion names come from swapping the extension, so "p/a.jpg" gives "p/a.json" and
            // "p/a.txt"; replace changes every ".jpg" in the string.
            json_get = json_get.replace(".jpg", ".json");
            txt_get = txt_get.replace(".jpg", ".txt");

            //コマンドプロンプトがある場所のカレントディレクトリ
            String cd = new File(".").getAbsoluteFile().getParent();

            // Unlike gallery_dl_sub, a separator is inserted between the working directory and the
            // extracted relative path.
            String jpg_path = cd + File.separator + jpg_get_path;

            String json_path = cd + File.separator + json_get;

            String txt_path = cd + File.separator + txt_get;

            //**ここにexif書き込み**
            if (NewJFrame.jCheckBox5.isSelected()) {

                // EXIF needs the .jpg match, the .json file and the .txt file all present; the
                // caption text is read from the .txt through json_read.insta.
                Boolean jpg_bool = ins9.reg_bool(line, ".jpg");

                if (jpg_bool) {

                    File file = new File(json_path);

                    if (file.exists()) {

                        File file3 = new File(txt_path);

                        if (file3.exists()) {

                            String text_st = json_read.insta(txt_path);

                            // The EXIF name field is the page URL unless jRadioButton5 selects the
                            // fixed "instagram".
                            String name=url;
                            if(NewJFrame.jRadioButton5.isSelected()){
                                name="instagram";
                            }

                            String hash_tag = "";
                            try {
                                //ハッシュタグの取得
                                hash_tag = ins4.reg_chu(text_st, "(#.*)");

                            } catch (Exception e) {
                                mes_class ins12 = new mes_class();
                                ins12.mes_sub(e.toString());

                            }

                            // Turns the extracted tag run into a semicolon list: "#a #b" becomes
                            // "#a;b" and then "a;b".
                            hash_tag = hash_tag.replace(" #", ";");
                            hash_tag = hash_tag.replace("#", "");

                            //本文の取得
                            String title = text_st;

                            //#を消す
                            title = title.replaceAll("#.*", "");

                            try {

                                exif_write ins20 = new exif_write();

                                // The title is the caption with everything from the first # to the
                                // end of that line removed, since . does not match line breaks;
                                // "hi #a #b" gives "hi ". Failures here are only printed to
                                // standard output, not shown.
                                ins20.exif_write(jpg_path, name, hash_tag, title, text_st);
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }

                        }
                    }
                }

            }

            //jsonファイルを削除する
            if (NewJFrame.jCheckBox3.isSelected()) {

                // jCheckBox3 deletes both the .json and the .txt, after the EXIF step has read
                // them.
                File file = new File(json_path);

                if (file.exists()) {

                    file.delete();
                }
                file = new File(txt_path);

                if (file.exists()) {

                    file.delete();
                }

            }

            ins2.mes_sub(line + System.getProperty("line.separator"));
            if (NewJFrame.main_roop_flag == false) {
                is.close();
                br.close();
                process.destroy();

            }
        }
        process.waitFor();

        is.close();
        br.close();
        process.destroy();
    }

    //cmdの特殊文字(&、|など)が解釈されないようにURLを引用符で囲む
    private static String quote_cmd_arg(String s) {
        // Wraps the text in double quotes and turns any inner quote into %22 so it cannot end the
        // quoting early: a&b becomes "a&b", and a"b becomes "a%22b".
        return "\"" + s.replace("\"", "%22") + "\"";
    }

    /**
     * Reads the JSON side file and picks a json_read writer by its "category" text. pixiv,
     * danbooru, nhentai and hitomi have their own writers; gelbooru shares danbooru's, and
     * safebooru and e-hentai.org share konachan's. Every other value goes to other. A missing
     * "category" makes node.get return null, so asText throws; that and any read error are shown
     * through mes_sub and nothing is written.
     */
    private void exif(String json_path, String jpg_path) {
        ObjectMapper mapper = new ObjectMapper();

        //インスタンス化
        json_read ins201 = new json_read();

        JsonNode node = null;
        try {
            node = mapper.readTree(new File(json_path));
            String sitename = node.get("category").asText();

            if (sitename.equals("pixiv")) {
                ins201.pixiv(node, jpg_path);
            } else if (sitename.equals("danbooru")) {
                ins201.danbooru(node, jpg_path);
            } else if (sitename.equals("gelbooru")) {
                //gelbooruの場合
                //danbooruとほぼ同じ
                ins201.danbooru(node, jpg_path);
            } else if (sitename.equals("konachan")) {
                //konachanの場合
                ins201.konachan(node, jpg_path);

            } else if (sitename.equals("safebooru")) {
                //safebooruの場合
                //konachanとほぼ同じ
                ins201.konachan(node, jpg_path);

            } else if (sitename.equals("e-hentai.org")) {

                //konachanとほぼ同じ
                ins201.konachan(node, jpg_path);

            } else if (sitename.equals("nhentai")) {

                ins201.nhentai(node, jpg_path);
            } else if (sitename.equals("hitomi")) {
                ins201.hitomi(node, jpg_path);
            } else {
                ins201.other(node, jpg_path);

            }
        } catch (Exception e) {

            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());

        }
    }

    /**
     * Looks for a date under "created_at", then "create_date", then "date", taking the first
     * non-empty one. A missing key gives a null node whose use throws; the exception is printed
     * and date_st stays empty. Without a date, or without the .jpg file, nothing changes.
     * Otherwise the parsed time becomes the file's last-modified time, and a parse failure is only
     * printed.
     */
    private void timestamp(String json_path, String jpg_path) {

        ObjectMapper mapper = new ObjectMapper();

        SimpleDateFormat sdf;

        String date_st = "";

        JsonNode node = null;
        // If reading fails, node stays null and each get below throws and is caught, so the method
        // ends at the empty-date return.
        try {

            node = mapper.readTree(new File(json_path));

        } catch (Exception e) {
            System.out.println(e.toString());

        }

        try {
            date_st = node.get("created_at").asText();

        } catch (Exception e) {
            System.out.println(e.toString());

        }

        if (date_st.equals("")) {
            try {
                date_st = node.get("create_date").asText();

            } catch (Exception e) {
                System.out.println(e.toString());

            }
        }
        if (date_st.equals("")) {
            try {
                date_st = node.get("date").asText();

            } catch (Exception e) {
                System.out.println(e.toString());

            }
        }

        if (date_st.equals("")) {
            return;
        }

        //作成日時

        File file = new File(jpg_path);

        if (file.exists()) {
            Date date = null;
            try {
                sdf = new SimpleDateFormat(date_st, Locale.ENGLISH);
                date = sdf.parse(date_st);
                long millisec = date.getTime();
                file.setLastModified(millisec);

            } catch (Exception e) {
                System.out.println(e.toString());

            }

        }
    }
}
