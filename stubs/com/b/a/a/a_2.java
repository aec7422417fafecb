// Stand-in for an obfuscated vendor voice client's command callback (com.b.a.a.a_2).
package com.b.a.a;

import android.content.Intent;

public interface a_2 {

    /** A recognised command (extras _command, _intent, _value). */
    void a(Intent data);

    /** The command set of the screen, as JSON. */
    String b();
}
