// Stand-in for the Umeng update SDK's update description (com.umeng.update.UpdateResponse); the
// stand-in update service never has an update, so none is ever made.
package com.umeng.update;

public class UpdateResponse {

    public String version;
    public String updateLog;
    public String path;
}
