// Stand-in for StringUtil of the Alibaba utils library (shipped with the push SDK), which no registry
// serves here: isBlank is true for null, empty or whitespace-only text.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
