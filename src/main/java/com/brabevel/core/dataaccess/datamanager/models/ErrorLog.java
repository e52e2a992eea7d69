/*
 * Throwable that carries a message plus a severity, WARNING or CRITICAL, fixed at construction.
 */
package com.brabevel.core.dataaccess.datamanager.models;

public class ErrorLog extends Throwable {

  public enum Type {WARNING, CRITICAL}

  private Type type;

  public Type getType() {
    return type;
  }

  public ErrorLog(String message, Type type) {
    super(message);
    this.type = type;
  }
}
