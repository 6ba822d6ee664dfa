/*
 * Worker thread that downloads one URL with the downloader chosen in the GUI and then works
 * through NewJFrame.queue until it is empty. It shares the static flags with other classes. It
 * sets end_flag false while running and true when finished, which is what timer_task checks to
 * decide between starting a new download and queueing. The radio buttons jRadioButton1, 2, 3 and
 * 15 pick gallery-dl, you-get, instaloader or vanilla-clipper through down_class. Each URL,
 * whether first or queued, goes through the same dispatch.
 */
package main_p;

class single_down extends Thread {

    @Override
    public void start() {
        super.start();
    }

    public void run() {
        single_main();
    }

    private void single_main() {
        // main_roop_flag is reset to true so that a stop requested during an earlier run does not
        // cut this one short. Setting end_flag to false marks the worker as busy.
        NewJFrame.main_roop_flag = true;
        NewJFrame.end_flag = false;
        // The URL is read once from the drag-and-drop holder. Later changes to that field do not
        // affect this run.
        String url = d_and_d_class.d_d_movie_url;
        if (NewJFrame.jRadioButton1.isSelected() == true) {
            down_class ins15 = new down_class();
            try {
                ins15.gallery_dl_sub(url);
            } catch (Exception ex) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }
        }
        if (NewJFrame.jRadioButton2.isSelected() == true) {
            down_class ins15 = new down_class();
            try {
                ins15.you_get_sub(url);
            } catch (Exception ex) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }
        }
        if (NewJFrame.jRadioButton3.isSelected() == true) {
            url = url.replace("https://www.instagram.com/explore/tags/", "");
            url = url.replace("https://www.instagram.com/", "");
            url = url.replace("/", "");
            if (NewJFrame.jRadioButton5.isSelected()) {
                // Any # already present is stripped first so the prefix is never doubled.
                url = url.replace("#", "");
                url = "#" + url;//タグで指定
            }

            try {
                down_class.instaloader_sub(url);
            } catch (Exception ex) {
            mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }
        }
        if (NewJFrame.jRadioButton15.isSelected() == true) {
            try {
                down_class.vanilla_clipper_sub(url);
            } catch (Exception ex) {
            mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }
        }

        // Each pass of the outer loop drains what it can. The loop then checks the queue again, so
        // URLs added during a download are still processed before the thread ends.
        while (true) {

            if (!NewJFrame.queue.isEmpty()) {
                mes_class ins = new mes_class();
                ins.mes_sub("キューを処理します。処理数：" + String.valueOf(NewJFrame.queue.size()));

                // The loop compares i with a size that shrinks after each poll. With 3 items, one
                // pass handles only 2 of them, and the outer while handles the rest.
                for (int i = 0; i < NewJFrame.queue.size(); i++) {
                    String queue_url = NewJFrame.queue.poll();
                    queue_single_main(queue_url);
                    NewJFrame.queue.remove(queue_url);
                    // Leaves the inner loop once the queue is empty or main_roop_flag has been
                    // cleared.
                    if (NewJFrame.main_roop_flag && !NewJFrame.queue.isEmpty()) {
                        continue;
                    } else {
                        break;
                    }
                }
                if (NewJFrame.queue.isEmpty()) {
                    break;
                }

            } else {
                break;
            }
        }//while　キュー最後まで消化したらキューがあるか再チェック再DLするか　Trueリピート
        // Setting this back to true tells timer_task that the next copied URL may start a new
        // worker.
        NewJFrame.end_flag = true;
        mes_class ins2 = new mes_class();
        ins2.mes_sub("終わりました。");
    }

    /**
     * Uses the same per-downloader dispatch as the first URL, including the Instagram trimming,
     * but does not touch the run flags.
     */
    private void queue_single_main(String url) {

        if (NewJFrame.jRadioButton1.isSelected() == true) {
            down_class ins15 = new down_class();
            try {
                ins15.gallery_dl_sub(url);
            } catch (Exception ex) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }
        }
        if (NewJFrame.jRadioButton2.isSelected() == true) {
            down_class ins15 = new down_class();
            try {
                ins15.you_get_sub(url);
            } catch (Exception ex) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }
        }
        if (NewJFrame.jRadioButton3.isSelected() == true) {
            url = url.replace("https://www.instagram.com/explore/tags/", "");
            url = url.replace("https://www.instagram.com/", "");
            url = url.replace("/", "");
            if (NewJFrame.jRadioButton5.isSelected()) {
                url = url.replace("#", "");
                url = "#" + url;//タグで指定
            }
            try {
                down_class.instaloader_sub(url);
            } catch (Exception ex) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }
        }

        if (NewJFrame.jRadioButton15.isSelected() == true) {

            try {
                down_class.vanilla_clipper_sub(url);
            } catch (Exception ex) {
                mes_class ins2 = new mes_class();
                ins2.mes_sub(ex.toString());
            }

        }

    }

}
