/*
 * A handler on the main looper turns message codes 0 to 5 into calls on its owner d, so each of
 * those calls runs on the main thread. Code 1 clears the owner's k flag, and codes 3, 4 and 5
 * branch on the owner's i() check.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Socket;

class i extends Handler {
  final d a;

  public i(d owner) {
    super(Looper.getMainLooper());
    this.a = owner;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
    case 0:
      if (!this.a.j()) {
        this.a.e();
      }
      break;
    case 1:
      this.a.k = false;
      break;
    case 2:
      // Code 2 expects a Socket in obj; any other type throws ClassCastException.
      this.a.a((Socket) message.obj);
      break;
    case 3:
      if (this.a.i()) {
        this.a.g();
      }
      break;
    case 4:
      this.a.k();
      // When j, i and h are all null, this calls e(false) and skips both g() and f().
      if ((this.a.j == null) && (this.a.i == null) && (this.a.h == null)) {
        com.igexin.push.core.a.f.a().e(false);
        break;
      }
      if (this.a.i()) {
        this.a.g();
        break;
      }
      this.a.f();
      break;
    case 5:
      if (this.a.i()) {
        com.igexin.b.a.c.a_2.b("S-SM|tcp already close reconnect immediately");
        // Code 5 expects a Boolean in obj; a null obj throws NullPointerException when it is
        // unboxed.
        com.igexin.push.core.a.f.a().e(((Boolean) message.obj).booleanValue());
        break;
      }
      com.igexin.b.a.c.a_2.b("S-SM|reconnect will run after close");
      this.a.f();
      break;
    default:
      break;
    }
  }
}
