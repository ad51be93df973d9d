/*
 * Copies a raw list into a new Card array; a non-Card element throws ArrayStoreException.
 */
package fenlalin.lib;

import java.util.List;

import fenlalin.gui.completed.Card;

/**
 * Helpers for arrays.
 */
public class ArrayUtil {

	private ArrayUtil() {
	}

	public static Card[] toCard(List list) {
		return (Card[]) list.toArray(new Card[list.size()]);
	}
}
