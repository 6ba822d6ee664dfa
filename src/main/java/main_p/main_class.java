/*
 * Runs one download session on a background thread, driven by static controls and flags on
 * NewJFrame. Each line of the list area, or else the single URL field, is passed to main_sub, and
 * queued URLs are then drained until the queue is empty. main_roop_flag is the stop signal checked
 * between items and inside main_sub; end_flag is raised when the session ends.
 */
package main_p;

class main_class extends Thread
{
	@Override
	public void start()
	{
		super.start();
	}
	@Override
	public void run()
	{
		NewJFrame.main_roop_flag=true;
		NewJFrame.end_flag=false;
				
				set_text ins_25=new set_text();
				ins_25.set_text(3,"");//mainスレッド起動
				if(NewJFrame.jCheckBox9.isSelected()==true){
					mes_class ins2=new mes_class();ins2.mes_sub("URLリストを一括ダウンロードします。");
					// An empty list still splits into one empty line, but with the flag cleared
					// the loop breaks before handling it.
					if(NewJFrame.jTextArea2.getText().equals("")){
						ins2.mes_sub("URLリストが空です。");
						NewJFrame.main_roop_flag=false;
					}
					String list_st=NewJFrame.jTextArea2.getText();
					String key_lists[]=list_st.split("\\n");
					if(NewJFrame.jCheckBox13.isSelected()==true){//プログレスバー
						prog_class ins21=new prog_class();ins21.prog2(2, key_lists.length);
						ins21.prog2(0,0);
						ins_25.set_text(0,String.valueOf(key_lists.length));//最大値
					}
					for(int i=0;i<key_lists.length;i++){//リストセット
						if(NewJFrame.jCheckBox13.isSelected()==true){
							prog_class ins21=new prog_class();ins21.prog2(1,i+1);//プログレスバー現在値
							ins_25.set_text(1,String.valueOf(i+1));
						}
						if(NewJFrame.main_roop_flag==false){
							break;
						}
						main_sub(key_lists[i]);
						if(NewJFrame.main_roop_flag==false){//停止されたら抜ける
							break;
						}
				}	
			}
				if(NewJFrame.jCheckBox9.isSelected()==false){
					String url = NewJFrame.jTextField1.getText();// テキストフィールド1のテキストを取得
					if(url.isEmpty() == true){// テキストが空の場合
						mes_class ins17=new mes_class();ins17.mes_sub("URLが空です。");
						// This return skips queue processing; no run is going any more.
						NewJFrame.end_flag=true;
						return;// なにもしない
					}
					main_sub(url);
				}
						do{
							if(!NewJFrame.queue.isEmpty()){
								mes_class ins3=new mes_class();
								try{
								ins3.mes_sub("キューを処理します。処理数："+String.valueOf(NewJFrame.queue.size()));
							}catch(Exception e) {mes_class ins2=new mes_class();ins2.mes_sub(e.toString());
							}//処理数表示
								// poll shrinks the queue while i grows, so one pass handles about
								// half the entries; e.g. with 4 queued it handles 2 and stops at
								// i=2, size 2. The outer do-while repeats until all are taken.
								for(int i=0;i<NewJFrame.queue.size();i++){
									String queue_url;
									queue_url= NewJFrame.queue.poll();
									main_sub(queue_url);
									// poll has already taken this URL, so this removes one further
									// equal entry if present, and a URL queued twice is handled
									// once.
									NewJFrame.queue.remove(queue_url);
									if(NewJFrame.queue.isEmpty()){
										break;
									}
								}
							}
						}while(!NewJFrame.queue.isEmpty());
				mes_class ins2=new mes_class();ins2.mes_sub("終わりました。");
				NewJFrame.end_flag=true;
}
	private void main_sub(String str_set_url){
		String url;
		if(NewJFrame.jCheckBox11.isSelected()==true){
			write_text.write_id(str_set_url);
		}
		NewJFrame.open_url=str_set_url;
		url=str_set_url;
		// After a stop, this is skipped, so any queue entries left are drained without being
		// processed.
		if(NewJFrame.main_roop_flag==true){
			// The first selected downloader radio button in this order decides the branch; if none
			// of the four is selected, nothing is downloaded.
			if(NewJFrame.jRadioButton1.isSelected() == true){//gallery-dl
				down_class ins15=new down_class();
				try {						
					ins15.gallery_dl_sub(url);
				} catch (Exception ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
				}
				
				return;
			}else if(NewJFrame.jRadioButton2.isSelected() == true){//you-get
				down_class ins15=new down_class();
				try {						
					ins15.you_get_sub(url);
				} catch (Exception ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
				}
				
				return;
			}else{System.out.println("aaa");
				// Strips the URL prefixes and every slash, e.g. .../explore/tags/cat/ becomes cat,
				// or #cat when jRadioButton5 is selected.
				if(NewJFrame.jRadioButton3.isSelected() == true){//instaloader
					url = url.replace("https://www.instagram.com/explore/tags/","");
					url = url.replace("https://www.instagram.com/","");
					url = url.replace("/","");
					if(NewJFrame.jRadioButton5.isSelected() == true){
						url = url.replace("#","");
						url="#"+url;
					}
					try {
						down_class.instaloader_sub(url);
					} catch (Exception ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
					}
				}else if(NewJFrame.jRadioButton15.isSelected() == true){//vanilla_clipper
					try {
						down_class.vanilla_clipper_sub(url);
					} catch (Exception ex) {mes_class ins2=new mes_class();ins2.mes_sub(ex.toString());
					}
				}
			}
		}
	}
}
