// Stand-in for the singing-score library's melody data holder (com.audiocnlab.singscore.MI).
// Plain fields, filled by native code by name: keep the names as they are.
package com.audiocnlab.singscore;

public class MI {

    /** Pitch of each note. */
    public short[] pitch;

    /** Start time of each note. */
    public int[] Start;

    /** End time of each note. */
    public int[] End;

    public MI() {
    }
}
