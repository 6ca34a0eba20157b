package com.xx.version;

public class Version implements Comparable<Version> {


    public String versionCode;
    public String versionUrl;

    public Version(){
        versionCode = "0";
        versionUrl = "";
    }

    @Override
    public int compareTo(Version another) {

        if (another == null) {
            return 0;
        }

        // Codes are compared as floats, so "1.10" ranks below "1.9". Equal codes and a null
        // argument give 0.
        float updateVersion = Float.valueOf(another.versionCode);
        float thisVersion = Float.valueOf(this.versionCode);

        // 如果传入的版本号versionCode大于当前this中的versionCode 返回大于0
        if (updateVersion - thisVersion > 0) {
            return 1;
        } else if (updateVersion - thisVersion < 0)
            return -1;
        return 0;
    }
}
