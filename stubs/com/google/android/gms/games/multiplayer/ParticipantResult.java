// Stand-in for Play Services' ParticipantResult, which the stray zzd creator builds.
package com.google.android.gms.games.multiplayer;

public final class ParticipantResult {

    private final String participantId;
    private final int result;
    private final int placing;

    public ParticipantResult(String participantId, int result, int placing) {
        this.participantId = participantId;
        this.result = result;
        this.placing = placing;
    }

    public String getParticipantId() {
        return participantId;
    }

    public int getResult() {
        return result;
    }

    public int getPlacing() {
        return placing;
    }
}
