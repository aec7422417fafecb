// Stand-in for the singing-score library's sung-note holder (com.audiocnlab.singscore.SingMI).
// Plain fields, read and written by native code by name: keep the names as they are.
package com.audiocnlab.singscore;

public class SingMI {

    public short pitch;

    public int Start;

    public int End;

    public int index;

    /** Next note in the chain. */
    public SingMI link;

    public SingMI() {
    }
}
