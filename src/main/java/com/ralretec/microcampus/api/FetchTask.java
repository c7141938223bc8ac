/*
 * Runnable that runs the fetcher's blocking GET for one URL on the executor's worker thread.
 */
package com.ralretec.microcampus.api;

class FetchTask implements Runnable {
    final MessageFetcher fetcher;

    private final String url;

    FetchTask(MessageFetcher fetcher, String url) {
        this.fetcher = fetcher;
        this.url = url;
    }

    public void run() {
        fetcher.executeGet(url);
    }
}
