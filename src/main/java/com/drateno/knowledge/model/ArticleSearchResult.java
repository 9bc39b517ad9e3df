package com.drateno.knowledge.model;

import java.util.List;

/**
 * Parceling uses Article's writeToParcel and CREATOR, which carry neither score nor
 * articleSnippet.
 */
@SuppressWarnings("unused")
public class ArticleSearchResult extends Article {

    private float score;
    private List<String> articleSnippet;

    public void setArticleSnippet(List<String> articleSnippet) {
        this.articleSnippet = articleSnippet;
    }

    public List<String> getArticleSnippet() {
        return articleSnippet;
    }

}
