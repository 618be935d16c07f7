/*
 * Stand-in for the barcode scanner screen (the camera is a device and is not rebuilt): a plain
 * screen with a text field. What is typed there comes back as a scan result would: it opens the
 * invoice check's result screen with the code, as the typed barcode does.
 */
package com.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meltetix.tax.ui.CodeResultActivity;
import com.meltetix.tax.util.ScreenSwitch;

public class CaptureActivity extends Activity {
	EditText code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		code = new EditText(this);
		code.setHint("发票条码");
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("result", code.getText().toString());
				bundle.putInt("type", 0x2032);
				bundle.putString("sessid", getIntent().getStringExtra("sessid"));
				ScreenSwitch.switchActivity(CaptureActivity.this, CodeResultActivity.class, bundle);
				ScreenSwitch.finish(CaptureActivity.this);
			}
		});
		layout.addView(code);
		layout.addView(ok);
		setContentView(layout);
	}
}
