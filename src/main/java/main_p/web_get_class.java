/*
 * Fetches a URL with an HTTP GET and returns the response body as UTF-8 text, with each line
 * ending in a newline. Both the connect and read timeouts are 60 seconds, and the request sends a
 * browser User-Agent. The method returns an empty string when the status is not 200 or when
 * NewJFrame.main_roop_flag is cleared mid-read. It returns null after any exception, or for a 200
 * response with an empty body.
 */
package main_p;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class web_get_class {

    public String web_get(String STR_URL) {
        String web_st = null;
        HttpURLConnection conn = null;

        try {
            //接続
            URL url = new URL(STR_URL);
            conn = (HttpURLConnection) url.openConnection();

            //リクエスト
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:38.0) Gecko/20100101 Firefox/38.0");

            // レスポンス受信(statusCode取得)
            int httpStatusCode = conn.getResponseCode();
            if (httpStatusCode != HttpURLConnection.HTTP_OK) { // http接続失敗してたら
                Map<String, List<String>> headers = conn.getHeaderFields();
                // HttpURLConnection stores the status line under the null key, for example
                // "HTTP/1.1 404 Not Found". That line is shown together with the URL.
                List<String> status = headers.get(null);
                String status_st = status.get(0);
                mes_class ins2 = new mes_class();
                ins2.mes_sub(status_st + ":" + STR_URL);
                return "";
            }

            // stream取り出し、
            // コンテンツデータ取得
            InputStreamReader isr = new InputStreamReader(conn.getInputStream(), "utf-8");
            BufferedReader br = new BufferedReader(isr);

            String line = null;
            while (null != (line = br.readLine())) {
                // A stop request checked between lines abandons the partial body, and an empty
                // string is returned.
                if (NewJFrame.main_roop_flag == false) {
                    br.close();
                    web_st = "";
                    break;
                }

                // Lines are rejoined with \n whatever the server's line endings were. For example,
                // a body of a\r\nb comes back as a\nb\n.
                web_st = (web_st == null ? "" : web_st) + line + "\n";
            } // while
            br.close();
            return web_st;

        } catch (FileNotFoundException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } catch (ProtocolException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } catch (MalformedURLException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } catch (IOException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } catch (Exception e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } finally {
            // Every path, a failed read included, disconnects here; that also closes the stream and
            // socket.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Reached only after an exception was caught, so web_st is still null or holds a partial
        // body.
        return web_st;
    }

}
