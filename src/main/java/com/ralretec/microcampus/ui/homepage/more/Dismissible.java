/*
 * Declares a single dismiss method for objects that can be closed.
 */
package com.ralretec.microcampus.ui.homepage.more;

public interface Dismissible {
    public void dismiss();
}
