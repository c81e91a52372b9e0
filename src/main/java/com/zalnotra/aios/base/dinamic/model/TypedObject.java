package com.zalnotra.aios.base.dinamic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnotra.aios.base.core.IDataObject;

/**
 * Base for the parcelable model classes. Only dataType is written to or read from a Parcel, so
 * fields of the shown subclasses are not carried through parcelling. CREATOR always rebuilds a
 * plain TypedObject.
 */
public class TypedObject implements IDataObject, Parcelable {

    public int dataType;

    public TypedObject(){
    }

    /**
     * Reads back the single int that writeToParcel writes, in the same order.
     */
    protected TypedObject(Parcel in) {
        this();
        dataType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(dataType);
    }

    public static final Creator<TypedObject> CREATOR = new Creator<TypedObject>() {
        @Override
        public final TypedObject createFromParcel(Parcel in) {
            return new TypedObject(in);
        }

        @Override
        public final TypedObject[] newArray(int size) {
            return new TypedObject[size];
        }
    };

}
