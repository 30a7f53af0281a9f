/*
 * Maps a build flavor to the strings that differ per flavor: a JavaScript interface name, a web
 * user-agent token, a log tag, a folder name and a channel file name. getFlavorName is hard-coded
 * to "jiaozi", so every getter currently returns its jiaozi branch, and the "xiwan" branches and
 * fallbacks run only if that return value changes.
 */
package com.ixtero.framework.utils;

public class FlavorsUtil {

    public static String getFlavorName(){
        return "jiaozi";
    }

    public static String getJsInterfaceName() {
        if (getFlavorName().equals("xiwan")) {
            return "XW";
        } else if (getFlavorName().equals("jiaozi")) {
            return "JiaoZi";
        } else {
            // Unlike the other getters, which fall back to an empty string, an unknown flavor
            // yields null here.
            return null;
        }
    }

    public static String getWebUserAgent() {
        if (getFlavorName().equals("xiwan")) {
            return "XW";
        } else if (getFlavorName().equals("jiaozi")) {
            return "JiaoZi";
        } else {
            return "";
        }
    }

    public static String getLogTag() {
        if (getFlavorName().equals("xiwan")) {
            return "XiWan";
        } else if (getFlavorName().equals("jiaozi")) {
            return "jzsdk";
        } else {
            return "";
        }
    }

    public static String getSdkFolderName() {
        if (getFlavorName().equals("xiwan")) {
            return "XiWanDir";
        } else if (getFlavorName().equals("jiaozi")) {
            return "jiaozisy";
        } else {
            return "";
        }
    }

    public static String getChannelFilename() {
        if (getFlavorName().equals("xiwan")) {
            return "xw_channel";
        } else if (getFlavorName().equals("jiaozi")) {
            return "jiaozi_channel";
        } else {
            return "";
        }
    }
}
