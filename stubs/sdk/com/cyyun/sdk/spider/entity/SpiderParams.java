// Stand-in for the content-collection SDK's article parameters (letter-named setters kept): holds
// the values set.
package com.cyyun.sdk.spider.entity;

public class SpiderParams {

    private String id;
    private String title;
    private String brief;
    private String crtTime;
    private String source;
    private String author;

    public void a(String id) {
        this.id = id;
    }

    public void b(String title) {
        this.title = title;
    }

    public void c(String brief) {
        this.brief = brief;
    }

    public void d(String crtTime) {
        this.crtTime = crtTime;
    }

    public void e(String source) {
        this.source = source;
    }

    public void f(String author) {
        this.author = author;
    }
}
