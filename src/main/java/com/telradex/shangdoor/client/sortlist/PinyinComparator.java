/*
 * Orders SortModel items by their sort letters, using a key that moves "#" to the end.
 */
package com.telradex.shangdoor.client.sortlist;

import java.util.Comparator;

/**
 * 按首字母排序, "#" 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		return key(o1).compareTo(key(o2));
	}

	private String key(SortModel model) {
		// '{' comes right after 'z' and after every capital letter, so mapping "#" to it sorts
		// those items last; sortLetters must not be null.
		return "#".equals(model.getSortLetters()) ? "{" : model.getSortLetters();
	}
}
