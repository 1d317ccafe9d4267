/*
 * A single text box: submit returns the trimmed text with RESULT_OK and closes, and any other way
 * out sets no result.
 */
package com.lanbevo.xuxiaochong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbevo.xuxiaochong.R;
import com.lanbevo.xuxiaochong.base.BaseActivity;
import com.lanbevo.xuxiaochong.view.CommonTitle;

/**
 * The buyer types a message for the seller; confirming hands it back as the "message" extra.
 */
public class BuyerMessageActivity extends BaseActivity {
    private EditText messageET;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_buyer_message);
        CommonTitle title = findViewById(R.id.ct_title);
        title.setTitle("买家留言");
        title.setActivity(this);
        messageET = findViewById(R.id.et_message);
        TextView submitTV = findViewById(R.id.tv_submit);
        submitTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_submit) {
            Intent intent = new Intent();
            // Trimming happens here, so an empty or all-blank box still returns "" with RESULT_OK.
            // The caller has to treat "" as no message.
            intent.putExtra("message", messageET.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
