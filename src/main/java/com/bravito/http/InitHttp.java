package com.bravito.http;

public class InitHttp {

    /**
     * 获取App版本号
     *
     * @return String 版本号
     */
    public static String getVersionNum() {
        // Must keep at least three dot-separated parts, or parts[2] is out of range.
        String version = "1.2.1";
        String[] parts = version.split("\\.");
        // Each minor part is padded to three digits: "1.2.1" gives "1" + "002" + "001" =
        // "1002001".
        return parts[0] + padVersionPart(parts[1]) + padVersionPart(parts[2]);
    }

    private static String padVersionPart(String s) {
        int length = s.length();
        // Lengths of three or more are returned unchanged.
        switch (length) {
            case 1:
                s = "00" + s;
                break;
            case 2:
                s = "0" + s;
                break;
        }
        return s;
    }
}
