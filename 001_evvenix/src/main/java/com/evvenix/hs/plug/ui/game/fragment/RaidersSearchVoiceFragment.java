/*
 * Voice search with the iFlytek speech SDK: startVoice clears the caller's input and any earlier
 * results, then shows the recognition dialog when the network is connected. It runs when the
 * activity is created, each time the fragment is shown again, and when the microphone image is
 * tapped. Each recognition result is parsed to text and stored under its "sn" field in an ordered
 * map, and the joined text of all segments so far is passed to the input listener. The recognizer
 * and dialog are built in onCreate and released in onDestroy.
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

/**
 * 语音查找fragment
 * 
 *
 */
public class RaidersSearchVoiceFragment extends BaseFragment {
	
	private View mView;
	private static String TAG = "HeroSearchVoiceFragment";
	private RecognizerDialog mIatDialog;
	private ImageView searchIV;
	private SpeechRecognizer mIat;
	private Toast toast;
	/**
	 * Result segments keyed by their sn value; LinkedHashMap keeps insertion order, so segments
	 * "hello" and "world" join as "helloworld", and a repeated sn replaces its text in its
	 * original position.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	/**
	 * Return code of startListening; anything but 0 is shown to the user.
	 */
	private int ret = 0; // 函数调用返回值

	/**
	 * Receives the recognized text; startVoice first sends "" to clear what was typed before.
	 */
	private HeroSearchActivity.InputListener mInputListener;
	
	public void setmInputListener(HeroSearchActivity.InputListener mInputListener) {
		this.mInputListener = mInputListener;
	}
	
	private TextView tv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SpeechUtility must be set up before createRecognizer below can build a recognizer.
		SpeechUtility.createUtility(getActivity(), "appid=YOUR_APP_ID");
		mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);
		// 设置听写参数
		mIat.setParameter("domain", "iat");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin ");
		// 设置标点符号,设置为"0"返回结果无标点
		mIat.setParameter("asr_ptt", "0");

		// 初始化识别对话框
		mIatDialog = new RecognizerDialog(getActivity(), mInitListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_search_voice, container,
				false);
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
		// Runs before super, relying on mIatDialog having been created in onCreate.
		startVoice();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Starts a fresh recognition every time the fragment becomes visible again.
			startVoice();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		if (mIatDialog != null) {
			// The dialog is dismissed before the recognizer is cancelled and destroyed.
			mIatDialog.dismiss();
		}
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 开始语音
	 */
	public void startVoice() {
		
		if (mInputListener != null) {
			mInputListener.newSearchInput("");
		}
		mIatResults.clear();
		// Without a network connection only the clearing above happens and no dialog appears.
		if(NetworkUtils.isConnect(getActivity())){
			// 默认获得焦点，弹出语音输入框
			boolean isShowDialog = true;
			if (isShowDialog) {
				// 将数据设定到mIatDialog
				mIatDialog.setListener(recognizerDialogListener);
				// 显示语音输入框
				mIatDialog.show();
				showToast(getActivity(), "请开始说话…", Toast.LENGTH_SHORT);
			} else {
				// 不将数据设定到mIatDialog
				ret = mIat.startListening(recognizerListener);
				if (ret != 0) {
					ToastUtil.showToast(getActivity(), "听写失败,错误码：" + ret);
				} else {
					ToastUtil.showToast(getActivity(), "请开始说话…");
				}
			}
		}
	}

	private void printResult(RecognizerResult results) {
		// The readable text comes from SearchVoiceParser, while sn is read from the same JSON
		// string separately.
		String text = SearchVoiceParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If the JSON cannot be parsed, sn stays null and the text is stored under a null key,
		// which LinkedHashMap allows.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for ( String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key) );
		}
		
		// The dialog is dismissed after every result segment, not only the last one.
		mIatDialog.dismiss();
		
		if (mInputListener != null) {
			// The listener gets the whole joined text each time, replacing the input sent before.
			mInputListener.newSearchInput(resultBuffer.toString() );
		}
		
	}

	private void showToast(Context context, String s, int duration){
		// The toast is built once; later calls re-show it with its first text, and the new s and
		// duration are not used.
		if (toast == null) {
			toast = Toast.makeText(context, s, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// 使用自定义的Toast布局文件
			LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.toast, null);
			tv = (TextView) layout.findViewById(R.id.toast_text);
			toast.setView(layout);
			tv.setText(s);
			// This second setGravity call replaces the CENTER setting above, so the toast shows at
			// the bottom with offsets 17 and 80.
			toast.setGravity(Gravity.BOTTOM, 17, 80);
			toast.show();
		} else {
			toast.show();
		}
	}

	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// Code 0 means the SDK initialized; any other value is shown as an error.
			if (code != 0) {
				ToastUtil.showToast(getActivity(), "初始化失败，错误码：" + code);
			}
		}
	};

	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
		}

		@Override
		public void onError(SpeechError error) {
			mIatDialog.dismiss();
			ToastUtil.showToast(getActivity(), getString(R.string.voice_no_recon));
		}

	};

	/**
	 * Used only by the startListening path in startVoice; the dialog path uses
	 * recognizerDialogListener.
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		// 听写结果回调接口
		public void onResult(RecognizerResult results, boolean islast) {
			Log.d(TAG, results.getResultString());
			printResult(results);
		}

		// 会话发生错误回调接口
		public void onError(SpeechError error) {
			ToastUtil.showToast(getActivity(), error.getPlainDescription(true));
		}

		// 开始录音
		public void onBeginOfSpeech() {
			ToastUtil.showToast(getActivity(), "开始说话");
		}

		// 音量变化
		public void onVolumeChanged(int volume, byte[] data) {
			ToastUtil.showToast(getActivity(), "当前正在说话，音量大小：" + volume);
		}

		// 结束录音
		public void onEndOfSpeech() {
			ToastUtil.showToast(getActivity(), "结束说话");
		}

		// 扩展用接口
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
}
