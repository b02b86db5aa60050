/*
 * A label that shows a lock icon coloured by keystore state, with the three colours and the icon
 * size fixed at construction.
 */
package org.lanrino.packer.gui.swing.customized;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jiconfont.icons.font_awesome.FontAwesome;
import jiconfont.swing.IconFontSwing;

import org.lanrino.packer.gui.constants.KeystoreState;

public class ImageFontIconCustom extends JLabel{

	private final Color lockColor;
	private final Color unlockColor;
	private final Color inactiveColor;
	private final int iconSize;
	
	public ImageFontIconCustom(Color lockColor, Color unlockColor,
			Color inactiveColor, int iconSize) {
		super();
		this.lockColor = lockColor;
		this.unlockColor = unlockColor;
		this.inactiveColor = inactiveColor;
		this.iconSize = iconSize;
	}

	public void switchTo(KeystoreState state) {
		// Registers the FontAwesome font on every call, before any icon is built from it.
		IconFontSwing.register(FontAwesome.getIconFont());
		
		switch (state) {
		// INACTIVE shows an open lock, only in the inactive colour.
		case INACTIVE:
			setIcon(IconFontSwing.buildIcon(FontAwesome.UNLOCK, iconSize, inactiveColor));
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		case UNLOCKED_PASSWORD_SET:
		case UNLOCKED_PASSWORD_UNSET:
			setIcon(IconFontSwing.buildIcon(FontAwesome.UNLOCK, iconSize, unlockColor));
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		// Every other state, including any constant added later, falls back to the closed lock in
		// lockColor; a null state throws before reaching the switch cases.
		default:
			setIcon(IconFontSwing.buildIcon(FontAwesome.LOCK, iconSize, lockColor));
			setHorizontalAlignment(SwingConstants.CENTER);
			break;
		
		}
	}
}
