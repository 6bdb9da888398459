/*
 * Forwards three callbacks to the owner d: the first sends message 3 through the owner's n
 * handler, an exception is logged and then calls b(), and a k value is handed to b(k).
 */
package com.igexin.b.a.b.a.a;

class g implements com.igexin.b.a.b.a.a.a.c {
  final d a;

  g(d owner) {
    this.a = owner;
  }

  @Override
  public void a(com.igexin.b.a.b.e e) {
    this.a.n.sendEmptyMessage(3);
  }

  @Override
  public void a(Exception exception) {
    com.igexin.b.a.c.a_2.b("S-SM|w ex = " + exception.toString());
    this.a.b();
  }

  @Override
  public void a(k data) {
    this.a.b(data);
  }
}
