package com.mitebex.gameplatform.ui.adapter;

/**
 * 棋手搜索适配器（未使用）
 */
public class SearchStarAdapter {
}
