/*
 * Holds one FAQ entry as three public Strings, a URL, a question and an answer, set by the
 * constructor and exposed through getters and setters.
 */
package com.meldeno.model;

public class Model_Faq {
    public String faq_url;
    public String faq_question;
    public String faq_answer;

    /**
     * Arguments come in the order url, question, answer; all three are Strings, so a swap still
     * compiles.
     */
    public Model_Faq(String faq_url, String faq_question, String faq_answer) {
        this.faq_url = faq_url;
        this.faq_question = faq_question;
        this.faq_answer = faq_answer;
    }

    public String getFaq_answer() {
        return faq_answer;
    }

    public String getFaq_question() {
        return faq_question;
    }

    public String getFaq_url() {
        return faq_url;
    }

    public void setFaq_answer(String faq_answer) {
        this.faq_answer = faq_answer;
    }

    public void setFaq_question(String faq_question) {
        this.faq_question = faq_question;
    }

    public void setFaq_url(String faq_url) {
        this.faq_url = faq_url;
    }
}
