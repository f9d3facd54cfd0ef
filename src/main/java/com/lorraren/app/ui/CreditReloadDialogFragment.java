/*
 * Shows a dialog for reloading credits. onCreateDialog inflates the layout, fills the injected
 * User and Bus and the bound views, and then builds an AlertDialog. Its positive button starts a
 * ReloadWorkerTask, which is given the dialog and those views. When the dialog is shown, onShow
 * checks the user's limits and may disable the button with a message.
 */
package com.lorraren.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorraren.app.Injector;
import com.lorraren.app.R;
import com.lorraren.app.async_tasks.ReloadWorkerTask;
import com.lorraren.app.models.User;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class CreditReloadDialogFragment extends DialogFragment
{
	@Inject User user;
	@Inject Bus eventBus;

	@InjectView(R.id.progress_bar) ProgressBar progressBarView;
	@InjectView(R.id.info) TextView infoView;
	@InjectView(R.id.message_box) TextView messageBoxView;
	private AlertDialog dialog;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View rootView = inflater.inflate(R.layout.fragment_dialog_credit_reload, null);

		// Injection has to come before the dialog is shown, because onShow reads user; ButterKnife
		// fills the three views that showMessage and startReload pass on.
		Injector.inject(this);
		ButterKnife.inject(this, rootView);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(rootView)
			.setPositiveButton(R.string.dialog_credit_reload_button_reload, null)
			.setNegativeButton(R.string.dialog_credit_reload_button_cancel, null);

		dialog = builder.create();
		// The button exists only once the dialog is shown. Setting its click listener here
		// replaces the builder's handling, so a click starts the reload without dismissing the
		// dialog.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {                   
				Button buttonPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);

				buttonPositive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startReload();
					}
				});

				// Credits are checked first. With 20000 available credits the button is disabled
				// for too many credits, even if the wallet is below 50; with 19999 credits and a
				// wallet of 40, the low-wallet message shows instead.
				if (user.getAvailableCredits() >= 20000) {
					showMessage(R.string.too_many_credits);
					buttonPositive.setEnabled(false);
				} else if (user.getWallet() < 50) {
					showMessage(R.string.too_less_credits);
					buttonPositive.setEnabled(false);
				}
			}
		});

		return dialog;
	}

	private void showMessage(int messageResource)
	{
		messageBoxView.setText(messageResource);
		messageBoxView.setVisibility(View.VISIBLE);
	}

	private void startReload()
	{
		new ReloadWorkerTask(this.getActivity(), dialog, progressBarView, infoView, messageBoxView).execute();
	}
}
