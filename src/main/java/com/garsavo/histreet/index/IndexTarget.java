/*
 * Declares one method by which an implementer returns its target string.
 */
package com.garsavo.histreet.index;

public interface IndexTarget {
    String getTarget();
}
