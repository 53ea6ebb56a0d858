// Stand-in for the FFmpeg Android library: the handler of execute, with a() start, a(String) each
// line of output, b failure and c success with the whole output, and d() finish.
package com.github.hiteshsondhi88.libffmpeg;

public interface c {

  void a();

  void a(String line);

  void b(String output);

  void c(String output);

  void d();
}
