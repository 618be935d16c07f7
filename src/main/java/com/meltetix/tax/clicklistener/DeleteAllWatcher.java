/*
 * Toggles a given ImageView between GONE and VISIBLE as watched text changes, re-deciding in each
 * of the three TextWatcher callbacks.
 */
package com.meltetix.tax.clicklistener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

public class DeleteAllWatcher implements TextWatcher {

	private ImageView imageView;

	// 控制EditText的删除按钮是否可见
	public DeleteAllWatcher(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after the other two callbacks for each edit, so this branch sets the final
		// visibility; only a null Editable hides the icon.
		if (s == null) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Decides by edit offset: an edit at start 0 hides the icon, one at start 3 shows it.
		if (start == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (start == 0) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
	}
}
