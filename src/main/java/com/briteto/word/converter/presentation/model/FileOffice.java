/*
 * Carries one file or folder entry (path, name, display date, size text, numeric type codes, a raw
 * timestamp, and lock and selection flags) so it can be passed between Android components. It is
 * Parcelable through writeToParcel, the Parcel constructor and CREATOR, and it is also
 * Serializable. The integer constants give distinct codes from 1 to 9, and the boolean constants
 * name the selection states.
 */
package com.briteto.word.converter.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FileOffice implements Serializable, Parcelable {
    private String path;
    private String name;
    private String dateTime;
    private int numFile;
    private String size;
    private int typeFile;
    private int typeDoc;
    /**
     * Stored separately from the dateTime string, so keeping the two consistent is up to the
     * caller.
     */
    private long longDateTime;
    private int typeRoot;
    private boolean isLock;
    private boolean isSelect;

    /**
     * Every code from 1 to 9 is used once, so no two constants compare equal.
     */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_FOLDER = 2;
    public static final int TYPE_DOC = 3;
    public static final int TYPE_PDF = 4;
    public static final int TYPE_XLS = 5;
    public static final int TYPE_PPT = 6;
    public static final int TYPE_TXT = 7;

    public static final int TYPE_INTERNAL = 8;
    public static final int TYPE_EXTERNAL = 9;

    public static final boolean IS_SELECT = true;
    public static final boolean NON_SELECT = false;

    /**
     * Leaves typeRoot at 0, which matches none of the type constants, and leaves isLock and
     * isSelect false.
     */
    public FileOffice(String path, String name, String dateTime, int numFile, String size,
                      int typeFile, int typeDoc, long longDateTime) {
        this.path = path;
        this.name = name;
        this.dateTime = dateTime;
        this.numFile = numFile;
        this.size = size;
        this.typeFile = typeFile;
        this.typeDoc = typeDoc;
        this.longDateTime = longDateTime;
    }

    /**
     * Same as the constructor above, except that isLock is also set. typeRoot still stays 0 until
     * setTypeRoot is called.
     */
    public FileOffice(String path, String name, String dateTime, int numFile,
                      String size, int typeFile, int typeDoc, long longDateTime, boolean isLock) {
        this.path = path;
        this.name = name;
        this.dateTime = dateTime;
        this.numFile = numFile;
        this.size = size;
        this.typeFile = typeFile;
        this.typeDoc = typeDoc;
        this.longDateTime = longDateTime;
        this.isLock = isLock;
    }

    /**
     * Must read each field in exactly the order and type that writeToParcel writes them. A
     * mismatch shifts every later read and corrupts the object.
     */
    protected FileOffice(Parcel in) {
        path = in.readString();
        name = in.readString();
        dateTime = in.readString();
        numFile = in.readInt();
        size = in.readString();
        typeFile = in.readInt();
        typeDoc = in.readInt();
        longDateTime = in.readLong();
        typeRoot = in.readInt();
        // A flag is true for any non-zero byte, which matches the 1 or 0 written for it.
        isLock = in.readByte() != 0;
        isSelect = in.readByte() != 0;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getNumFile() {
        return numFile;
    }

    public void setNumFile(int numFile) {
        this.numFile = numFile;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(int typeFile) {
        this.typeFile = typeFile;
    }

    public int getTypeDoc() {
        return typeDoc;
    }

    public void setTypeDoc(int typeDoc) {
        this.typeDoc = typeDoc;
    }

    public long getLongDateTime() {
        return longDateTime;
    }

    public void setLongDateTime(long longDateTime) {
        this.longDateTime = longDateTime;
    }

    public int getTypeRoot() {
        return typeRoot;
    }

    public void setTypeRoot(int typeRoot) {
        this.typeRoot = typeRoot;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format. Any field added, removed or moved must be
        // changed the same way in the Parcel constructor.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(dateTime);
        dest.writeInt(numFile);
        dest.writeString(size);
        dest.writeInt(typeFile);
        dest.writeInt(typeDoc);
        dest.writeLong(longDateTime);
        dest.writeInt(typeRoot);
        // Booleans are written as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isLock ? 1 : 0));
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    /**
     * Android finds this field by the name CREATOR to rebuild FileOffice objects from a Parcel.
     * Renaming it breaks unparcelling.
     */
    public static final Creator<FileOffice> CREATOR = new Creator<FileOffice>() {
        @Override
        public FileOffice createFromParcel(Parcel in) {
            return new FileOffice(in);
        }

        @Override
        public FileOffice[] newArray(int size) {
            // Returns an array of nulls of the requested length, for Parcel to fill.
            return new FileOffice[size];
        }
    };
}
