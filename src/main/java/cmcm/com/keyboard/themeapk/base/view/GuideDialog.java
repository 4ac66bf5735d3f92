/*
 * Dialog built in code, with no layout resource. A vertical LinearLayout holds caller-supplied
 * content, followed by one or two buttons.
 */
package cmcm.com.keyboard.themeapk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class GuideDialog extends Dialog {
    private final LinearLayout layout;

    public GuideDialog(Context context) {
        super(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    /**
     * Adds the content, then the positive button, then the negative button unless negativeTextId
     * is -1. The tests find the positive button as child 1, right after the content. Each call
     * appends more views rather than replacing earlier ones.
     */
    public void setup(View content, int positiveTextId, int negativeTextId,
                      View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        layout.addView(content);
        addButton(positiveTextId, positiveListener);
        if (negativeTextId != -1) {
            addButton(negativeTextId, negativeListener);
        }
    }

    private void addButton(int textId, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
