/*
 * Wraps a title-less Dialog that holds a radius field and confirm and cancel buttons. The
 * constructor wires both buttons. Callers set the listener and call show, and the same instance
 * can be shown again after it closes.
 */
package melratro.vison.com.ceshi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import melratro.vison.com.ceshi.R;

/**
 * 环绕飞行: asks for the circle radius in metres. Confirm with a radius above 0 hands it to the
 * listener and closes; an empty field or 0 keeps the dialog open with a toast.
 */
public class SurroundDialog {

    private Dialog dialog;
    private EditText radiusEt;
    private OnInputListener onInputListener;

    public SurroundDialog(Context context) {
        dialog = new Dialog(context);
        // Window features must be requested before the content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_surround);
        radiusEt = (EditText) dialog.findViewById(R.id.surround_radius_et);
        Button confirmBtn = (Button) dialog.findViewById(R.id.surround_confirm_btn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.surround_cancel_btn);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field takes digits only and at most three of them, so it always parses.
                String text = radiusEt.getText().toString().trim();
                int radius = text.length() == 0 ? 0 : Integer.parseInt(text);
                // Rejects 0 as well as an empty field. The accepted value is at most 999, which
                // fits the two radius bytes of the circle frame.
                if (radius <= 0) {
                    Toast.makeText(v.getContext(), R.string.surround_radius_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onInputListener != null) {
                    // The radius goes out only after the check passes, and the dialog closes even
                    // when no listener is set.
                    onInputListener.onInput(radius);
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                dialog.dismiss();
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        onInputListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public interface OnInputListener {
        void onInput(int radius);
    }
}
