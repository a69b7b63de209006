/*
 * Shows the result of a lottery draw as a dialog-styled screen, driven by the "id" and "content"
 * extras of the launching intent. Close and ignore both finish the screen. The see button routes
 * by id, and id "7" marks the insufficient-points case rather than a prize.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import tv.vellalio.app.R;

public class LotteryDialogActivity extends Activity {


    ImageButton seeImageButton;
    ImageButton ignoreImageButton;
    ImageView closeImageView;
    TextView contentTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lottery);
        initView();
        initData();
    }

    private void initView() {
        closeImageView = (ImageView) findViewById(R.id.lottery_pop_close);
        ignoreImageButton = (ImageButton) findViewById(R.id.lottery_ignore_imagebutton);
        seeImageButton = (ImageButton) findViewById(R.id.lottery_see_imagebutton);
        contentTextView = (TextView) findViewById(R.id.lottery_pop_content);
    }

    private void initData() {
        final Intent intent = getIntent();
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ignoreImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id "6" opens TheIntegralSubsidiaryActivity, "7" opens IntegralActivity, and any
                // other id opens RedPacketActivity. This screen does not finish, so it stays
                // behind the new one.
                if ("6".equals(intent.getStringExtra("id")))
                    startActivity(new Intent(LotteryDialogActivity.this, TheIntegralSubsidiaryActivity.class));
                else if ("7".equals(intent.getStringExtra("id")))
                    startActivity(new Intent(LotteryDialogActivity.this, IntegralActivity.class));
                else
                    startActivity(new Intent(LotteryDialogActivity.this, RedPacketActivity.class));
            }
        });
        if ("7".equals(intent.getStringExtra("id")))
            contentTextView.setText("积分不足！");
        else {
            // Replaces "####" in the string resource with the content extra, then colours from
            // index 5 to the end yellow. With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the
            // span's end would also be yellow. Example: in a 12-character message, characters 5
            // through 11 turn yellow.
            SpannableString ss = new SpannableString(getString(R.string.lottery_dialog_txt).replace("####", intent.getStringExtra("content")));
            ss.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentTextView.setText(ss);
        }

    }

}
