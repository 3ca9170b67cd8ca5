/*
 * Carries one event of a device's history: what the server reports about its recording, plus flags
 * and progress values that only its setters change. From the recording's object key it derives
 * where the covers are cached and whether the video is on disk. That key alone is its identity, so
 * sets and list searches treat two objects with the same fileName as one event.
 */
package com.fenrovio.doorbell.bean;

import com.fenrovio.doorbell.DoorbellApplication;
import com.fenrovio.doorbell.sth.CommentUtils;
import com.fenrovio.doorbell.sth.DoorBellConfig;

/**
 * One event of a device's history: its device, and where its recording lies in the cloud.
 */
public class HistoricalMsg {
    private String deviceSn;
    private String endpoint;
    private int ossFromId;
    private String bucket;
    private String time;
    private String deviceName;
    private String fileName;
    /**
     * Starts as Doorbell, so an event whose type is never set counts as a doorbell event.
     */
    private TypeMode type = TypeMode.Doorbell;
    private int accept;
    private int duration;
    private boolean expire;
    private boolean hasClick;
    private boolean check;
    private boolean editMode;
    /**
     * Null until set; no state is given by default.
     */
    private CoverDownloadState coverDownloadState;
    private int downloadPro;
    private int vip;
    private String pKey;
    private int eventState;
    private long length;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public int getOssFromId() {
        return ossFromId;
    }

    public void setOssFromId(int ossFromId) {
        this.ossFromId = ossFromId;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The recording's object key in its bucket, e.g. "SN/20240131123045.mp4". */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public TypeMode getType() {
        return type;
    }

    public void setType(TypeMode type) {
        this.type = type;
    }

    /** 1 when the call was answered. */
    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    /** Length of the recording in milliseconds. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public CoverDownloadState getCoverDownloadState() {
        return coverDownloadState;
    }

    public void setCoverDownloadState(CoverDownloadState coverDownloadState) {
        this.coverDownloadState = coverDownloadState;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /** The key the recording is encrypted with. */
    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }

    /** Size of the recording in bytes, 0 while unknown. */
    public long getLength() {
        return length;
    }

    /** 0 for a delivery, 1 for a visitor. */
    public int getEventState() {
        return eventState;
    }

    public void setEventState(int eventState) {
        this.eventState = eventState;
    }

    /** How much of the recording is saved to the gallery, in percent. */
    public int getDownloadPro() {
        return downloadPro;
    }

    public void setDownloadPro(int downloadPro) {
        this.downloadPro = downloadPro;
    }

    /** The time of day shown in a list ("12:30:45"), from a time that may carry its date in front. */
    public String getTimePopular() {
        // Keeps only the last eight characters. A 19-character time returns its characters from
        // index 11 on, while a time of eight characters or fewer, or null, comes back unchanged.
        return time == null || time.length() <= 8 ? time : time.substring(time.length() - 8);
    }

    /** Where the event's cover is cached: the app's message cover folder, one file per recording. */
    public String getCoverPicPath() {
        // The parts are joined with no separator added, so any slash between the cache path and
        // the folder has to come from those values. Each '/' in the key becomes '_', which keeps
        // the cover one level deep: key ab/cd.mp4 gives ab_cd.mp4.jpg. String.valueOf turns a null
        // key into "null", so all events without a key share one cover file.
        return CommentUtils.getCachePath(DoorbellApplication.getInstance()) + DoorBellConfig.msgCoverDir + String.valueOf(fileName).replace('/', '_') + ".jpg";
    }

    /** Where the cover of a two-lens device's second picture is cached, beside the first. */
    public String getCover2PicPath() {
        // Uses the same name as getCoverPicPath with _2 before the extension, so ab/cd.mp4 gives
        // ab_cd.mp4_2.jpg.
        return CommentUtils.getCachePath(DoorbellApplication.getInstance()) + DoorBellConfig.msgCoverDir + String.valueOf(fileName).replace('/', '_') + "_2.jpg";
    }

    /** Whether the recording was saved to the phone's gallery. */
    public boolean isHasDownload() {
        // Checks the disk on every call, so it follows files removed outside the app and costs a
        // file lookup each time. It does not consult downloadPro.
        return new java.io.File(com.fenrovio.doorbell.sth.DoorbellFileOperator.getStorageMp4Path(this)).exists();
    }

    /** The same recording: events are told apart by their object key. */
    @Override
    public boolean equals(Object o) {
        // Only fileName counts: device, time and flags are ignored, and two events with null keys
        // are equal. Changing fileName while the object sits in a hash set or map loses it there.
        return o instanceof HistoricalMsg && java.util.Objects.equals(fileName, ((HistoricalMsg) o).fileName);
    }

    @Override
    public int hashCode() {
        // Must stay on fileName alone to agree with equals; a null key hashes to 0.
        return java.util.Objects.hashCode(fileName);
    }
}
