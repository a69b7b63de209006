/*
 * Restarts the shared JCMediaManager player when one exists and is not playing. This is meant to
 * run once an orientation change has settled.
 */
package com.activity

import fm.jiecao.jcvideoplayer_lib.JCMediaManager

/**
 * 横竖屏切换时，界面未全部显示完成所设置的runnable方法
 */
internal object OnConfigurationChangedRunnable : Runnable{

    override fun run() {
        if (JCMediaManager.instance().mediaPlayer != null &&
                !JCMediaManager.instance().mediaPlayer.isPlaying) {
            JCMediaManager.instance().mediaPlayer.start()
        }
    }
}
