package com.prinetix.BiaoQingShuoShuo.http.download;

/**
 * @description 下载进度回调接口
 */

public interface DownloadProgressListener {
    /**
     * @param bytesRead   已读取的字节长度
     * @param contentLength 要读取的总字节长度
     * @param done 是否读取完毕
     */
    void update(long bytesRead, long contentLength, boolean done);
}
