/*
 * Voice search input that sets up an iFlytek speech recognizer and recognition dialog for Mandarin
 * dictation without punctuation. On first creation, on being shown again, or when its microphone
 * image is tapped, it clears the current search text and earlier results. If the network is
 * connected, it then opens the recognition dialog. Each result chunk is parsed and stored by its
 * sn field, and the chunks are joined in arrival order and pushed to the activity's input listener
 * as the search input.
 */
package com.evvenix.hs.plug.ui.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.hs.plug.R;
import com.evvenix.hs.plug.SearchVoiceParser;
import com.evvenix.hs.plug.ui.game.HeroSearchActivity;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.ui.BaseFragment;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HeroSearchVoiceFragment extends BaseFragment {
	private static String TAG = "HeroSearchVoiceFragment";

	private View mView;
	private ImageView searchIV;


	// 语音识别的对象
	private SpeechRecognizer mIat;
	// 语音识别UI
	private RecognizerDialog mIatDialog;

	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	private Toast toast;
	private TextView tv;

	private int ret = 0; // 函数调用返回值
	private HeroSearchActivity.InputListener mInputListener;

	public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
		this.mInputListener = mInputListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The recognizer parameters select dictation, Chinese, Mandarin and no punctuation
		// ("asr_ptt" 0). The dialog and the recognizer share mInitListener, which shows a toast
		// only on a non-zero init code.
		super.onCreate(savedInstanceState);
		// 设置你申请的应用appid
		SpeechUtility.createUtility(getActivity(), "appid=YOUR_APP_ID");
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);

		// 设置听写参数
		// 设置听写引擎
		mIat.setParameter("domain", "iat");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin ");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "0");

		// 创建听写对话框
		mIatDialog = new RecognizerDialog(getActivity(), mInitListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_search_voice, container, false);
		searchIV = (ImageView) mView.findViewById(R.id.voice_iamge);
		searchIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startVoice();
			}
		});

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Recognition opens as soon as the view is ready, without waiting for a tap.
		startVoice();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Showing the fragment again starts a new recognition.
			startVoice();
		}
		super.onHiddenChanged(hidden);
	}

	public void startVoice() {
		if (mInputListener != null) {
			// The search text is reset to empty and old chunks are dropped, so a new session never
			// appends to the previous one.
			mInputListener.newSearchInput("");
		}
		mIatResults.clear();
		// With no connection, nothing opens and no message is shown.
		if (NetworkUtils.isConnect(getActivity())) {
			boolean isShowDialog = true;
			if (isShowDialog) {
				// 显示听写对话框
				mIatDialog.setListener(recognizerDialogListener);
				mIatDialog.show();
				showToast(getActivity(), "请开始说话…", Toast.LENGTH_SHORT);
			} else {
				// 不显示听写对话框
				ret = mIat.startListening(recognizerListener);
				if (ret != 0) {
					ToastUtil.showToast(getActivity(), "听写失败,错误码：" + ret);
				} else {
					ToastUtil.showToast(getActivity(), "请开始说话…");
				}
			}
		}
	}

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				ToastUtil.showToast(getActivity(), "初始化失败，错误码：" + code);
			}
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			ToastUtil.showToast(getActivity(), "开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			ToastUtil.showToast(getActivity(), error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			ToastUtil.showToast(getActivity(), "结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Log.d(TAG, results.getResultString());
			printResult(results);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			ToastUtil.showToast(getActivity(), "当前正在说话，音量大小：" + volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
			// The dialog stays open through partial results and closes on the last one.
			if (isLast) {
				mIatDialog.dismiss();
			}
		}

		/**
		 * 识别回调错误.
		 */
		public void onError(SpeechError error) {
			mIatDialog.dismiss();
			// On error the dialog closes and a fixed no-recognition message is shown instead of
			// the SDK's description.
			ToastUtil.showToast(getActivity(), getString(R.string.voice_no_recon));
		}

	};

	private void printResult(RecognizerResult results) {
		// The text comes from the shared parser, and sn is read separately from the same JSON
		// string.
		String text = SearchVoiceParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			// If the JSON cannot be read, sn stays null. LinkedHashMap accepts null as a key, so
			// the chunk is still kept.
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// For example, chunks with sn 1 "find" and sn 2 " dragon" join to "find dragon".
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		// Every result, partial or last, passes the text joined so far to the listener.
		if (mInputListener != null) {
			mInputListener.newSearchInput(resultBuffer.toString());
		}
	}

	private void showToast(Context context, String s, int duration) {
		// The toast and its custom layout are built on the first call only. Later calls show it
		// again with the first text and ignore s and duration.
		if (toast == null) {
			toast = Toast.makeText(context, s, duration);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast, null);
			tv = (TextView) layout.findViewById(R.id.toast_text);
			toast.setView(layout);
			tv.setText(s);
			// This gravity replaces the centered one set above, so the toast appears near the
			// bottom.
			toast.setGravity(Gravity.BOTTOM, 17, 80);
			toast.show();
		} else {
			toast.show();
		}
	}
}
