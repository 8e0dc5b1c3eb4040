// Stand-in for the PRDownloader library's entry point: builds a small HTTP download request.
package com.downloader;

public final class PRDownloader {

    private PRDownloader() {
    }

    /** Starts describing a download of url into dirPath/fileName. */
    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static final class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
