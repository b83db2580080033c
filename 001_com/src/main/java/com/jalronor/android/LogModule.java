package com.jalronor.android;

/**
 * The name is printed inside each log line's bracketed prefix.
 */
public enum LogModule {
	common,		// 普通
	data,		// 网络请求、播放列表、缓存
	parser,		// 解析
	play,		// 播放
	qos,		// qos
	parserinfo,
}
