/*
 * Checks the typed ISBN on tap: only a numeric string of 10 or 13 characters is searched, any
 * other non-empty input posts message 3 to the activity's handler, and empty input does nothing.
 */
package cn.renritia.bookClient;

import android.os.Message;
import android.view.View;

import cn.renritia.image.ScreenUtil;

final class BarcodeConfirmListener implements View.OnClickListener {

	private BarcodeInputActivity activity;

	BarcodeConfirmListener(BarcodeInputActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String isbn = this.activity.isbnInput.getText().toString();
		if (!"".equals(isbn)) {
			boolean isNumber = ScreenUtil.isNumeric(isbn);

			if (isNumber && (isbn.length() == 10 || isbn.length() == 13)) {
				activity.searchByIsbn(isbn);
			}
			else {
				Message message = new Message();
				message.what = 3;
				this.activity.messageHandler.sendMessage(message);
			}
		}
	}
}
