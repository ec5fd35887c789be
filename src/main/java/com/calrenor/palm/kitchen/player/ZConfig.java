package com.calrenor.palm.kitchen.player;

/**
 * 程序配置类
 */
public interface ZConfig {

    // 百度播放器开放平台
    String BAIDU_PLAYER_AK = "YOUR_BAIDU_PLAYER_AK"; // 相应的Access Key 不能为空
    /**
     * Passed with the access key to BVideoView.setAKSK in ZPlayerActivity.initPlayer.
     */
    String BAIDU_PLAYER_SK = "YOUR_BAIDU_PLAYER_SK"; // 相应的Secret Key 不能为空

}
