package com.cn.rallevel.mothercommerce.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries and drops the least recently used one beyond that.
 */
public class ChaceMap<K> extends LinkedHashMap<K, Object> {
	private final int mMaxSize;

	public ChaceMap(int maxSize) {
		super(16, 0.75f, true);
		mMaxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, Object> eldest) {
		return size() > mMaxSize;
	}

	public void release() {
		clear();
	}
}
