package com.talvirio.social.article.model;

/**
 * Answer of the related-articles request; the detail page only checks that one arrived.
 */
public class ArticleList {
}
