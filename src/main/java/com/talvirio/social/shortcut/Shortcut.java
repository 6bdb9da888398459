/*
 * An empty class that declares no fields or methods.
 */
package com.talvirio.social.shortcut;

public class Shortcut {
}
