package com.vallenix.android.downloader;

/**
 * What is known of a file to download: its address, name, when it was asked for, and its md5
 * (null when unknown).
 */
public class FileMeta {

    private final String url;
    private final String name;
    private final long time;
    private final String md5;

    public FileMeta(String url, String name, long time, String md5) {
        this.url = url;
        this.name = name;
        this.time = time;
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getMd5() {
        return md5;
    }
}
