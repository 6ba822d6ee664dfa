package main_p;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class reg_chu_class {

    /**
     * Returns capture group 1 of the first match, ignoring case, or "" when nothing matches. For
     * example, "(#.*)" on "hi #cat" gives "#cat".
     */
    public String reg_chu(String reg_st, String regex) {
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(reg_st);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }
}
