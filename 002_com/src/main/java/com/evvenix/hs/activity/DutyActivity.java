/*
 * Shows the fixed disclaimer text as a scrolling text page under a title bar, built by
 * PageBar.setTextPage.
 */
package com.evvenix.hs.activity;

import android.os.Bundle;

/**
 * Disclaimer page of the settings.
 */
public class DutyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageBar.setTextPage(this, "免责声明",
				"本应用为游戏爱好者制作的辅助工具，与游戏官方无关。\n\n应用中的资讯、攻略、卡牌与图片资料来自网络及玩家分享，版权归原作者所有，仅供学习交流；如有侵权，请联系我们删除。\n\n应用中的数据仅供参考，因使用本应用造成的任何损失，本应用不承担责任。");
	}
}
