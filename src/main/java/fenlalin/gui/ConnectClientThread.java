/*
 * Runs on its own thread to track a client connection for the new-game dialog. It locks the host
 * and first-name fields, shows a waiting progress state and then a finished state, and finally
 * restores the fields. It does nothing when the dialog has no host-IP progress panel.
 */
package fenlalin.gui;

import hgb.gui.HGBaseFrame;

import fenlalin.net.NetworkConnection;

final class ConnectClientThread extends Thread {

	final NewGameDialog.ConnectClientAction action;

	ConnectClientThread(final NewGameDialog.ConnectClientAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		final NewGameDialog dialog = action.dialog;
		if (dialog.pnProgressHostIp != null) {
			dialog.tfHostIp.setEnabled(false);
			dialog.tfNames[0].setEnabled(false);
			// wait while the client is connecting
			while (dialog.getNetworkMode().equals("network.client")
					&& (dialog.netClient.getState() == 2)) {
				dialog.pnProgressHostIp.setState(HGBaseFrame.PROGRESS_WAITING);
				NetworkConnection.netWait();
			}
			// The refresh between the two loops shows the connection result before the thread
			// waits out the connected phase.
			dialog.setConnectButtonText();
			dialog.checkState();
			// wait while the client stays connected
			while (dialog.getNetworkMode().equals("network.client")
					&& (dialog.netClient.getState() == 1)) {
				dialog.pnProgressHostIp.setState(HGBaseFrame.PROGRESS_FINISHED);
				NetworkConnection.netWait();
			}
			dialog.pnProgressHostIp.setState(HGBaseFrame.PROGRESS_NORMAL);
			dialog.tfHostIp.setEnabled(true);
			dialog.tfNames[0].setEnabled(true);
			dialog.setConnectButtonText();
			dialog.checkState();
		}
	}

}
