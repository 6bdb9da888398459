/*
 * An empty base class that ArticleItem and ProductItem extend as a common type.
 */
package com.talvirio.social.route.item;

public class TypedItem {
}
