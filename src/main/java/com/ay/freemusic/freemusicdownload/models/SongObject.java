package com.ay.freemusic.freemusicdownload.models;

/**
 * One song row: a search result (name, URL, author text kept as size) or a downloaded file (name,
 * path). fileStatus is true while the song is downloading.
 */
public class SongObject {

    private String fileName;
    private String fileUrl;
    private String fileSize;
    private String filePath;
    private boolean fileStatus;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public boolean isFileStatus() {
        return fileStatus;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileStatus(boolean fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
