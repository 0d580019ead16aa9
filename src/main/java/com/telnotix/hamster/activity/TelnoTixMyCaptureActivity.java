package com.telnotix.hamster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.StatusBarUtil;

/**
 * The scan screen (QR codes for Flutter's QrScanPage, tracking numbers for SendGoodsActivity).
 * The device camera can't be had here, so the code is typed or pasted into the field; "Done"
 * answers RESULT_OK with the code in the "url" extra. Back leaves without a result.
 */
public class TelnoTixMyCaptureActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleText;
	private EditText codeText;
	private Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_capture);
		StatusBarUtil.setStatusBarColor(this, true, resources.getColor(R.color.white));

		backButton = (ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.top_view_text);
		titleText.setText(R.string.capture_title);
		codeText = (EditText) findViewById(R.id.et_capture_code);
		doneButton = (Button) findViewById(R.id.btn_capture_done);
		doneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_view_back:
				finish();
				break;
			case R.id.btn_capture_done:
				String code = codeText.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showToast(R.string.capture_code_empty);
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("url", code);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}
}
