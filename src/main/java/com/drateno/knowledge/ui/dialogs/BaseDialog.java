/*
 * Shows a dialog without a title bar. Its title, message and button labels come from string
 * resource ids set before it is shown, and it reports button presses and cancellation to a
 * ButtonListener. onCreate inflates the layout, binds the four views, applies the stored ids in
 * updateViews and wires the clicks in setListeners. The setters therefore only take effect if they
 * are called before the dialog is first created. The views are unbound when the dialog detaches
 * from its window.
 */
package com.drateno.knowledge.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

@SuppressLint("ValidFragment")
public class BaseDialog extends Dialog {

    /**
     * Handle returned by ButterKnife.bind in onCreate; onDetachedFromWindow uses it to clear the
     * view fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.cancelTV)
    FontTextView negativeBtn;

    @BindView(R.id.okTV)
    FontTextView positiveBtn;

    @BindView(R.id.dialogTitleTV)
    TextView dlgTitleTV;

    @BindView(R.id.dialogDescriptionTV)
    TextView dlgDescriptionTV;

    /**
     * The resource ids default to 0, which updateViews treats as unset: the buttons then fall back
     * to the OK and Cancel labels, and the title and description keep the layout's own text.
     */
    private int titleResId;
    private int positiveResId;
    private int negativeResId;
    private int descriptionResId;
    private ButtonListener listener;
    /**
     * Controls both whether the negative button is visible and whether setListeners gives it a
     * click handler.
     */
    private boolean showNegativeButton;


    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Writes into the bound views, so it must run after ButterKnife.bind.
     */
    private void updateViews() {
        negativeBtn.setVisibility(showNegativeButton ? View.VISIBLE : View.GONE);
        positiveBtn.setText(positiveResId > 0 ? positiveResId : R.string.label_ok);
        negativeBtn.setText(negativeResId > 0 ? negativeResId : R.string.label_cancel);
        if (titleResId > 0) {
            dlgTitleTV.setText(titleResId);
        }
        if (descriptionResId > 0) {
            dlgDescriptionTV.setText(descriptionResId);
        }
    }

    private void setListeners() {
        // Button ids passed to the listener: 1 = positive, 0 = negative
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click neither notifies anyone nor dismisses the dialog.
                if (listener != null) {
                    listener.onButtonClicked(1);
                    BaseDialog.this.dismiss();
                }
            }
        });

        // Fires when the dialog is cancelled, for example by the back key; the dismiss() calls in
        // the button handlers do not trigger it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });


        if (showNegativeButton) {
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClicked(0);
                        BaseDialog.this.dismiss();
                    }
                }
            });
        }

    }


    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setDescriptionResId(int descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    public void setPositiveResId(int positiveResId) {
        this.positiveResId = positiveResId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_base_dialog);
        unbinder = ButterKnife.bind(this);
        updateViews();
        setListeners();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when onCreate never ran, or once unbound: the unbinder throws if it is called a
        // second time, and a dialog shown again detaches again.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public interface ButtonListener {

        void onCancelled();

        void onButtonClicked(int buttonId);
    }
}
