/*
 * Stand-in for the perfect-dialog library's button callback (no registry serves the library).
 */
package org.ankit.perfectdialog;

public interface EasyCustomDialogListener {
	void execute();
}
