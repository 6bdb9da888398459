/*
 * A TypedItem subclass that adds no fields or methods of its own.
 */
package com.talvirio.social.route.item.article;

import com.talvirio.social.route.item.TypedItem;

public class ArticleItem extends TypedItem {
}
