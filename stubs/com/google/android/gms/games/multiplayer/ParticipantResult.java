// Stand-in for Play Services' ParticipantResult, which the stray zzd creator builds.
package com.google.android.gms.games.multiplayer;

public final class ParticipantResult {

    public ParticipantResult(String participantId, int result, int placing) {
    }
}
