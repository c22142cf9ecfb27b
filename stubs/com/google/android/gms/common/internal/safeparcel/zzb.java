// Stand-in for Play Services' safe-parcel reader, which the stray zzd creator calls. A field header is
// an int: the low 16 bits are the field id, the high 16 bits its size, or 0xFFFF when the size follows
// as the next int.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public final class zzb {

    private zzb() {
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    /** Reads the object header and gives the position where the object's fields end. */
    public static int zzd(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if ((header & 0xFFFF) != 20293) {
            throw new IllegalArgumentException("not a safe parcel: " + Integer.toHexString(header));
        }
        return start + size;
    }

    public static String zzq(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static int zzg(Parcel parcel, int header) {
        int size = size(parcel, header);
        if (size != 4) {
            throw new IllegalArgumentException("expected an int of 4 bytes, got " + size);
        }
        return parcel.readInt();
    }

    /** Skips a field this reader doesn't know. */
    public static void zzb(Parcel parcel, int header) {
        int size = size(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void zzF(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("overread the object: at " + parcel.dataPosition() + ", end " + end);
        }
    }
}
