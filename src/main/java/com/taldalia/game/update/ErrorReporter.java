/*
 * Logs an exception's message as an error, placed after a prefix that the caller supplies.
 */
package com.taldalia.game.update;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * 统一错误日志输出
 */
public final class ErrorReporter {

  /** 将异常信息追加到 tag 后输出：LeLanLog.e(tag + e.getMessage()) */
  public static void logError(Exception e, StringBuilder tag) {
    // This changes the caller's builder in place, and a null message appends the text "null".
    tag.append(e.getMessage());
    LeLanLog.e(tag.toString());
  }
}
