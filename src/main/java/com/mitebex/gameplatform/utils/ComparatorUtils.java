/*
 * Orders friends by their sort letter, with "#" moved after every letter.
 */
package com.mitebex.gameplatform.utils;

import com.mitebex.gameplatform.entity.FriendsEnity;

import java.util.Comparator;

/**
 * 好友按首字母A-Z排序，"#"排最后
 */
public class ComparatorUtils implements Comparator<FriendsEnity> {

	@Override
	public int compare(FriendsEnity o1, FriendsEnity o2) {
		boolean other1 = o1.getSortLetters().equals("#");
		boolean other2 = o2.getSortLetters().equals("#");
		// The special case is needed because '#' sorts before 'A' in plain string order.
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
