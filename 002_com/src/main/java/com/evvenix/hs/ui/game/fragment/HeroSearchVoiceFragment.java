/*
 * Turns speech into search text using the recognizer and dialog from com.iflytek.cloud, both set
 * up in onCreate. startVoice runs when the activity is created, when the fragment is shown again
 * and when the microphone image is tapped. It clears the current input and opens the dialog only
 * while the network is connected. Each result chunk passes through printResult, which stores its
 * text by the chunk's "sn" field in an insertion-ordered map and sends the joined text of all
 * chunks so far to the InputListener.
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

public class HeroSearchVoiceFragment extends BaseFragment {
	private static String TAG = "HeroSearchVoiceFragment";

	private ImageView searchIV;
	private View mView;

	// 听写对象
	private SpeechRecognizer mIat;
	// 听写UI
	private RecognizerDialog mIatDialog;
	// 用HashMap存储听写结果
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

	private int ret = 0;

	/**
	 * Set by the host; every use checks it for null, so results are dropped until it is set.
	 */
	private HeroSearchActivity.InputListener mInputListener;

	public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
		this.mInputListener = mInputListener;
	}

	/**
	 * 初始化监听。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// A non-zero code means setup failed. The same listener serves both the recognizer and
			// the dialog.
			if (code != 0) {
				ToastUtil.showToast(getActivity(), "初始化失败，错误码：" + code);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Done in onCreate so the recognizer and dialog exist before onActivityCreated first calls
		// startVoice.
		SpeechUtility.createUtility(getActivity(), "appid=" + "YOUR_IFLYTEK_APP_ID");
		mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
		// 设置听写参数
		mIat.setParameter("domain", "iat");
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin ");
		mIat.setParameter("asr_ptt", "0");
		// 初始化听写Dialog
		mIatDialog = new RecognizerDialog(getActivity(), mInitListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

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
		startVoice();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			startVoice();
		}
		super.onHiddenChanged(hidden);
	}

	public void startVoice() {

		// Sending an empty string first clears the search input before a new session.
		if (mInputListener != null) {
			mInputListener.newSearchInput("");
		}

		// Dropping earlier chunks keeps a new session from being prefixed with the previous
		// session's text.
		mIatResults.clear();

		// Without a connection nothing opens and no prompt is shown.
		if (NetworkUtils.isConnect(getActivity())) {
			mIatDialog.setListener(recognizerDialogListener);
			mIatDialog.show();

			// Duration 0 is Toast.LENGTH_SHORT.
			showToast(getActivity(), "请开始说话…", 0);
		}

	}

	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
			// The dialog closes only on the last chunk; earlier chunks still update the input.
			if (isLast) {
				mIatDialog.dismiss();
			}
		}

		/**
		 * 识别回调错误.
		 */
		@Override
		public void onError(SpeechError error) {
			mIatDialog.dismiss();
			ToastUtil.showToast(getActivity(), getString(R.string.voice_no_recon));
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
	 * A chunk whose JSON cannot be parsed is stored under a null key, and optString gives "" when
	 * the field is absent. Reusing an sn replaces that chunk's text while keeping its place in the
	 * order.
	 */
	private void printResult(RecognizerResult results) {
		String text = SearchVoiceParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		// Joins all chunks in first-arrival order; for example, sn 1 "hello" and sn 2 "world" give
		// "helloworld". The listener gets the whole text each time, not just the new chunk.
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		if (mInputListener != null) {
			mInputListener.newSearchInput("" + resultBuffer.toString());
		}

	}

	/**
	 * Built once by showToast and reused afterwards.
	 */
	private Toast toast;
	private TextView tv;

	private void showToast(Context context, String text, int duration) {

		// Later calls show the same toast again, keeping the text set on the first call.
		if (toast == null) {// 直接定制自己的toast
			toast = Toast.makeText(context, text, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast, null);
			tv = (TextView) linearLayout.findViewById(R.id.toast_text);
			toast.setView(linearLayout);
			tv.setText(text);
			toast.setGravity(Gravity.BOTTOM, 17, 80);
			toast.show();

		} else {
			toast.show();
		}

	}
}
