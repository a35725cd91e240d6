/*
 * Holds one news record as nine string fields, which the constructor sets in a fixed order: id,
 * date, url, description, title, content, image, views and clicks. All the fields are public.
 * Getters exist for five of them; the rest are read directly.
 */
package com.meldeno.Model;

/**
 * One news item as the server sends it, held as strings.
 */
public class Model_News {
    public String news_id;
    public String news_date;
    public String news_url;
    public String news_desc;
    public String news_title;
    public String news_content;
    public String news_img;
    public String news_view;
    public String news_clicks;

    /**
     * Arguments are stored as given, with no parsing or null checks, so a null argument stays null
     * in its field.
     */
    public Model_News(String news_id, String news_date, String news_url, String news_desc, String news_title, String news_content, String news_img, String news_view, String news_clicks) {
        this.news_id = news_id;
        this.news_date = news_date;
        this.news_url = news_url;
        this.news_desc = news_desc;
        this.news_title = news_title;
        this.news_content = news_content;
        this.news_img = news_img;
        this.news_view = news_view;
        this.news_clicks = news_clicks;
    }

    public String getNews_content() {
        return news_content;
    }

    public String getNews_date() {
        return news_date;
    }

    public String getNews_desc() {
        return news_desc;
    }

    public String getNews_img() {
        return news_img;
    }

    public String getNews_title() {
        return news_title;
    }
}
