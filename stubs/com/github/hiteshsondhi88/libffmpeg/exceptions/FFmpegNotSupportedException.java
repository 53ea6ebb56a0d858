// Stand-in for the FFmpeg Android library's exception of the same name.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
}
