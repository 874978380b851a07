/*
 * STAND-IN for Mob's SMS SDK (cn.smssdk), an SMS service that can't be had here: hears how a
 * request for a verification code ended.
 */
package cn.smssdk;

public abstract class EventHandler {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    /** data is the Throwable when result is RESULT_ERROR. */
    public abstract void afterEvent(int event, int result, Object data);
}
