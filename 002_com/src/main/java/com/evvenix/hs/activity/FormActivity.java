/*
 * Builds a vertical page from top to bottom: PageBar, the given fields in argument order, a button
 * wired to the abstract submit, and resultView. It then sets that page as the content view.
 * Subclasses call setFormContent from onCreate and later report through resultView, either
 * directly or through showAnswer.
 */
package com.evvenix.hs.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.model.DataModel;

/**
 * Base of the small form pages built in code (password change, password recovery): under the title
 * bar the page's entry fields, a button that calls submit, then resultView for submit's answer.
 */
abstract class FormActivity extends BaseActivity {
	protected TextView resultView;

	/** Sets the page: title bar, fields, the submit button labelled button, resultView. */
	protected void setFormContent(String title, String button, View... fields) {
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(PageBar.create(this, title));
		for (View field : fields) {
			page.addView(field);
		}

		Button submit = new Button(this);
		submit.setText(button);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		page.addView(submit);

		// resultView is only created here, so submit and showAnswer need setFormContent to have
		// run first.
		resultView = new TextView(this);
		resultView.setPadding(pad, pad, pad, pad);
		page.addView(resultView);
		setContentView(page);
	}

	/** Checks the entries and says the outcome in resultView. */
	protected abstract void submit();

	/** Says the server's answer in resultView: done on success, else the answer's message. */
	protected void showAnswer(DataModel answer, String done) {
		if (answer == null) {
			resultView.setText("网络连接不可用");
		} else {
			// Only the code string "200" counts as success; any other code shows the answer's own
			// message text.
			resultView.setText("200".equals(answer.getCode()) ? done : answer.getMessage());
		}
	}
}
