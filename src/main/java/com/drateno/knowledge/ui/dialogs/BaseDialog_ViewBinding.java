/*
 * Finds the dialog's four views by id in the given root and stores them in the dialog's
 * package-visible fields. unbind clears those fields once and throws on any later call, which is
 * why BaseDialog nulls its unbinder after using it.
 */
package com.drateno.knowledge.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drateno.knowledge.custom.FontTextView;
import com.drateno.knowledge.finPlanYadnya.R;

public class BaseDialog_ViewBinding implements Unbinder
{
	private BaseDialog target;

	public BaseDialog_ViewBinding(BaseDialog target, View source)
	{
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or the view has another type, and
		// names the field in the message.
		target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.cancelTV, "field 'negativeBtn'", FontTextView.class);
		target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.okTV, "field 'positiveBtn'", FontTextView.class);
		target.dlgTitleTV = Utils.findRequiredViewAsType(source, R.id.dialogTitleTV, "field 'dlgTitleTV'", TextView.class);
		target.dlgDescriptionTV = Utils.findRequiredViewAsType(source, R.id.dialogDescriptionTV, "field 'dlgDescriptionTV'", TextView.class);
	}

	@Override
	public void unbind()
	{
		BaseDialog target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.negativeBtn = null;
		target.positiveBtn = null;
		target.dlgTitleTV = null;
		target.dlgDescriptionTV = null;
	}
}
