// Stand-in for the Umeng update SDK's download listener (com.umeng.update.UmengDownloadListener).
package com.umeng.update;

public interface UmengDownloadListener {

    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
