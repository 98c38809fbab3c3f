package com.telradex.shangdoor.client.action.home.model;

/**
 * 工人级别字典项(DICTBYCODE 的 info), 调用方不读取其成员.
 */
public class WorkerLevel {
}
