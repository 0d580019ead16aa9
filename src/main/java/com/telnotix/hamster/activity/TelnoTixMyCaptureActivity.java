package com.telnotix.hamster.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.device.Camera;
import com.telnotix.util.StatusBarUtil;

/**
 * The scan screen (QR codes for Flutter's QrScanPage, tracking numbers for SendGoodsActivity).
 * The camera's picture (com.telnotix.device.Camera) is decoded with ZXing when the screen opens; a
 * code found in it answers at once. Otherwise the code is typed or pasted into the field and "Done"
 * answers. The answer is RESULT_OK with the code in the "url" and "shipping_num" extras. Back leaves
 * without a result.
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

		// A null picture skips decoding and leaves the manual field.
		Bitmap picture = Camera.picture();
		String scanned = picture == null ? null : decode(picture);
		if (scanned != null) {
			// A code found in the picture answers and closes the screen before any input.
			answer(scanned);
		}
	}

	/** The text of the barcode or QR code in the picture, or null when it holds none. */
	private static String decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		// This holds one int per pixel. For example, a 1080×1920 picture needs 2,073,600 ints,
		// about 8 MB.
		int[] pixels = new int[width * height];
		// The stride equals width, so rows are packed without gaps as RGBLuminanceSource reads
		// them.
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			// With no hints, MultiFormatReader tries every format it knows.
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	private void answer(String code) {
		Intent intent = new Intent();
		// Both extras carry the same code, so each caller reads its own key.
		intent.putExtra("url", code);
		// SendGoodsActivity reads the scanned tracking number under "shipping_num".
		intent.putExtra("shipping_num", code);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_view_back:
				// Back finishes without setResult, so the caller gets RESULT_CANCELED and no code.
				finish();
				break;
			case R.id.btn_capture_done:
				// The code is trimmed, so input of only spaces shows the toast and the screen
				// stays.
				String code = codeText.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showToast(R.string.capture_code_empty);
					return;
				}
				answer(code);
				break;
			default:
				break;
		}
	}
}
