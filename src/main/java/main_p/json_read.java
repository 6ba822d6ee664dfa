/*
 * Turns one JSON metadata record into the XP tags of a JPEG. Each public instance method reads the
 * fields its source format uses, builds a semicolon-separated tag string, and passes author, tags,
 * title and caption to exif_write. Every field read sits in its own try: when JsonNode.get returns
 * null for a missing field, the exception is printed and that value stays "". readAll and insta
 * are static helpers that load a text file into one string; insta logs any failure and returns "".
 */
package main_p;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class json_read {
    /**
     * Each line gets the platform line separator appended, so a non-empty file's result always
     * ends with one and an empty file gives "". try-with-resources closes the reader even when
     * reading fails.
     */
    public static String readAll(String file_path) throws IOException {
		StringBuilder sb = new StringBuilder();

		try(BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file_path),"utf-8"))) {
			for(String str = br.readLine(); str != null; str = br.readLine()) {
                sb.append(str + System.getProperty("line.separator"));
            }
		} 

		return sb.toString();
	}

	public static String insta(String txt_path){
		String txt_st="";
		try {
			txt_st = readAll(txt_path);
		} catch (Exception e) {mes_class ins2=new mes_class();ins2.mes_sub(e.toString());
		}
		return txt_st;

	}
	
	/**
	 * Title comes from "title". The tag string is the "tags" array followed by the "characters"
	 * array, each element ending in ";". Author and caption stay "".
	 */
	public void hitomi(JsonNode node,String jpg_path){
		
		String title="";
		String name="";
		String tag="";
		String caption="";
				try {
		title=node.get("title").asText();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        try {
			// If "tags" is absent, get returns null and size() throws, leaving tag as it was; a
			// non-array value has size 0 and adds nothing.
			for(int i=0;i<node.get("tags").size();i++){
				// toString gives the element's JSON text, so a string element keeps its
				// surrounding quotes, which the two replaceAll calls strip; e.g. "blue sky"
				// becomes blue sky and tag grows by blue sky;.
				String get_tag=node.get("tags").get(i).toString();

				get_tag=get_tag.replaceAll("^\"","");
				get_tag=get_tag.replaceAll("\"$","");

				tag=tag+get_tag+";";
			}
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        try {
			for(int i=0;i<node.get("characters").size();i++){
				String get_tag=node.get("characters").get(i).toString();

				get_tag=get_tag.replaceAll("^\"","");
				get_tag=get_tag.replaceAll("\"$","");

				tag=tag+get_tag+";";
			}
		} catch(Exception e) {
            System.out.println(e.toString());
        }
        try {
            exif_write ins20=new exif_write();
            ins20.exif_write(jpg_path,name,tag,title,caption);
        } catch(Exception e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Author comes from "artist" and tags from the space-separated "tags" string, so "a b c"
     * becomes a;b;c with no trailing semicolon, unlike the array-based loops.
     */
    public void nhentai(JsonNode node,String jpg_path){
        String title="";
        String name="";
        String tag="";
        String caption="";
                try {
        name=node.get("artist").asText();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        try {
        tag=node.get("tags").asText();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        // Runs outside the try because tag is at worst "" here, which replace leaves unchanged.
        tag=tag.replace(" ",";");
        try {
        title=node.get("title_ja").asText();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        // Title falls back from "title_ja" to "title_en" to "title", each step taken only while
        // title is still "".
        if(title.equals("")){
            
                    try {
            title=node.get("title_en").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
        } if(title.equals("")){
                    try {
        title=node.get("title").asText();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        }
    }
        try {
            exif_write ins20=new exif_write();
            ins20.exif_write(jpg_path,name,tag,title,caption);
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        }
        /**
         * Same space-to-semicolon tag handling as nhentai, with the title from "title"; author and
         * caption stay "".
         */
        public void e_hentai_org(JsonNode node,String jpg_path){
		
            String title="";
            String name="";
            String tag="";
            String caption="";
                    try {
            title=node.get("title").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            try {
                tag=node.get("tags").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            tag=tag.replace(" ",";");    
           try {
                exif_write ins20=new exif_write();
                ins20.exif_write(jpg_path,name,tag,title,caption);
            } catch(Exception e) {
                System.out.println(e.toString());
            }
    
        }
        /**
         * Reads "title", "author", "tags" and "characters", so this is the one method here that
         * can fill both the author and the title.
         */
        public void other(JsonNode node,String jpg_path){
		
            String title="";
            String name="";
            String tag="";
            String caption="";
                    try {
            title=node.get("title").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            try {
				name=node.get("author").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            // "tags" is read both ways. If it is a string, asText gives its words joined by ";"
            // and the loop below adds nothing, because a text node has size 0. If it is an array,
            // asText gives "" and the loop appends each element with ";".
            try {
                tag=node.get("tags").asText();
                tag=tag.replace(" ",";");
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            try {
                for(int i=0;i<node.get("tags").size();i++){
                    String get_tag=node.get("tags").get(i).toString();
    
                    get_tag=get_tag.replaceAll("^\"","");
                    get_tag=get_tag.replaceAll("\"$","");
    
                    tag=tag+get_tag+";";
                }
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            try {
                for(int i=0;i<node.get("characters").size();i++){
                    String get_tag=node.get("characters").get(i).toString();
    
                    get_tag=get_tag.replaceAll("^\"","");
                    get_tag=get_tag.replaceAll("\"$","");
    
                    tag=tag+get_tag+";";
                }
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            // Only when the title is still "", "author" stands in for it, so the same value then
            // goes to both the author and title fields.
            try {
                if(title.equals("")){
                title=node.get("author").asText();
                }
            } catch(Exception e) {
                System.out.println(e.toString());
            }

           try {
                exif_write ins20=new exif_write();
                ins20.exif_write(jpg_path,name,tag,title,caption);
            } catch(Exception e) {
                System.out.println(e.toString());
            }
    
        }
        /**
         * The title is the fixed label "safebooru", and only the space-separated "tags" string is
         * read.
         */
        public void safebooru(JsonNode node,String jpg_path){
		
            String title="";
            String name="";
            String tag="";
            String caption="";
            title="safebooru";
            try {
                tag=node.get("tags").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            tag=tag.replace(" ",";");


           try {
                exif_write ins20=new exif_write();
                ins20.exif_write(jpg_path,name,tag,title,caption);
            } catch(Exception e) {
                System.out.println(e.toString());
            }
    
        }
        /**
         * Fixed label as title, plus the author from "author" and the space-separated tags.
         */
        public void konachan(JsonNode node,String jpg_path){
		
            String title="";
            String name="";
            String tag="";
            String caption="";
            title="konachan";
            try {
                name=node.get("author").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            try {
                tag=node.get("tags").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            tag=tag.replace(" ",";");

           try {
                exif_write ins20=new exif_write();
                ins20.exif_write(jpg_path,name,tag,title,caption);
            } catch(Exception e) {
                System.out.println(e.toString());
            }
    
        }
        /**
         * Fixed label as title; only the space-separated "tags" string is read.
         */
        public void gelbooru(JsonNode node,String jpg_path){
		
            String title="";
            String name="";
            String tag="";
            String caption="";
            title="gelbooru";
            try {
                tag=node.get("tags").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            tag=tag.replace(" ",";");

           try {
                exif_write ins20=new exif_write();
                ins20.exif_write(jpg_path,name,tag,title,caption);
            } catch(Exception e) {
                System.out.println(e.toString());
            }
    
        }
        /**
         * Title is taken from "source" and tags from the space-separated "tag_string".
         */
        public void danbooru(JsonNode node,String jpg_path){
		
            String title="";
            String name="";
            String tag="";
            String caption="";
            
            try {
                title=node.get("source").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            try {
                tag=node.get("tag_string").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
            tag=tag.replace(" ",";");

           try {
                exif_write ins20=new exif_write();
                ins20.exif_write(jpg_path,name,tag,title,caption);
            } catch(Exception e) {
                System.out.println(e.toString());
            }
    
        }

    /**
     * Author comes from the nested user.name, so a missing "user" object throws inside that try
     * and leaves name as "". This is the only method here that fills the caption, which becomes
     * the comment tag.
     */
    public void pixiv(JsonNode node,String jpg_path){
		
        String title="";
        String name="";
        String tag="";
        String caption="";
                try {
        title=node.get("title").asText();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        try {
		name=node.get("user").get("name").asText();
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        try {
            caption=node.get("caption").asText();
            } catch(Exception e) {
                System.out.println(e.toString());
            }
        try {
			for(int i=0;i<node.get("tags").size();i++){
				String get_tag=node.get("tags").get(i).toString();

				get_tag=get_tag.replaceAll("^\"","");
				get_tag=get_tag.replaceAll("\"$","");

				tag=tag+get_tag+";";
			}
        } catch(Exception e) {
            System.out.println(e.toString());
        }
        try {
            exif_write ins20=new exif_write();
            ins20.exif_write(jpg_path,name,tag,title,caption);
        } catch(Exception e) {
            System.out.println(e.toString());
        }
	}


	
}
