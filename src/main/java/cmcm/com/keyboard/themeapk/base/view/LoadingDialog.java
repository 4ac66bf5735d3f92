/*
 * Plain dialog whose only content is a default ProgressBar spinner, with no text or buttons.
 */
package cmcm.com.keyboard.themeapk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
