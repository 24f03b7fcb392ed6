package com.briteto.word.converter.presentation.convert.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.work.WorkInfo;

import com.briteto.word.converter.presentation.convert.task.ConvertType;

import java.util.UUID;

/**
 * One conversion request, stored as a row of convert_spec (schema of ConvertDatabase_Impl).
 * The enums are stored by ConvertSpecDao_Impl as their constant names.
 */
@Entity(tableName = "convert_spec")
public class ConvertSpec {

    public enum Status {
        INIT,
        PROCESS,
        UPLOADING,
        CONVERTING,
        DOWNLOADING
    }

    @PrimaryKey
    @NonNull
    private String uuid;
    @NonNull
    private WorkInfo.State state;
    private String uri;
    private String fileNameInput;
    private String fileNameOutPut;
    private String pathConverted;
    private ConvertType convertType;
    private long convertTimeout;
    private long createAt;
    private int progress;
    private boolean isFileToTxt;
    private Status status;
    private boolean isLock;
    private String password;

    public ConvertSpec() {
    }

    public ConvertSpec(String uri, ConvertType convertType, long convertTimeout, String name) {
        this.uuid = UUID.randomUUID().toString();
        this.state = WorkInfo.State.ENQUEUED;
        this.uri = uri;
        this.convertType = convertType;
        this.convertTimeout = convertTimeout;
        this.createAt = System.currentTimeMillis();
        this.fileNameInput = name;
        this.status = Status.INIT;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    @NonNull
    public WorkInfo.State getState() {
        return state;
    }

    public void setState(@NonNull WorkInfo.State state) {
        this.state = state;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFileNameInput() {
        return fileNameInput;
    }

    public void setFileNameInput(String fileNameInput) {
        this.fileNameInput = fileNameInput;
    }

    public String getFileNameOutPut() {
        return fileNameOutPut;
    }

    public void setFileNameOutPut(String fileNameOutPut) {
        this.fileNameOutPut = fileNameOutPut;
    }

    public String getPathConverted() {
        return pathConverted;
    }

    public void setPathConverted(String pathConverted) {
        this.pathConverted = pathConverted;
    }

    public ConvertType getConvertType() {
        return convertType;
    }

    public void setConvertType(ConvertType convertType) {
        this.convertType = convertType;
    }

    public long getConvertTimeout() {
        return convertTimeout;
    }

    public void setConvertTimeout(long convertTimeout) {
        this.convertTimeout = convertTimeout;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isFileToTxt() {
        return isFileToTxt;
    }

    public void setFileToTxt(boolean fileToTxt) {
        isFileToTxt = fileToTxt;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
