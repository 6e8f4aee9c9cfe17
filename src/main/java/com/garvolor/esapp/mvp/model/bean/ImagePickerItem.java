/*
 * Holds the state of one picked image or video for an upload form: local and base paths, pixel
 * size, video path and duration, caption text, and upload progress, state, tips and resulting
 * URLs. The live COS upload task is kept alongside it but is left out of Java serialization, so a
 * deserialized item carries all the other fields but no task.
 */
package com.garvolor.esapp.mvp.model.bean;

import com.tencent.cos.xml.transfer.COSXMLUploadTask;

import java.io.Serializable;

public class ImagePickerItem implements Serializable {
    private String basePath;
    /**
     * Starts as an empty string rather than null, so the caption can be read without a null check
     * until a setter stores null.
     */
    private String etContent = "";
    private int height;
    private boolean isVideo;
    /**
     * Marked transient, so Java serialization skips the upload task and a deserialized item has
     * null here even if an upload was running.
     */
    private transient COSXMLUploadTask mUploadCosTask;
    private String path;
    private float progress;
    /**
     * Starts at 0, as do progress, width and height, until an upload or the picker sets them.
     */
    private int putState;
    /**
     * Default status text, an image-uploading notice, shown until setPutTips replaces it.
     */
    private String putTips = "正在上传图片";
    private String putUrl;
    private String putVideoUrl;
    private boolean fm;
    /**
     * Defaults to 1, unlike the other int fields, which start at 0.
     */
    private int type = 1;
    private long videoDuration;
    private String videoPath;
    private int width;

    public String getBasePath() {
        return this.basePath;
    }

    public String getEtContent() {
        return this.etContent;
    }

    public int getHeight() {
        return this.height;
    }

    public String getPath() {
        return this.path;
    }

    public float getProgress() {
        return this.progress;
    }

    public int getPutState() {
        return this.putState;
    }

    public String getPutTips() {
        return this.putTips;
    }

    public String getPutUrl() {
        return this.putUrl;
    }

    public String getPutVideoUrl() {
        return this.putVideoUrl;
    }

    public int getType() {
        return this.type;
    }

    public long getVideoDuration() {
        return this.videoDuration;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isFm() {
        return this.fm;
    }

    public boolean isVideo() {
        return this.isVideo;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setEtContent(String etContent) {
        this.etContent = etContent;
    }

    public void setFm(boolean fm) {
        this.fm = fm;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPutState(int putState) {
        this.putState = putState;
    }

    public void setPutTips(String putTips) {
        this.putTips = putTips;
    }

    public void setPutUrl(String putUrl) {
        this.putUrl = putUrl;
    }

    public void setPutVideoUrl(String putVideoUrl) {
        this.putVideoUrl = putVideoUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns the in-memory upload task, which is null on a new item or one that has just been
     * deserialized.
     */
    public COSXMLUploadTask getmUploadCosTask() {
        return mUploadCosTask;
    }

    public void setmUploadCosTask(COSXMLUploadTask mUploadCosTask) {
        this.mUploadCosTask = mUploadCosTask;
    }
}
