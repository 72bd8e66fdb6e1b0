// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: Baidu Maps is absent.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
