/*
 * Runs the name search with search type "2", so it searches by author.
 */
package com.ralretec.microcampus.ui.library;

/**
 * 按作者检索
 */
class SearchByAuthorListener extends SearchByNameListener {

    SearchByAuthorListener(LibraryActivity activity) {
        super(activity, "2");
    }
}
