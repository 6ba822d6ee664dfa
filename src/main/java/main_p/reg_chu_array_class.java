/*
 * Returns the distinct values of capture group 1 for every case-insensitive match of a regex in a
 * string, in the order they are first seen.
 */
package main_p;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class reg_chu_array_class {

    public static ArrayList<String> reg_chu(String reg_st, String regex) {
        ArrayList<String> chu_lists = new ArrayList<>();
        // The regex needs at least one capturing group. Otherwise group(1) throws, the general
        // handler reports it, and the list collected so far is returned.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = null;
        try {
            matcher = pattern.matcher(reg_st);
            while (matcher.find()) {
                // The contains check drops repeats, so a URL matched three times appears once.
                if (!chu_lists.contains(matcher.group(1))) {
                    chu_lists.add(matcher.group(1));
                }
            }
        } catch (NullPointerException e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        } catch (Exception e) {
            mes_class ins2 = new mes_class();
            ins2.mes_sub(e.toString());
        }
        return chu_lists;
    }
}
