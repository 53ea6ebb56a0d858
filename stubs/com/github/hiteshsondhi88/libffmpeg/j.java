// Stand-in for the FFmpeg Android library: the handler of loadBinary, with a start, b failure,
// c success and d finish.
package com.github.hiteshsondhi88.libffmpeg;

public interface j {

  void a();

  void b();

  void c();

  void d();
}
