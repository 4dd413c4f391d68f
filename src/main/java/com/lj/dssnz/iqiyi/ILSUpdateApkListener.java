package com.lj.dssnz.iqiyi;

/**
 * Unity hands in the implementation to ShowReplaceApkDialog; its OK button calls ReplaceApk.
 */
public interface ILSUpdateApkListener {
    void ReplaceApk();
}
