/*
 * Three constants with no fields or behaviour of their own; their ordinals are POST=0, GET=1 and
 * FILE=2.
 */
package com.telradex.shangdoor.client.http;

/************************************************************************
 * 请求方式: 表单 POST, GET, 带文件的 multipart POST
 */
public enum RequestMethod
{
    POST, GET, FILE
}
