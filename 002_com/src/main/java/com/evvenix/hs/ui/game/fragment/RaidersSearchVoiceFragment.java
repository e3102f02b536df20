/*
 * Gives voice input to a search screen: an iFlytek recognizer dialog listens for speech, and the
 * recognized text is written into the host's search box through HeroSearchActivity.InputListener.
 * A session starts when the activity is created, when the fragment is shown again, and when the
 * microphone image is tapped. Each session clears the box and the cached pieces first. Partial
 * results are stored by their sn number and joined again in arrival order on every callback. Text
 * only reaches the box after the host has called setmInputListener.
 */
package com.evvenix.hs.ui.game.fragment;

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

import com.evvenix.hs.R;
import com.evvenix.hs.ui.game.HeroSearchActivity;
import com.evvenix.hs.ui.game.Tool.SearchVoiceParser;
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

public class RaidersSearchVoiceFragment extends BaseFragment {

	private static String TAG = "HeroSearchVoiceFragment";
	private Toast toast;
	private TextView tv;
	private ImageView searchIV;
	/**
	 * Receives the text for the search box, both the empty string at the start of a session and
	 * each joined result; when it is null, results are parsed but go nowhere.
	 */
	private HeroSearchActivity.InputListener mInputListener;

	public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
		this.mInputListener = mInputListener;
	}

	private View mView;
	// 语音接口结果缓存
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog mIatDialog;

	private int ret = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The speech utility is set up with the app id before the recognizer and the dialog are
		// created, and both report their start-up code to mInitListener.
		super.onCreate(savedInstanceState);
		// 语音初始化
		SpeechUtility.createUtility(getActivity(), "appid=" + "YOUR_IFLYTEK_APP_ID");
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
		// 设置听写领域
		mIat.setParameter("domain", "iat");
		// 设置识别的语言, 提高识别准确率
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin ");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "0");

		// 初始化听写Dialog
		mIatDialog = new RecognizerDialog(getActivity(), mInitListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_search_voice, container,
				false);
		searchIV = (ImageView) mView.findViewById(R.id.voice_iamge);
		// Tapping the image starts a new session and throws away the text of the last one.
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
		// Listening begins as soon as the host activity is created, with no tap needed.
		startVoice();
		super.onActivityCreated(savedInstanceState);
	}

	public void onHiddenChanged(boolean hidden) {
		// Showing a hidden fragment again starts a fresh session.
		if (!hidden) {
			startVoice();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		// Closes an open dialog so it is not left showing after the fragment is gone.
		if (mIatDialog != null) {
			mIatDialog.dismiss();
		}
		super.onDestroy();
	}

	public void startVoice() {
		// 清除输入框的所有内容
		if (mInputListener != null) {
			mInputListener.newSearchInput("");
		}
		// Old pieces are cleared, so a new session does not append to the previous text.
		mIatResults.clear();
		// With no network the dialog is not shown and nothing is reported; the box has still been
		// cleared.
		if (NetworkUtils.isConnect(getActivity())) {
			// The listener is attached again before each show, so results always go to
			// printResult.
			mIatDialog.setListener(recognizerDialogListener);
			mIatDialog.show();
			showToast(getActivity(), "请开始说话…", Toast.LENGTH_SHORT);
		}
	}

	/***************************************************************************
	 * 语音识别回调接口
	 **************************************************************************/
	/**
	 * 初始化监听。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// A nonzero code means start-up failed, and the code is shown to the user.
			if (code != 0) {
				ToastUtil.showToast(getActivity(), "初始化失败，错误码：" + code);
			}
		}
	};
	/**
	 * 语音听写UI回调。
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
			// Each partial result is merged at once, and the dialog closes only after the final
			// piece.
			if (isLast) {
				mIatDialog.dismiss();
			}
		}

		@Override
		public void onError(SpeechError error) {
			// A recognition error closes the dialog and shows a fixed message, not the SDK's error
			// text.
			mIatDialog.dismiss();
			ToastUtil.showToast(getActivity(),
					getString(R.string.voice_no_recon));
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

	private void printResult(RecognizerResult results) {

		// The text is parsed first; the sn is then read from the same JSON so that a piece can be
		// stored under its number.
		String text = SearchVoiceParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// If the JSON cannot be parsed, sn stays null and the text is stored under the map's
			// single null key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A piece that arrives again with the same sn replaces its earlier text instead of being
		// added twice.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// The map keeps insertion order, so pieces with sn 1 "hello" and sn 2 "world" join to
		// "helloworld"; the whole string then replaces the box content.
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		// 给输入框赋上识别说的内容
		if (mInputListener != null) {
			mInputListener.newSearchInput(resultBuffer.toString());
		}
	}

	// 开启自定义的Toast
	private void showToast(Context context, String text, int duration) {
		// The toast and its custom layout are built on the first call only; later calls re-show
		// that same toast.
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout toastView = (LinearLayout) inflater.inflate(
					R.layout.toast, null);
			tv = (TextView) toastView.findViewById(R.id.toast_text);
			toast.setView(toastView);
			tv.setText(text);
			// This call replaces the centred placement set a few lines above.
			toast.setGravity(Gravity.BOTTOM, 17, Gravity.BOTTOM);
			toast.show();
		} else {
			toast.show();
		}
	}
}
