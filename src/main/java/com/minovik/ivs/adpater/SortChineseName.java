/*
 * Orders Nodes by name using a Collator for Locale.CHINA, mapping its result to -1, 0 or 1; the
 * collator may run twice per call.
 */
package com.minovik.ivs.adpater;

import com.minovik.ivs.bean.Node;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class SortChineseName implements Comparator<Node> {
	Collator cmp = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(Node lhs, Node rhs) {
		if (cmp.compare(lhs.getName(), rhs.getName()) > 0) {
			return 1;
		} else if (cmp.compare(lhs.getName(), rhs.getName()) < 0) {
			return -1;
		} else {
			return 0;
		}
	}

}
