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

    /**
     * How many articles this result holds: one when it carries an article, none when the lookup
     * found nothing (the id then keeps its unset value).
     */
    public int getTotalCount() {
        return getArticleId() > 0 ? 1 : 0;
    }

}
