package main_p;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class reg_bool_class {

    /**
     * Returns whether the regex is found anywhere in reg_st, ignoring case. For example, "windows"
     * on "Windows 10" gives true.
     */
    public Boolean reg_bool(String reg_st, String regex) {
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(reg_st);
        return matcher.find();
    }
}
