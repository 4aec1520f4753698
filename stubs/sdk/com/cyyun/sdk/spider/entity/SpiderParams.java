// Stand-in for the content-collection SDK's article parameters: holds the values set.
package com.cyyun.sdk.spider.entity;

public class SpiderParams {

    private String id;
    private String title;
    private String brief;
    private String crtTime;
    private String source;
    private String author;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
