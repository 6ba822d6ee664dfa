/*
 * Runs whole downloads through the window's static controls and checks the results on disk. A
 * local HTTP server serves a small JPEG, a movie file and a two-line page; other tests pass small
 * shell scripts as the tool path to print paths or record arguments. Each test opens a frame, sets
 * controls on the event thread through edt, calls start, then checks the files in the working
 * directory, the log text and EXIF tags read back with Commons Imaging.
 */
package main_p;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.MicrosoftTagConstants;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import static main_p.test_support.*;
import static org.junit.jupiter.api.Assertions.*;

class DownloadTest {

    /**
     * Shared by all tests: started once before them and stopped once after them.
     */
    static HttpServer server;
    static String base;
    static byte[] jpeg;

    @BeforeAll
    static void serve() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new BufferedImage is all black; ImageIO encodes it into a valid JPEG that the EXIF
        // code can rewrite and that tests copy into place.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        jpeg = out.toByteArray();
        Map<String, byte[]> pages = Map.of("/a.jpg", jpeg, "/v.mp4", "movie".getBytes(), "/ok", "line1\nline2".getBytes());
        // Port 0 lets the OS pick a free port, bound to loopback only; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = pages.getOrDefault(ex.getRequestURI().getPath(), "no".getBytes());
            // Unknown paths get the body "no" with status 404; web_get_returns_the_page_or_empty
            // relies on this to get an empty result.
            ex.sendResponseHeaders(pages.containsKey(ex.getRequestURI().getPath()) ? 200 : 404, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static TiffImageMetadata exif(String path) throws Exception {
        // The cast assumes the file is a JPEG; getExif gives the TIFF-style EXIF directory whose
        // fields are read as strings.
        return ((JpegImageMetadata) Imaging.getMetadata(new File(path))).getExif();
    }

    @Test
    void gallery_dl_writes_exif_from_its_metadata_and_deletes_the_json() throws Exception {
        open();
        edt(() -> {
            NewJFrame.jCheckBox2.setSelected(true);
            NewJFrame.jCheckBox5.setSelected(true);
            NewJFrame.jCheckBox3.setSelected(true);
            NewJFrame.jTextField1.setText(base + "/a.jpg");
        });
        start();
        String jpg = "gallery-dl/directlink/127.0.0.1:" + server.getAddress().getPort() + "__a.jpg";
        // The log must name the saved file with a leading ./ as well.
        assertTrue(log().contains("./" + jpg), log());
        assertNotNull(exif(jpg).getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPTITLE));
        // With write-metadata, Exif and json removal all ticked, the title comes from the sidecar
        // and the sidecar is then gone.
        assertFalse(new File(jpg + ".json").exists());
    }

    @Test
    void exif_comes_from_each_site_reader() throws Exception {
        // Worked cases: array tags give a trailing semicolon ("a;b;"), space-separated tags do not
        // ("x;y"), and the untitled row falls back to the author, so its title is W.
        String[][] cases = {
            // name, json, title, author, keywords, comment
            {"pixiv", "{\"category\":\"pixiv\",\"title\":\"T\",\"user\":{\"name\":\"U\"},\"caption\":\"C\",\"tags\":[\"a\",\"b\"]}", "T", "U", "a;b;", "C"},
            {"danbooru", "{\"category\":\"danbooru\",\"source\":\"S\",\"tag_string\":\"x y\"}", "S", "", "x;y", ""},
            {"konachan", "{\"category\":\"konachan\",\"author\":\"A\",\"tags\":\"p q\"}", "konachan", "A", "p;q", ""},
            {"nhentai", "{\"category\":\"nhentai\",\"artist\":\"N\",\"tags\":\"m n\",\"title_en\":\"E\",\"title\":\"X\"}", "E", "N", "m;n", ""},
            {"hitomi", "{\"category\":\"hitomi\",\"title\":\"H\",\"tags\":[\"t1\"],\"characters\":[\"c1\"]}", "H", "", "t1;c1;", ""},
            {"other", "{\"category\":\"foo\",\"title\":\"O\",\"author\":\"W\",\"tags\":\"u v\"}", "O", "W", "u;v", ""},
            {"other-untitled", "{\"category\":\"foo\",\"author\":\"W\"}", "W", "W", "", ""},
        };
        // stands for gallery-dl: prints the path of the file named by the URL's last segment
        String tool = script("fake-gallery-dl", "for a; do u=$a; done; echo \"./gallery-dl/t/${u##*/}.jpg\"");
        Files.createDirectories(Path.of("gallery-dl/t"));
        StringBuilder list = new StringBuilder();
        for (String[] c : cases) {
            Files.write(Path.of("gallery-dl/t/" + c[0] + ".jpg"), jpeg);
            Files.writeString(Path.of("gallery-dl/t/" + c[0] + ".jpg.json"), c[1]);
            list.append("http://site.test/").append(c[0]).append("\n");
        }
        open();
        edt(() -> {
            NewJFrame.jTextField4.setText(tool);
            NewJFrame.jCheckBox5.setSelected(true);
            NewJFrame.jCheckBox9.setSelected(true);
            // trim drops the last newline, so the list holds exactly seven lines.
            NewJFrame.jTextArea2.setText(list.toString().trim());
        });
        start();
        for (String[] c : cases) {
            TiffImageMetadata exif = exif("gallery-dl/t/" + c[0] + ".jpg");
            assertEquals(c[2], exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPTITLE), c[0]);
            assertEquals(c[3], exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPAUTHOR), c[0]);
            assertEquals(c[4], exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPKEYWORDS), c[0]);
            assertEquals(c[5], exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPCOMMENT), c[0]);
            // The subject tag is expected to repeat the title.
            assertEquals(c[2], exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPSUBJECT), c[0]);
        }
    }

    @Test
    void login_passes_the_host_file_credentials() throws Exception {
        // The script writes each argument it receives on a line of its own into login-args.txt.
        String tool = script("fake-login", "printf '%s\\n' \"$@\" > login-args.txt");
        // Named after the URL's host plus .txt: user name on the first line, password on the
        // second.
        Files.writeString(Path.of("login.test.txt"), "user\npass\n");
        open();
        edt(() -> {
            NewJFrame.jTextField4.setText(tool);
            NewJFrame.jCheckBox1.setSelected(true);
            NewJFrame.jTextField1.setText("http://login.test/x");
        });
        start();
        // The two -o pairs must come first, with the password shown as **** in the log.
        assertTrue(read("login-args.txt").startsWith("-o\nusername=user\n-o\npassword=pass\n"), read("login-args.txt"));
        assertTrue(log().contains("id:user pass:****"));

        // a file with the user name alone downloads without credentials
        Files.writeString(Path.of("login.test.txt"), "user\n");
        start();
        String args = read("login-args.txt");
        // Without a password line, no -o argument may appear and the URL is still the last
        // argument.
        assertTrue(args.endsWith("http://login.test/x\n") && !args.contains("-o"), args);
    }

    @Test
    void a_failed_exif_write_keeps_the_image() throws Exception {
        Files.write(Path.of("keep.jpg"), jpeg);
        // A directory sits where the copy file would go, so writing the copy fails; the original
        // bytes must come through unchanged.
        Files.createDirectories(Path.of("keep.jpgcopy")); // the copy can't be written
        new exif_write().exif_write("keep.jpg", "a", "b", "c", "d");
        assertArrayEquals(jpeg, Files.readAllBytes(Path.of("keep.jpg")));
    }

    @Test
    void instaloader_profile_and_tag_get_exif_from_the_caption() throws Exception {
        // The environment variable names the folder the test fills with one profile and one
        // hashtag download.
        Path site = Path.of(System.getenv("INSTALOADER_SITE"));
        for (String target : new String[]{"alice", "#cat"}) {
            Files.createDirectories(site.resolve(target));
            Files.write(site.resolve(target + "/p.jpg"), jpeg);
            // This caption should give the title hello and the keywords cat;dog.
            Files.writeString(site.resolve(target + "/p.txt"), "hello #cat #dog\n");
            site.resolve(target + "/p.jpg").toFile().setLastModified(1704164645000L);
        }
        open();
        edt(() -> {
            NewJFrame.jRadioButton3.setSelected(true);
            NewJFrame.jCheckBox2.setSelected(true);
            NewJFrame.jCheckBox5.setSelected(true);
            NewJFrame.jCheckBox3.setSelected(true);
            NewJFrame.jTextField1.setText("https://www.instagram.com/alice/");
        });
        start();
        edt(() -> {
            // With the hashtag switch on, the tag URL is expected to produce files under the #cat
            // folder.
            NewJFrame.jRadioButton5.setSelected(true);
            NewJFrame.jTextField1.setText("https://www.instagram.com/explore/tags/cat/");
        });
        start();
        // The expected author is the profile name for a profile and instagram for a tag.
        for (String[] c : new String[][]{{"alice", "alice"}, {"#cat", "instagram"}}) {
            String stem = c[0] + "/2024-01-02_03-04-05_UTC";
            TiffImageMetadata exif = exif(stem + ".jpg");
            // trim lets the title keep surrounding whitespace.
            assertEquals("hello", exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPTITLE).trim());
            assertEquals("cat;dog", exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPKEYWORDS));
            assertEquals(c[1], exif.getFieldValue(MicrosoftTagConstants.EXIF_TAG_XPAUTHOR));
            assertFalse(new File(stem + ".json").exists());
            // Both the .json and the caption .txt must be removed after the EXIF write.
            assertFalse(new File(stem + ".txt").exists());
        }
    }

    @Test
    void you_get_and_vanilla_clipper_download_the_file() throws Exception {
        open();
        for (javax.swing.JRadioButton tool : new javax.swing.JRadioButton[]{NewJFrame.jRadioButton2, NewJFrame.jRadioButton15}) {
            // Deleted before each pass, so the second tool cannot pass on the file left by the
            // first.
            new File("v.mp4").delete();
            edt(() -> {
                tool.setSelected(true);
                NewJFrame.jTextField1.setText(base + "/v.mp4");
            });
            start();
            assertEquals("movie", read("v.mp4"));
            assertTrue(log().contains(tool.getText() + ": saved v.mp4"), log());
        }
    }

    @Test
    void several_at_once_starts_the_tool_through_cmd_and_returns() throws Exception {
        new File("cmd-arg.txt").delete();
        // Sleeps two seconds before recording its first argument, so a start that waited for it
        // would find the file already written.
        String tool = script("slow-tool", "sleep 2; echo \"$1\" > cmd-arg.txt");
        open();
        edt(() -> {
            NewJFrame.jRadioButton30.setSelected(true);
            NewJFrame.jRadioButton2.setSelected(true);
            NewJFrame.jTextField2.setText(tool);
            // The & must reach the tool inside a single argument rather than splitting the
            // command.
            NewJFrame.jTextField1.setText("http://a.test/?x=1&y=2");
        });
        start();
        // start has returned while the script still sleeps, so nothing has been recorded yet.
        assertEquals("", read("cmd-arg.txt"));
        waitFor("tool ran", () -> new File("cmd-arg.txt").length() > 0);
        assertEquals("http://a.test/?x=1&y=2\n", read("cmd-arg.txt"));
    }

    @Test
    void url_txt_holds_each_url_once() throws Exception {
        new File("url.txt").delete();
        open();
        edt(() -> {
            // The command true exits at once with no output, so only the url.txt handling is
            // tested.
            NewJFrame.jTextField4.setText("true");
            NewJFrame.jCheckBox11.setSelected(true);
            NewJFrame.jTextField1.setText("http://a.test/1");
        });
        start();
        start();
        // Two runs with the same URL must still leave a single line.
        assertEquals("http://a.test/1\n", read("url.txt"));
    }

    @Test
    void web_get_returns_the_page_or_empty() {
        // The shared run flag is set to true before calling web_get, as it is during a run.
        NewJFrame.main_roop_flag = true;
        // Lines come back joined with a newline after each one, the last included; a 404 gives an
        // empty string.
        assertEquals("line1\nline2\n", new web_get_class().web_get(base + "/ok"));
        assertEquals("", new web_get_class().web_get(base + "/missing"));
    }
}
