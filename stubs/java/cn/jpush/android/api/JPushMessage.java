// Stand-in for JPush's JPushMessage (not served here): the result of a tag / alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    public int errorCode;
    public int sequence;
    public String alias;

    @Override
    public String toString() {
        return "JPushMessage{errorCode=" + errorCode + ", sequence=" + sequence + ", alias=" + alias + "}";
    }
}
