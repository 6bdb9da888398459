// Stand-in for Mob SMSSDK's cn.smssdk.EventHandler (the Mob SDK is not served): receives SMSSDK's answers.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
