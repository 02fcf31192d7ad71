/*
 * Run state held in ConfigData.State: running, paused, or NONE.
 */
package brinelio.data.enums;

public enum State {
    RUNNING,
    PAUSED,
    NONE
}
