package com.prinetix.BiaoQingShuoShuo.entity.camera;

/**
 * One recorded clip of the camera: its file, its transport-stream copy, and when it starts
 * and how long it lasts (ms).
 */
public class VideoRecordMode {

    private String path;
    private String tspath;
    private long startTime;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTspath() {
        return tspath;
    }

    public void setTspath(String tspath) {
        this.tspath = tspath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
