/*
 * Kinds of entries passed to the plugin's Log method, such as DEBUG.
 */
package brinelio.data.enums;

public enum LogLevel {
    WARNING,
    INFO,
    ERROR,
    SUCCESS,
    DEBUG
}
