/*
 * Builds a keyword search for the context given by the caller and hands it to
 * SearchResultActivity. The CTYPE, role and instance extras are read in initViews. When the search
 * button is tapped with non-blank text, the trimmed keyword, CTYPE, role name and role image are
 * forwarded, together with ROLE_ID for news or guide, or INSTANCE_ID for instance. The screen then
 * finishes, so going back from the results skips it.
 */
package com.evvenix.hs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvenix.base.PageTracker;
import com.evvenix.hs.R;

public class SearchActivity extends Activity {
    private String roleId;
    private String roleName;
    private int roleImageId;
    private EditText keywordInput;
    private String keyWord;
    private String ctype;
    private String instanceId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_page);
        initViews();
        bindSearchClick();
    }
    
    private void bindSearchClick() {
        View kwButton = findViewById(R.id.keyword_search);
        kwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A null, empty or whitespace-only keyword does nothing; otherwise the keyword is
                // sent trimmed.
                if (keywordInput.getText() == null || "".equals(keywordInput.getText().toString().trim())) {
                } else {
                    keyWord = keywordInput.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.setClass(SearchActivity.this, SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ROLE_NAME", roleName);
                    bundle.putInt("ROLE_IMAGE_ID", roleImageId);
                    // The id sent depends on ctype: "news" or "guide" sends ROLE_ID, "instance"
                    // sends INSTANCE_ID, and any other value sends neither.
                    if (ctype.equals("news") || ctype.equals("guide")) {
                        bundle.putString("ROLE_ID", roleId);
                    } else if (ctype.equals("instance")) {
                        bundle.putString("INSTANCE_ID", instanceId);
                    }
                    bundle.putString("KEY_WORD", keyWord);
                    bundle.putString("CTYPE", ctype);
                    intent.putExtras(bundle);
                    SearchActivity.this.startActivity(intent);
                    // Finishing here means the back key on the results screen returns to the
                    // screen before this one.
                    SearchActivity.this.finish();
                }
            }
        });
    }
    
    private void initViews() {
        // What to search arrives from the caller: CTYPE news, guide or instance, with the role or the instance.
        Intent intent = getIntent();
        ctype = intent.getStringExtra("CTYPE");
        roleId = intent.getStringExtra("ROLE_ID");
        roleName = intent.getStringExtra("ROLE_NAME");
        // Defaults to 0 when the caller gives no role image.
        roleImageId = intent.getIntExtra("ROLE_IMAGE_ID", 0);
        instanceId = intent.getStringExtra("INSTANCE_ID");
        keywordInput = (EditText) findViewById(R.id.keyword);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking calls are paired across onPause and onResume.
        PageTracker.onPagePause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }
    
}
