/*
 * Shows a modal two-button confirmation dialog built on HintDialog. Both buttons forward their
 * click to one caller listener, and any exception while building or showing the dialog is printed
 * instead of thrown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

	public static void showConfirmDialog(Context context, String title, String content, final DialogInterface.OnClickListener listener) {
		try {
			final HintDialog dialog = new HintDialog(context);
			// Both buttons pass clicks to the same listener, so it must tell them apart by the
			// which argument, BUTTON_POSITIVE or BUTTON_NEGATIVE; with a null listener the clicks
			// are not forwarded.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (listener != null) {
						listener.onClick(dialogInterface, i);
					}
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (listener != null) {
						listener.onClick(dialogInterface, i);
					}
				}
			});
			dialog.setTitle(title);
			dialog.setContent(content);
			dialog.setCanceledOnTouchOutside(false);
			// With back and outside taps both disabled, the two buttons are the only user actions
			// that answer the dialog.
			dialog.setCancelable(false);

			dialog.show();
		} catch (Exception ex) {
			// Creation or show failures end here, so the caller gets no signal that nothing
			// appeared.
			ex.printStackTrace();
		}

	}


	/**
	 * Behaves like showConfirmDialog and is also not cancelable by back or outside tap. The only
	 * difference is that singleButton is passed to setSingleButtonMode.
	 */
	public static void showCancelableConfirmDialog(Context context, String title, String content, boolean singleButton, final DialogInterface.OnClickListener listener) {
		try {
			final HintDialog dialog = new HintDialog(context);
			dialog.setSingleButtonMode(singleButton);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (listener != null) {
						listener.onClick(dialogInterface, i);
					}
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (listener != null) {
						listener.onClick(dialogInterface, i);
					}
				}
			});
			dialog.setTitle(title);
			dialog.setContent(content);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			dialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


}
