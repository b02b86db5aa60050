/*
 * Seven key-management status states with no data or behavior attached.
 */
package org.lanrino.packer.gui.constants;

public enum KeymanagementStatusState {
	PUBLIC_DEFAULT,
	PRIVATE_DEFAULT,
	PUBLIC_JUST_ADDED,
	PRIVATE_JUST_ADDED,
	PUBLIC_JUST_DELETED,
	PRIVATE_JUST_DELETED,
	PRIVATE_TO_BE_UNLOCKED_OR_DISCARDED, 
}
