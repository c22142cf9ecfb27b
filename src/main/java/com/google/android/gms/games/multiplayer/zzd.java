/*
 * Rebuilds ParticipantResult objects from a Parcel. It reads tagged fields until the data position
 * reaches the end offset that zzb.zzd returns, and then hands the participant id, result and
 * placing to the constructor.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zzb;

public final class zzd implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String participantId = null;
        int end = zzb.zzd(parcel);
        // Fields missing from the parcel keep these defaults: a null id, result 0 and placing 0.
        int result = 0;
        int placing = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch (65535 & header) {
                case 1:
                    participantId = zzb.zzq(parcel, header);
                    break;
                case 2:
                    result = zzb.zzg(parcel, header);
                    break;
                case 3:
                    placing = zzb.zzg(parcel, header);
                    break;
                // Ids other than 1, 2 and 3 are passed to zzb.zzb instead of being stored.
                default:
                    zzb.zzb(parcel, header);
                    break;
            }
        }
        zzb.zzF(parcel, end);
        return new ParticipantResult(participantId, result, placing);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParticipantResult[size];
    }
}
